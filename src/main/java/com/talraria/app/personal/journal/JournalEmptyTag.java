/*
 * Placeholder row shown when the journal list has no entries: it inflates the empty layout, keeps
 * the shared click listener, and ignores bound data, so the row never changes once created.
 */
package com.talraria.app.personal.journal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class JournalEmptyTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public JournalEmptyTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_person_journal_list_empty, context, parent);
        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object obj)
    {
    }

    @OnClick({})
    public void onClick(View v)
    {
        // The holder is stored on the view first so the shared listener can tell which row sent
        // the click.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }
}
