/*
 * An input field that tells its registered listeners after a paste made through the text context
 * menu. The base class performs the paste first, so listeners see the pasted text, and the base
 * class result is returned unchanged.
 */
package com.talraria.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talraria.app.feature.trip.options.LocationGoEditListener;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class GoEditText extends TextInputEditText {

    /**
     * Listeners run in registration order; none are ever removed.
     */
    ArrayList<GoEditTextListener> listeners = new ArrayList();

    public GoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addListener(LocationGoEditListener listener) {
        try {
            listeners.add(listener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        boolean returnValue = super.onTextContextMenuItem(id);
        // Only the paste menu item notifies; cut, copy and select-all do not.
        if (id == android.R.id.paste) {
            for (GoEditTextListener listener : listeners) {
                listener.onPaste();
            }
        }
        return returnValue;
    }
}
