/*
 * Three more attribute id arrays, each ascending and read by position from a TypedArray. Many ids
 * are shared between them, but their indices differ.
 */
package app.theme;

public abstract class ThemeAttrs {

    public static final int[] chipAttrs = new int[]{
            2130969004,
            2130969005,
            2130969006,
            2130969008,
            2130969009,
            2130969010,
            2130969011};

    /**
     * For example, index 3 is 2130969007 here but 2130969008 in chipAttrs.
     */
    public static final int[] buttonAttrs = new int[]{
            2130969004,
            2130969005,
            2130969006,
            2130969007,
            2130969008,
            2130969009,
            2130969012,
            2130969679,
            2130969747};

    public static final int[] cardAttrs = new int[]{
            2130968979,
            2130969004,
            2130969005,
            2130969006,
            2130969008,
            2130969009,
            2130969010,
            2130969011,
            2130969856};

}
