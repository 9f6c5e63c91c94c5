/*
 * Binds PersonalGalleryTag to its inflated view by looking up the grid RecyclerView and the
 * SwipeRefreshLayout by id, and fails if either id is missing. unbind may run only once, and it
 * nulls both fields, which handleResult checks so that late responses are skipped.
 */
package com.talraria.app.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PersonalGalleryTag_ViewBinding extends Tag_ViewBinding
{
    private PersonalGalleryTag target;

    public PersonalGalleryTag_ViewBinding(PersonalGalleryTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public final void unbind()
    {
        PersonalGalleryTag target = this.target;
        // A repeated unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
