package builder;

/** A string builder that starts with the given text. */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder builder(Object start) {
        return new StringBuilder().append(start);
    }

    public static StringBuilder from(Object start) {
        return builder(start);
    }
}
