package util;

/**
 * Enum constants kept as ints: value = ordinal + 1, and 0 stands for null.
 */
public final class ActionCodes {

    private ActionCodes() {
    }

    /** The values of an enum with count constants, in declaration order. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException("enum value is null");
        }
        return value - 1;
    }
}
