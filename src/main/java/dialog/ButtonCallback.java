/*
 * Callback that receives the dialog and which button type was clicked.
 */
package dialog;

public interface ButtonCallback {
    void onButtonClicked(CardRequest dialog, ButtonType type);
}
