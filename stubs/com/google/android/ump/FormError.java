// Stand-in for the User Messaging Platform's error (com.google.android.ump.FormError), a consent
// service that is not rebuilt here.
package com.google.android.ump;

public final class FormError {
    public final int errorCode;
    public final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
