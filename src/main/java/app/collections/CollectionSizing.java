package app.collections;

/**
 * Initial capacity of a hash-based collection that will hold a given number of elements without
 * rehashing (default load factor 0.75).
 */
public final class CollectionSizing {

    private static final int MAX_POWER_OF_TWO = 1 << 30;

    private CollectionSizing() {
    }

    public static int capacityFor(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < MAX_POWER_OF_TWO) {
            return (int) ((float) expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
