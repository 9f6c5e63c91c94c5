/*
 * Connects an OverviewLikedTag's title, list, like more view and divider drawable to views found
 * under the given root. Clicks on the more view reach the tag's onClick through a debouncing
 * listener that drops repeated quick clicks. unbind nulls the view fields and removes the
 * listener, and it may run only once.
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

public class OverviewLikedTag_ViewBinding extends Tag_ViewBinding {

    private OverviewLikedTag target;

    /**
     * Kept so unbind can remove the listener after the tag's mLikedMore is nulled.
     */
    private View likeMoreView;

    public OverviewLikedTag_ViewBinding(OverviewLikedTag overviewLikedTag, View source) {
        super(overviewLikedTag, source.getContext());
        this.target = overviewLikedTag;
        overviewLikedTag.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        overviewLikedTag.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The lookup throws if the view is missing, and the quoted text names the field and method
        // in the message.
        View view = Utils.findRequiredView(source, R.id.likeMore, "field 'mLikedMore' and method 'onClick'");
        overviewLikedTag.mLikedMore = view;
        this.likeMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p) {
                overviewLikedTag.onClick(p);
            }
        });
        overviewLikedTag.DIVIDER = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_cd7d7d7_padding_16);
    }

    @Override
    public final void unbind() {
        OverviewLikedTag target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitle = null;
        // With this null, OverviewLikedTag.handleResult ignores later replies.
        target.mRecyclerView = null;
        target.mLikedMore = null;
        this.likeMoreView.setOnClickListener(null);
        this.likeMoreView = null;
    }
}
