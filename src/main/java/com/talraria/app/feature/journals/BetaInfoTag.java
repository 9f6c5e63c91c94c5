/*
 * A cell holding one tappable beta-info item and no per-row data. A tap stores this cell as the
 * clicked view's tag and passes the view to mOnClickListener.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class BetaInfoTag extends Tag {

    View.OnClickListener mOnClickListener;

    public BetaInfoTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }

    @OnClick({R.id.betaInfoItem})
    public void OnClick(View view) {
        // Setting the tag lets the listener get this cell back from the view. mOnClickListener
        // must be set before any click, because it is not null-checked.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public void updateView(int adapterPosition, Object data) {
    }
}
