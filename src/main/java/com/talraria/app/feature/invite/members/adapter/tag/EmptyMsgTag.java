/*
 * Holder for the EMPTY_MSG row that removeOptions adds; updateView is empty, so the row shows only
 * its layout.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class EmptyMsgTag extends CellTag {

    @Override
    public final void updateView(int position, Object object) {

    }

    public EmptyMsgTag(@LayoutRes int resId, Context context, ViewGroup parent) {
        super(resId, context, parent);
    }
}
