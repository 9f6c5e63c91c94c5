/*
 * Attribute resource ids arranged like styleable arrays, each kept in ascending order. An id's
 * position is the index used to read it from a TypedArray obtained with that array, so inserting
 * or reordering entries shifts every later index.
 */
package app.styleable;

public abstract class ViewAttrs {

    public static final int[] frameAttrs = new int[]{
            16843173,
            16843551,
            16844359,
            2130968625,
            2130969274};

    public static final int[] shapeAttrs = new int[]{
            2130969139,
            2130969140,
            2130969141,
            2130969142,
            2130969143,
            2130969144,
            2130969145,
            2130969146};

    /**
     * An id can appear in several arrays at different indices: 16843173 is index 0 both here and
     * in frameAttrs.
     */
    public static final int[] marginAttrs = new int[]{
            16843173,
            16844052};

    public static final int[] textAttrs = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969137,
            2130969147,
            2130969148,
            2130969149,
            2130970065};

    public static final int[] layoutAttrs = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051};

}
