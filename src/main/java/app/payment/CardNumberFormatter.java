/*
 * Keeps the card number in form.a spaced at separator positions, taken from form.s when the
 * detected type is 4 and from form.x otherwise. After each change it checks the text against those
 * positions. When they disagree it rebuilds the text and restores the cursor; otherwise it runs
 * TPDForm.a and may move focus to form.b. Because setText notifies text watchers again, the
 * formatted flag carries state from the outer call into the nested one.
 */
package app.payment;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Iterator;

import tech.cherri.tpdirect.api.TPDForm;

import cardtype.CardTypeDetector;

public final class CardNumberFormatter implements TextWatcher {
    public CardNumberFormatter(TPDForm form) {
        this.form = form;
    }

    public final TPDForm form;
    /**
     * Set true just before the rewrite, so the nested call keeps cursorPosition from the user's
     * edit instead of reading the selection of the rewritten text.
     */
    public boolean formatted;
    public int cursorPosition = 0;
    public int lengthDelta = 0;

    @Override
    public void afterTextChanged(Editable editable) {
        if (!formatted) {
            cursorPosition = form.a.getSelectionStart();
        }

        int type = CardTypeDetector.detectType(form.a.getNumber());
        TPDForm.b(form, type);
        StringBuilder builder = new StringBuilder(form.a.getText().toString());
        String editText = builder.toString();
        boolean isChanged = false;

        // A space off a separator position, or any other character on one, needs reformatting.
        if (type == 4) {
            // Example with positions {4, 9}: "1234 5678" passes, while "12345" fails at index 4
            // because a digit sits on a separator position.
            for (int index = 0; index < editText.length(); index++) {
                boolean hasIndex = form.s.contains(index);
                if (editText.charAt(index) == ' ') {
                    hasIndex = !hasIndex;
                }

                if (hasIndex) {
                    isChanged = true;
                    break;
                }
            }
        } else {
            for (int index = 0; index < editText.length(); index++) {
                boolean hasIndex = form.x.contains(index);
                if (editText.charAt(index) == ' ') {
                    hasIndex = !hasIndex;
                }
                if (hasIndex) {
                    isChanged = true;
                    break;
                }
            }
        }

        if (isChanged) {
            int oldLength = builder.length();

            // Strips every space before reinserting them. Each insert shifts the characters after
            // it, so the positions count in the final spaced text, which holds when the iterator
            // yields them in ascending order.
            for (int index = builder.indexOf(" "); index != -1; index = builder.indexOf(" ", index)) {
                builder.replace(index, index + 1, "");
            }

            Iterator<Integer> it = (type == 4 ? form.s : form.x).iterator();

            while (it.hasNext()) {
                int position = it.next().intValue();
                if (builder.length() > position && builder.charAt(position) != ' ') {
                    builder.insert(position, ' ');
                }
            }

            if (builder.length() > 1 && builder.charAt(builder.length() - 1) == ' ') {
                builder.deleteCharAt(builder.length() - 1);
            }

            lengthDelta = builder.length() - oldLength;
        }

        formatted = isChanged;

        if (formatted) {
            form.a.setText(builder.toString());
            int cursor = Math.min(cursorPosition, builder.length());
            // Example: typing a fifth digit turns "12345" into "1234 5", so lengthDelta is 1.
            // cursorPosition 5 now has a space before it, so the cursor moves to 6, after the new
            // digit.
            if (lengthDelta > 0 && cursor > 0 && builder.charAt(cursor - 1) == ' ') {
                cursor++;
            }

            if (builder.length() > 22) {
                cursor = 22;
            }

            form.a.setSelection(cursor >= 0 ? cursor : 0);
        } else {
            TPDForm.a(form);
            // Type 5 moves focus only once the number is 19 characters long; other types move it
            // unless form.c() returns 3 or 1.
            if (type != 5) {
                int state = form.c();
                if (state == 3 || state == 1) {
                    return;
                }
            } else if (form.a.getNumber().length() != 19) {
                return;
            }
            form.b.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
