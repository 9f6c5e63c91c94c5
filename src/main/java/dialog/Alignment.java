package dialog;

/**
 * Horizontal alignment of a dialog's title, content, items and buttons; the ordinal is the value
 * of the theme's gravity attributes (0 start, 1 center, 2 end).
 */
public enum Alignment {
    START,
    CENTER,
    END
}
