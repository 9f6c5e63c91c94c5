/*
 * Binds the activity's toolbar title and recycler view from the content view and nulls them on
 * unbind, where a second unbind throws IllegalStateException. It implements Unbinder directly
 * instead of extending the shared tag binding base.
 */
package com.talraria.app.feature.journals.simple;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class SimpleJournalListActivity_ViewBinding implements Unbinder
{
    private SimpleJournalListActivity target;

    public SimpleJournalListActivity_ViewBinding(SimpleJournalListActivity target, View source)
    {
        this.target = target;

        // Both ids must exist in the activity layout, or the required lookup throws.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind()
    {
        SimpleJournalListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRecyclerView = null;
    }
}
