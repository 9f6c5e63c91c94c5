package builders;

/** A string builder that starts with the given text. */
public final class ActionCodes {

    private ActionCodes() {
    }

    public static StringBuilder builderOf(Object start) {
        return new StringBuilder().append(start);
    }

    public static StringBuilder newBuilder(Object start) {
        return builderOf(start);
    }
}
