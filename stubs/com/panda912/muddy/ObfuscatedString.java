// Stand-in for the string-hiding library (com.panda912.muddy), which no registry serves.
// It never decodes: toString() gives an opaque token computed from the array's values alone, the
// same for the same array and different for different arrays. The token is `#` and eight hex
// digits, the first of them 8-f, because the app parses some hidden literals as colours: that
// shape is a colour at least half opaque, so those lines run on, where any other text would stop.
package com.panda912.muddy;

public final class ObfuscatedString {
    private final long[] obfuscated;

    public ObfuscatedString(long[] obfuscated) {
        this.obfuscated = obfuscated;
    }

    @Override
    public String toString() {
        // A 64-bit mix of the values, folded to 32 bits, with the top bit set for the opacity.
        long h = 0x9E3779B97F4A7C15L;
        for (long v : obfuscated) {
            h = Long.rotateLeft((h ^ v) * 0xBF58476D1CE4E5B9L, 31);
        }
        return String.format("#%08x", (int) (h ^ (h >>> 32)) | 0x80000000);
    }
}
