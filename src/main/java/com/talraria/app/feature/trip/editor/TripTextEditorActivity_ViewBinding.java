/*
 * Binds the edit field and the swipe-refresh layout of the old editor from the given root view,
 * and clears them again on unbind. A missing or wrongly typed view throws at construction.
 */
package com.talraria.app.feature.trip.editor;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TripTextEditorActivity_ViewBinding implements Unbinder {
    private TripTextEditorActivity target;

    public TripTextEditorActivity_ViewBinding(TripTextEditorActivity target, View source) {
        this.target = target;

        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'mEditText'", AppCompatEditText.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TripTextEditorActivity target = this.target;
        if (target == null) {
            // A second unbind is refused, so views are cleared only once per binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEditText = null;
        target.mSwipeRefreshLayout = null;
    }
}
