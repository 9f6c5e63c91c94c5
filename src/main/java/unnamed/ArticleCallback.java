package unnamed;

/**
 * A callback that carries two objects and a kind. The container upload reads the two as the chat
 * fragment and the key of the message the files belong to (fragment, key).
 */
public final class ArticleCallback {

    public final Object fragment;
    public final Object key;
    public final byte kind;

    public ArticleCallback(Object fragment, Object key) {
        this(fragment, key, (byte) 0);
    }

    public ArticleCallback(Object fragment, Object key, byte kind) {
        this.fragment = fragment;
        this.key = key;
        this.kind = kind;
    }
}
