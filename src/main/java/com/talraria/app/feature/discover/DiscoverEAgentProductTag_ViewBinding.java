/*
 * Extends the parent POI binding for the product cell. After the parent constructor runs, it binds
 * the cell root, like panel, price and read and like texts, attaches debounced click listeners to
 * the cell and the like button, and loads the price prefix string. Unbind nulls the view fields
 * and detaches both listeners before passing on to the parent unbind.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class DiscoverEAgentProductTag_ViewBinding extends DiscoverPoiTag_ViewBinding {

    private DiscoverEAgentProductTag target;

    private View viewDiscoverItemPoi;
    private View viewDiscoverItemLike;

    public DiscoverEAgentProductTag_ViewBinding(DiscoverEAgentProductTag target, View source) {
        super(target, source);

        this.target = target;
        View view;
        // discoverItemPoi is both mCell and a click target. The untyped lookup is stored as is in
        // mCell and also kept in viewDiscoverItemPoi for unbind.
        view = Utils.findRequiredView(source, R.id.discoverItemPoi, "field 'mCell' and method 'onClick'");
        target.mCell = view;
        viewDiscoverItemPoi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mDiscoverItemLikePanel = Utils.findRequiredViewAsType(source, R.id.discoverItemLikePanel, "field 'mDiscoverItemLikePanel'", FrameLayout.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", AppCompatTextView.class);
        target.mReadLike = Utils.findRequiredViewAsType(source, R.id.readLike, "field 'mReadLike'", AppCompatTextView.class);

        view = Utils.findRequiredView(source, R.id.discoverItemLike, "method 'onClick'");
        viewDiscoverItemLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        Context context = source.getContext();
        Resources resources = context.getResources();
        // Resolved once from the source view's resources at bind time. Unbind leaves this string
        // in place.
        target._FROM_PRICES = resources.getString(R.string.price_from);
    }

    @Override
    public final void unbind() {
        DiscoverEAgentProductTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCell = null;
        target.mDiscoverItemLikePanel = null;
        target.mPrice = null;
        target.mReadLike = null;

        // Each listener captures target, so the listeners are detached before the view references
        // are dropped.
        viewDiscoverItemPoi.setOnClickListener(null);
        viewDiscoverItemPoi = null;
        viewDiscoverItemLike.setOnClickListener(null);
        viewDiscoverItemLike = null;
        // Runs last, after this class has cleared its own state.
        super.unbind();
    }
}
