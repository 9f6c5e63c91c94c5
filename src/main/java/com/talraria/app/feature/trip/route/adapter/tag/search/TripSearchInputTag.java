/*
 * A search input row that reports to a callback. Each edit sends the full current text to
 * onSearchTextChanged through a TextWatcher. An Enter key press or the keyboard's search action
 * sends the text to onSearchSubmitted: TagEditorActionListener, built with the trip search kind,
 * calls the static handleEditorAction, which reads the private callback and the field of the tag
 * it is given. The callback may be set or replaced at any time, because both paths read it at
 * event time.
 */
package com.talraria.app.feature.trip.route.adapter.tag.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class TripSearchInputTag extends Tag {

    @BindView(R.id.flightInput)
    EditText mFlightInput;

    public TripSearchInputTag(Context context, ViewGroup parent) {
        super(R.layout.adapter_item_flight_search_input, context, parent);

        // The watcher is attached in the constructor and reads the callback at each change, so
        // edits made before setCallback are simply not reported.
        mFlightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged passes the whole text rather than the change. For example,
                // typing "B" after "A" sends "AB".
                if (getCallback() != null) {
                    getCallback().onSearchTextChanged(s.toString());
                }
            }
        });
        // Kind 0 makes the shared listener cast this tag back to TripSearchInputTag, so the two
        // must stay in step.
        mFlightInput.setOnEditorActionListener(new TagEditorActionListener(this, TagEditorActionListener.TRIP_SEARCH_FALCON_ACTION));
    }

    /**
     * Null until setCallback is called. Both the watcher and handleEditorAction check for null
     * before use.
     */
    private TripSearchFlightCallback mCallback;

    @Override
    public final void updateView(int position, Object item) {

    }

    public final void setCallback(TripSearchFlightCallback callback) {
        mCallback = callback;
    }

    public interface TripSearchFlightCallback {
        void onSearchTextChanged(String input);
        void onSearchSubmitted(String input);
    }

    /**
     * Returns true when the action is consumed. Enter key down sets ret and submits. Enter key up
     * returns true at once without submitting, so one press submits once. IME_ACTION_SEARCH with a
     * null event also submits. Any other action returns false and leaves handling to the system.
     */
    public static boolean handleEditorAction(TripSearchInputTag tag, int actionId, KeyEvent key) {
        boolean ret = false;
        if (key != null && key.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (key.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            ret = true;
        }

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ret = true;
        }

        // With no callback the action is still reported as consumed whenever ret is true, and only
        // the submit call is skipped.
        if (tag.getCallback() != null && ret) {
            tag.getCallback().onSearchSubmitted(tag.mFlightInput.getText().toString());
        }

        return ret;
    }

    private TripSearchFlightCallback getCallback() {
        return mCallback;
    }
}
