/*
 * Binds PersonalBNBsTag to its inflated view by looking up the RecyclerView and SwipeRefreshLayout
 * by id and loading the divider drawable with the view's context. findRequiredViewAsType fails if
 * a required id is missing from the layout. unbind may run only once, and it clears the two view
 * fields, which is what updateList's null check detects.
 */
package com.talraria.app.personal;

import androidx.core.content.ContextCompat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PersonalBNBsTag_ViewBinding extends Tag_ViewBinding
{
    private PersonalBNBsTag target;

    public PersonalBNBsTag_ViewBinding(PersonalBNBsTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.DIVIDER = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_cd7d7d7_padding_16);
    }

    @Override
    public final void unbind()
    {
        PersonalBNBsTag target = this.target;
        // A second unbind throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
