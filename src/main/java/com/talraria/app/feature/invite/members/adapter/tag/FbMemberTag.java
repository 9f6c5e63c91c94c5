/*
 * Holder for FACEBOOK_MEMBER rows, built on MasterTag. Each bind takes the avatar link and first
 * name from the option's owner membership, and the checkbox inherited from MasterTag holds whether
 * the friend is selected.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.view.fresco.TalrariaImageView;

public class FbMemberTag extends MasterTag {

    @Override
    public final boolean isChecked() {
        return mCheckBox.isChecked();
    }

    /**
     * Flips the checkbox; onConfirm and resetState instead force it on or off.
     */
    public final void toggleChecked() {
        mCheckBox.toggle();
    }

    /** The invitation was confirmed: the friend is checked, so it is sent when the dialog closes. */
    public final void onConfirm() {
        mCheckBox.setChecked(true);
    }

    /** The invitation failed: the friend is unchecked again. */
    public final void resetState() {
        mCheckBox.setChecked(false);
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof Option) {
            Option option = (Option) object;
            // The option must carry an owner: with a null owner the imageUrl call below throws.
            mMembership = option.getOwner();
            String link = mMembership.imageUrl();
            TalrariaImageView icon = this.mIcon;
            if (null != icon) {
                mLink = link;
                icon.setImage(String.valueOf(link));
            }
            mName.setText(mMembership.firstName());
        }
    }

    public FbMemberTag(@LayoutRes int resId, Context context) {
        super(resId, context);
    }
}
