/*
 * Finds DiscoverGroupItemTag's list and title views and reads its gap dimension. The context goes
 * to the Tag binding. unbind clears both views and throws if called a second time.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class DiscoverGroupItemTag_ViewBinding extends Tag_ViewBinding {
    private DiscoverGroupItemTag target;

    public DiscoverGroupItemTag_ViewBinding(DiscoverGroupItemTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // getDimension returns the unrounded float pixel value, so DIVIDE_LINE can hold a
        // fraction.
        target.DIVIDE_LINE = source.getContext().getResources().getDimension(R.dimen.t8);
    }

    @Override
    public void unbind() {
        DiscoverGroupItemTag target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        // DIVIDE_LINE is a primitive and is left as is.
        target.mRecyclerView = null;
        target.mTitle = null;
    }

}
