/*
 * Fills a PersonalGoodsTag's list and refresh views and its divider drawable from an inflated
 * view. unbind later nulls the two views, which makes the tag's handleResult ignore late results.
 */
package com.talraria.app.personal;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PersonalGoodsTag_ViewBinding extends Tag_ViewBinding {

    /**
     * Null after unbind; that is how a repeated unbind is detected.
     */
    private PersonalGoodsTag target;

    /**
     * Each lookup fails when the id is absent from source or the view has a different type, so the
     * layout must contain both ids.
     */
    public PersonalGoodsTag_ViewBinding(PersonalGoodsTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        Context context = source.getContext();

        target.DIVIDER = ContextCompat.getDrawable(context, R.drawable.divider_line_cd7d7d7_padding_16);
    }

    @Override
    public final void unbind() {
        PersonalGoodsTag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a second unbind throws instead of running again. The
        // divider drawable is left assigned.
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
