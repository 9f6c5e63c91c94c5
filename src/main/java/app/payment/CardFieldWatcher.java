/*
 * Text watcher for one field of a TPDForm, where the index given at construction picks the branch
 * each callback takes. Index 0 and 1 run TPDForm.a on every change and then move focus forward
 * when form.b or form.c holds exactly two characters, while any other index runs only TPDForm.a.
 */
package app.payment;

import android.text.Editable;
import android.text.TextWatcher;

import tech.cherri.tpdirect.api.TPDForm;

public final class CardFieldWatcher implements TextWatcher {

    public CardFieldWatcher(TPDForm form, int index) {
        this.index = index;
        this.form = form;
    }

    /**
     * Only 0, 1 and 2 have branches of their own; any other value takes the same branches as 2 in
     * beforeTextChanged and afterTextChanged, and only the TPDForm.a call in onTextChanged.
     */
    public final int index;
    public final TPDForm form;

    @Override
    public void afterTextChanged(Editable editable) {
        switch (index) {
            case 0:
                formatEditable(editable);
                break;
            case 1:
                validateEditable(editable);
                break;
            case 2:
                checkEditable(editable);
                break;
            default:
                checkEditable(editable);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (index) {
            case 0:
                formatSequence(start, count, after, charSequence);
                break;
            case 1:
                validateSequence(start, count, after, charSequence);
                break;
            case 2:
                checkSequence(start, count, after, charSequence);
                break;
            default:
                checkSequence(start, count, after, charSequence);
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (index) {
            case 0:
                TPDForm.a(form);
                // Tests for exactly two characters, so typing a second character moves focus to
                // form.c, and so does deleting from three back to two; typing a third character
                // does not move it again.
                if (form.b.getNumber().length() == 2) {
                    form.c.requestFocus();
                    return;
                }
                return;
            case 1:
                TPDForm.a(form);
                if (form.c.getNumber().length() == 2) {
                    form.d.requestFocus();
                    return;
                }
                return;
            default:
                TPDForm.a(this.form);
                return;
        }
    }

    private void checkEditable(Editable editable) {
    }

    private void checkSequence(int start, int count, int after, CharSequence s) {
    }

    private void formatEditable(Editable editable) {
    }

    private void formatSequence(int start, int count, int after, CharSequence s) {
    }

    private void validateEditable(Editable editable) {
    }

    private void validateSequence(int start, int count, int after, CharSequence s) {
    }
}
