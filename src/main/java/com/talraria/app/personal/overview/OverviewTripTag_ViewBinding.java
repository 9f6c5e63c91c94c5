/*
 * Binds OverviewTripTag's title, list, tripMore and moreText views and its divider drawable from
 * the inflated row. tripMore clicks go to the tag's onClick through a debouncing listener. unbind
 * clears the four view fields and that listener.
 */
package com.talraria.app.personal.overview;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class OverviewTripTag_ViewBinding extends Tag_ViewBinding {

    private OverviewTripTag target;

    private View viewTripMore;

    public OverviewTripTag_ViewBinding(OverviewTripTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        // Kept in a field so unbind can remove the listener.
        viewTripMore = Utils.findRequiredView(source, R.id.tripMore, "field 'mTripMore' and method 'onClick'");
        target.mTripMore = viewTripMore;
        viewTripMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mMoreText = Utils.findRequiredViewAsType(source, R.id.moreText, "field 'mMoreText'", TextView.class);

        target.DIVIDER = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_cd7d7d7_padding_16);
    }

    @Override
    public final void unbind() {
        OverviewTripTag target = this.target;
        // A second unbind throws IllegalStateException. handleTripResult checks mRecyclerView,
        // which is nulled here, before using the list; DIVIDER stays set.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRecyclerView = null;
        target.mTripMore = null;
        target.mMoreText = null;

        viewTripMore.setOnClickListener(null);
        viewTripMore = null;
    }
}
