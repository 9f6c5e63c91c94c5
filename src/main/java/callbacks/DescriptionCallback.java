package callbacks;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * A click listener whose kind picks the action on its target: kind 3 dismisses the Snackbar the
 * action button belongs to.
 */
public final class DescriptionCallback implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public DescriptionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 3) {
            ((Snackbar) target).dismiss();
        }
    }
}
