/*
 * A group header row that shows the group's name, and forwards taps on the whole row to the
 * owner's listener with this tag stored on the tapped view.
 */
package com.talraria.app.feature.check_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class CheckGroupTag extends Tag
{
    @BindView(R.id.title) TextView mTitle;

    private CheckItem mData;
    private View.OnClickListener mOnClickListener;

    public CheckGroupTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_check_list_group, context, viewGroup);
        mOnClickListener = onClickListener;
    }

    /**
     * With no id given, the click is bound to the row's root view.
     */
    @OnClick
    public void onClick(View view)
    {
        // Lets the shared listener find this row and its item from the view.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object dat)
    {
        // Data other than a CheckItem clears mData but leaves the previous title on screen.
        mData = null;

        if (dat instanceof CheckItem)
        {
            mData = (CheckItem)dat;
            mTitle.setText(mData.name);
        }
    }
}
