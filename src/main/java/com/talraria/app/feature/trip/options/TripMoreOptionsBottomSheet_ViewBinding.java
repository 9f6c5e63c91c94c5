/*
 * Binds the six option views of the trip options sheet to its onClick. The constructor finds each
 * required view by id, keeps it in its own field, and gives it a debouncing listener that passes
 * the clicked view to the sheet. The sheet's onClick then tells the options apart by view id.
 * unbind detaches all six listeners and drops the views, and it throws if the bindings were
 * already cleared.
 */
package com.talraria.app.feature.trip.options;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TripMoreOptionsBottomSheet_ViewBinding implements Unbinder {
    private TripMoreOptionsBottomSheet target;

    /**
     * There is one field per bound view, since unbind must reach each view to remove its listener.
     */
    private View viewTextNote;
    private View viewCopy;
    private View viewAddPoiBelow;
    private View viewAddExpense;
    private View viewDelete;
    private View viewCancel;

    public TripMoreOptionsBottomSheet_ViewBinding(final TripMoreOptionsBottomSheet target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, so all six options must exist in
        // the inflated layout.
        view = Utils.findRequiredView(source, R.id.trip_content_opt_text_note, "method 'onClick'");
        viewTextNote = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap does not
        // run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trip_content_opt_copy, "method 'onClick'");
        viewCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trip_content_opt_add_poi_below, "method 'onClick'");
        viewAddPoiBelow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trip_content_opt_add_expense, "method 'onClick'");
        viewAddExpense = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trip_content_opt_delete, "method 'onClick'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind() {
        TripMoreOptionsBottomSheet target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated unbind hits the null check above and throws.
        this.target = null;

        // Listeners are removed before the references are dropped, because the anonymous listeners
        // still hold the sheet.
        viewTextNote.setOnClickListener(null);
        viewTextNote = null;
        viewCopy.setOnClickListener(null);
        viewCopy = null;
        viewAddPoiBelow.setOnClickListener(null);
        viewAddPoiBelow = null;
        viewAddExpense.setOnClickListener(null);
        viewAddExpense = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
