/*
 * Connects a RelayPointTag to its row views. It finds the remove button and the address field and
 * routes debounced remove clicks to target.remove(). unbind clears the fields and the listener,
 * and a repeated unbind reports an illegal state.
 */
package com.talraria.app.rental.car.adapter.tag.booking.relay;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;

import logging.AppLogger;

public class RelayPointTag_ViewBinding extends Tag_ViewBinding {
    private RelayPointTag target;

    private View removeView;

    public RelayPointTag_ViewBinding(final RelayPointTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.remove, "field 'mRemove' and method 'remove'");
        // castView fails with the given description if the view is not a RouteLoadingView.
        target.mRemove = Utils.castView(view, R.id.remove, "field 'mRemove'", RouteLoadingView.class);
        removeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.remove();
            }
        });
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", EditText.class);
    }

    @Override
    public void unbind() {
        RelayPointTag target = this.target;
        if (target != null) {
            // Clearing target first makes a second unbind take the illegal-state branch.
            this.target = null;

            target.mRemove = null;
            target.mAddress = null;

            // The held view is used because target.mRemove has just been nulled.
            removeView.setOnClickListener(null);
            removeView = null;
        } else AppLogger.throwIllegalState("Bindings already cleared.");
    }
}
