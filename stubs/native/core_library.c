/*
 * Stand-in for the native library that CoreProcessThread's static block loads with
 * System.loadLibrary. That library is native code that no registry serves, and nothing in the
 * Java code calls into it, so this stand-in only has to load: it declares the JNI version it
 * needs and registers no methods.
 *
 * Built as lib<token>.so, where <token> is the ObfuscatedString token of the library name the
 * static block passes (see the README for the build command).
 */

/* JNI_VERSION_1_6; the value is written out so that the file builds without the JDK headers. */
#define CORE_JNI_VERSION 0x00010006

int JNI_OnLoad(void *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return CORE_JNI_VERSION;
}
