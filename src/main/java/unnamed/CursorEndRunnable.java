package unnamed;

import android.widget.EditText;

/** Focuses a cell and moves its cursor after the last character. */
public final class CursorEndRunnable implements Runnable {

    private final EditText editText;
    private final byte kind;

    public CursorEndRunnable(EditText editText, byte kind) {
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public void run() {
        editText.requestFocus();
        editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
    }
}
