/*
 * Wires OverviewBNBsTag to its item view. It looks up the title, list and groupMore views, routes
 * groupMore clicks to the tag's onClick through ButterKnife's debouncing listener, and loads the
 * divider drawable. unbind must run only once. It nulls the view fields, which makes
 * OverviewBNBsTag.updateMembers skip its work, and it detaches the click listener.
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

public class OverviewBNBsTag_ViewBinding extends Tag_ViewBinding {

    private OverviewBNBsTag target;
    private View groupMoreView;

    public OverviewBNBsTag_ViewBinding(OverviewBNBsTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        // findRequiredView throws if the layout lacks this id; the text names the field and method
        // in that error.
        View groupMore = Utils.findRequiredView(source, R.id.groupMore, "field 'mGroupMore' and method 'onClick'");
        target.mGroupMore = groupMore;
        groupMoreView = groupMore;
        groupMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.DIVIDER = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_cd7d7d7_padding_16);
    }

    @Override
    public final void unbind() {
        OverviewBNBsTag target = this.target;
        if (target == null) {
            // A second unbind call ends here instead of touching views that were already released.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
        target.mRecyclerView = null;
        target.mGroupMore = null;

        // Uses the saved groupMoreView because target.mGroupMore was just cleared.
        groupMoreView.setOnClickListener(null);
        groupMoreView = null;
    }
}
