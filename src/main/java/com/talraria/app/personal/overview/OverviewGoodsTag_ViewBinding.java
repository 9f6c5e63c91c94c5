/*
 * Connects an OverviewGoodsTag's view fields and its divider drawable to views found under the
 * given root. Clicks on the goods more view go through a debouncing listener to the tag's onClick.
 * unbind clears those fields and the listener, and it may run only once.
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

public class OverviewGoodsTag_ViewBinding extends Tag_ViewBinding {

    /**
     * Holds the bound tag until unbind. Null afterwards marks the binding as cleared.
     */
    private OverviewGoodsTag target;

    /**
     * Kept here so unbind can detach the click listener after the tag's own field has been nulled.
     */
    private View goodsMoreView;

    public OverviewGoodsTag_ViewBinding(OverviewGoodsTag overviewGoodsTag, View source) {
        super(overviewGoodsTag, source.getContext());
        this.target = overviewGoodsTag;
        overviewGoodsTag.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        overviewGoodsTag.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // If the view is missing, the lookup throws, and the quoted text names the field and
        // method in the message.
        View view = Utils.findRequiredView(source, R.id.goodsMore, "field 'mGoodsMore' and method 'onClick'");
        overviewGoodsTag.mGoodsMore = view;
        this.goodsMoreView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so onClick does not fire twice for one tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p) {
                overviewGoodsTag.onClick(p);
            }
        });
        overviewGoodsTag.mMoreText = Utils.findRequiredViewAsType(source, R.id.moreText, "field 'mMoreText'", TextView.class);
        overviewGoodsTag.DIVIDER = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_cd7d7d7_padding_16);
    }

    @Override
    public final void unbind() {
        OverviewGoodsTag target = this.target;
        // A second unbind fails here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitle = null;
        target.mRecyclerView = null;
        target.mGoodsMore = null;
        target.mMoreText = null;
        // Detaching the listener stops later clicks from reaching the released tag.
        this.goodsMoreView.setOnClickListener(null);
        this.goodsMoreView = null;
    }
}
