/*
 * Binds the RecyclerView of GoodsFaqMainTag and loads its divider drawable. unbind clears the view
 * reference once and throws if called again.
 */
package com.talraria.app.shop.tag.faq;

import androidx.core.content.ContextCompat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class GoodsFaqMainTag_ViewBinding extends Tag_ViewBinding {
    private GoodsFaqMainTag target;

    public GoodsFaqMainTag_ViewBinding(GoodsFaqMainTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        // ContextCompat resolves the drawable in a way that works on every supported platform
        // version.
        target.DIVIDE_LINE = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_cd7d7d7_padding_16);
    }

    @Override
    public final void unbind() {
        GoodsFaqMainTag target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Only the view reference is cleared; DIVIDE_LINE keeps its drawable.
        target.mRecyclerView = null;
    }
}
