/*
 * Binds the required list and dots views of a GoodsVouchersTag and resolves the t56 dimension to
 * whole pixels into _56, after the parent binding has set the shared resource fields. unbind
 * clears both views and throws if called twice.
 */
package com.talraria.app.shop.tag;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class GoodsVouchersTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsVouchersTag target;

    public GoodsVouchersTag_ViewBinding(GoodsVouchersTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mDots = Utils.findRequiredViewAsType(source, R.id.dotsIndicator, "field 'mDots'", ScrollingPagerIndicator.class);

        // Resources come from the source view's context, the same context the parent binding
        // received.
        Resources res = source.getContext().getResources();
        target._56 = res.getDimensionPixelSize(R.dimen.t56);
    }

    @Override
    public final void unbind() {
        GoodsVouchersTag target = this.target;
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        target.mDots = null;
    }
}
