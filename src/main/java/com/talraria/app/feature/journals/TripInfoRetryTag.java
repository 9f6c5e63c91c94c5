/*
 * Placeholder row with a retry button. A tap stores this holder as the clicked view's tag and
 * passes the view to the adapter's shared click listener, which then receives this holder through
 * the view's tag.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class TripInfoRetryTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public TripInfoRetryTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_journals_loading_retry, context, parent);
        mOnClickListener = onClickListener;
    }

    @OnClick(R.id.journalRequestRetry)
    public void click(View view) {
        // The tag must be set before onClick so the listener can read it from the view.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object data) {

    }
}
