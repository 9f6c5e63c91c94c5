/*
 * Error row for the journal list that inflates the error layout and passes taps on its retry view
 * to the shared listener; updateView does nothing, so bound data is ignored.
 */
package com.talraria.app.personal.journal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class JournalErrorTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public JournalErrorTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_person_journal_list_error, context, parent);
        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object obj)
    {
    }

    @OnClick(R.id.askRetryJournal)
    public void onClick(View v)
    {
        // The view's tag is set to this holder first so the listener can identify the error row.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }
}
