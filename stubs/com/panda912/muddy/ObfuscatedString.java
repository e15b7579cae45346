// Stand-in for the string-hiding library (com.panda912.muddy), which no registry serves.
// It never decodes: toString() gives an opaque token of letters and digits computed from the
// array's values alone, the same for the same array and different for different arrays.
package com.panda912.muddy;

public final class ObfuscatedString {
    private final long[] obfuscated;

    public ObfuscatedString(long[] obfuscated) {
        this.obfuscated = obfuscated;
    }

    @Override
    public String toString() {
        // Two independent 64-bit mixes of the values give a 128-bit token.
        long a = 0x9E3779B97F4A7C15L, b = 0xC2B2AE3D27D4EB4FL;
        for (long v : obfuscated) {
            a = Long.rotateLeft((a ^ v) * 0xBF58476D1CE4E5B9L, 31);
            b = Long.rotateLeft((b + v) * 0x94D049BB133111EBL, 27) ^ a;
        }
        return "t" + Long.toHexString(a) + Long.toHexString(b);
    }
}
