/*
 * ContentEmpty_ViewBinding binds the ContentEmpty row. It first runs Content's binding, then
 * attaches debounced listeners to the message board and the name that call the row's click, and
 * loads the "from" string. unbind removes those listeners and references before the base unbind,
 * and a second unbind throws.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class ContentEmpty_ViewBinding extends Content_ViewBinding {

    private ContentEmpty target;
    private View msgBoardView;
    private View planPoiNameView;

    public ContentEmpty_ViewBinding(final ContentEmpty target, View view) {
        super(target, view);
        this.target = target;

        {
            View _view;

            // findRequiredView throws if the layout has no view with this id.
            _view = Utils.findRequiredView(view, R.id.msg_board, "method 'click'");
            this.msgBoardView = _view;
            _view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.click(v);
                }
            });

            _view = Utils.findRequiredView(view, R.id.planPoiName, "method 'click'");
            this.planPoiNameView = _view;
            _view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.click(v);
                }
            });

            // Fills the same field that ContentEmpty declares with @BindString.
            target.TEXT_FROM = view.getContext().getResources().getString(R.string._empty_poi_from);
        }
    }

    @Override
    public final void unbind() {
        // The target is cleared first, so a repeated unbind fails here instead of releasing the
        // views twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        {
            msgBoardView.setOnClickListener(null);
            msgBoardView = null;

            planPoiNameView.setOnClickListener(null);
            planPoiNameView = null;
        }

        super.unbind();
    }
}
