package app.util;

/** Joins parts into one string, in the order given; a null part reads "null". */
public final class TextJoiner {

    private TextJoiner() {
    }

    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) builder.append(part);
        return builder.toString();
    }

    public static String concat(Object... parts) {
        return join(parts);
    }

    public static String concat3(Object first, Object second, Object third) {
        return join(first, second, third);
    }

    public static String joinThree(Object first, Object second, Object third) {
        return join(first, second, third);
    }

    /** The distance from {@code from} to {@code to}, scaled by {@code fraction}, added to {@code base}. */
    public static float interpolate(float to, float from, float fraction, float base) {
        return (to - from) * fraction + base;
    }
}
