/*
 * Base holder for every option row. OptionAdapter sets the Option, the edit-mode flag and the
 * click listener on each bind, and each subclass draws the row in updateView. The optional icon
 * view and the mLink and mMembership fields are shared state that subclasses fill while drawing.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.view.fresco.TalrariaImageView;

public abstract class CellTag extends Tag {

    protected Object mLink;
    @BindView(R.id.icon)
    TalrariaImageView mIcon;
    private View.OnClickListener mOnClickListener;
    private boolean mIsEditMode;
    private Option mOption;
    protected MemberGroupsRequest.Membership mMembership;

    public final boolean isEditMode() {
        return mIsEditMode;
    }

    public final View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public final Option getOption() {
        return mOption;
    }

    public final void setEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
    }

    public final void setItemClickListener(View.OnClickListener onClickListener) {
        // The listener is stored and also set on the whole row view, so a tap anywhere on the row
        // reaches it; subclasses read it back through getOnClickListener, as InvitePanelTag does
        // for its buttons.
        View root = this.itemView;
        mOnClickListener = onClickListener;
        root.setOnClickListener(mOnClickListener);
    }

    public final void setOption(Option option) {
        mOption = option;
    }

    public CellTag(@LayoutRes int resId, Context context, ViewGroup parent) {
        super(resId, context, parent);
    }
}
