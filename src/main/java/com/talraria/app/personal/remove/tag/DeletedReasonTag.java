/*
 * A row showing a radio group of deletion reasons, kept in step with a RemoveAccount. updateView
 * checks the stored reason index, and each choice by the user writes the checked id back and is
 * then passed on to the listener that RemoveAccount supplies.
 */
package com.talraria.app.personal.remove.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.personal.remove.RemoveAccount;

public class DeletedReasonTag extends Tag implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.reasonsSelected)
    RadioGroup mReasonGroup;

    private RemoveAccount mData;

    public DeletedReasonTag(int layoutId, Context context, ViewGroup parent) {

        super(layoutId,context,parent);
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        // The checked view id itself is stored as the reason index, so the index must be a child
        // id of this group for check() to restore it later.
        mData.setReasonIndex(checkedId);
        mData.getOnCheckedChangeListener().onCheckedChanged(group,checkedId);
    }

    @Override
    public final void updateView(int position, Object data) {

        if (data instanceof RemoveAccount)
        {
            mData = (RemoveAccount)data;

            // The listener is removed while checking in code, so restoring the saved choice does
            // not loop into onCheckedChanged and notify RemoveAccount's listener again.
            mReasonGroup.setOnCheckedChangeListener(null);

            mReasonGroup.check(mData.getReasonIndex());

            mReasonGroup.setOnCheckedChangeListener(this);
        }
    }
}
