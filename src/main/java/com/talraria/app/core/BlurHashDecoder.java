package com.talraria.app.core;

/**
 * The BlurHash number helpers BlurHashController decodes with: base-83 digits and the sRGB/linear
 * colour conversions.
 */
public final class BlurHashDecoder {

    private static final String CHARS =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~";

    private BlurHashDecoder() {
    }

    /** The base-83 number held by hash's characters from (inclusive) to to (exclusive). */
    public static int decode83(int from, int to, String hash) {
        int result = 0;
        for (int i = from; i < to; i++) {
            int digit = CHARS.indexOf(hash.charAt(i));
            if (digit < 0) {
                throw new IllegalArgumentException("Invalid blur hash character: " + hash.charAt(i));
            }
            result = result * 83 + digit;
        }
        return result;
    }

    /** An 8-bit sRGB channel value as a linear intensity in 0..1. */
    public static float srgbToLinear(int value) {
        float v = value / 255f;
        return v <= 0.04045f ? v / 12.92f : (float) Math.pow((v + 0.055f) / 1.055f, 2.4f);
    }

    /** A linear intensity (clamped to 0..1) as an 8-bit sRGB channel value. */
    public static int linearToSrgb(float value) {
        float v = Math.max(0f, Math.min(1f, value));
        return v <= 0.0031308f
                ? (int) (v * 12.92f * 255f + 0.5f)
                : (int) ((1.055f * (float) Math.pow(v, 1 / 2.4f) - 0.055f) * 255f + 0.5f);
    }
}
