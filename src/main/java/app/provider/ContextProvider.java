package app.provider;

/**
 * Anything that hands out the Context it works with (as Object, so callers cast to what they need).
 */
public interface ContextProvider {
    Object getContext();
}
