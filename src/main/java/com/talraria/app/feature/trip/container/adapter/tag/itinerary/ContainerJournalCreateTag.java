/*
 * Shows a fixed create-journal row. Its button sets this tag on the clicked view and then calls
 * the caller's listener with that view.
 */
package com.talraria.app.feature.trip.container.adapter.tag.itinerary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class ContainerJournalCreateTag extends Tag
{
    private final View.OnClickListener mOnClickListener;

    public ContainerJournalCreateTag(Context context, ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.adapter_item_container_journal_create, context, parent);
        mOnClickListener = listener;
    }

    /**
     * The row does not depend on data.
     */
    @Override
    public final void updateView(int position, Object data) {}

    @OnClick(R.id.createAnJournal)
    public void click(View view)
    {
        view.setTag(this);
        mOnClickListener.onClick(view);
    }
}
