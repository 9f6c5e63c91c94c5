/*
 * Connects a CRPickUpRelayAddressTag to views found in its item layout. It looks up the recycler
 * and the add button and sends button clicks through a debounced listener to target.click. It also
 * loads the divider drawable. unbind releases the references and the click listener, and a second
 * unbind reports an illegal state.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

import logging.AppLogger;

public class CRPickUpRelayAddressTag_ViewBinding extends GoodsTag_ViewBinding {
    private CRPickUpRelayAddressTag target;

    private View addRelayPointView;

    public CRPickUpRelayAddressTag_ViewBinding(final CRPickUpRelayAddressTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // Both lookups fail with the given description if the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.addRelayPoint, "field 'mAddRelayPoint' and method 'click'");
        target.mAddRelayPoint = view;
        addRelayPointView = view;
        // The debouncing listener suppresses rapid repeat clicks before forwarding to click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.DIVIDE_LINE = source.getContext().getDrawable(R.drawable.divider_line_cd7d7d7);
    }

    @Override
    public void unbind() {
        CRPickUpRelayAddressTag target = this.target;
        if (target != null) {
            // Nulling target first makes any later unbind fall into the illegal-state branch.
            this.target = null;

            target.mRecyclerView = null;
            target.mAddRelayPoint = null;

            // The view is held separately so its listener can still be removed after the target's
            // field is cleared.
            addRelayPointView.setOnClickListener(null);
            addRelayPointView = null;
        } else AppLogger.throwIllegalState("Bindings already cleared.");
    }
}
