/*
 * The three kinds of dialog button: positive, neutral and negative.
 */
package dialog;

public enum ButtonType {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
