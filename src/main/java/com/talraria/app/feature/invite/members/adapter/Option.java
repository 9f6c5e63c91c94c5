/*
 * Holds the data for one row of the member invite list: its row type, description texts, icon,
 * icon colour and flags for friend, invite-link, loading and edit state, plus an optional owner
 * membership and a list of resolved activities. OptionAdapter.OptionBuilder creates and fills
 * these objects. OptionAdapter reads the type to choose a row holder, and each holder reads the
 * other fields when it draws the row.
 */
package com.talraria.app.feature.invite.members.adapter;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.talraria.app.R;
import com.talraria.app.request.invite.MemberGroupsRequest;

import java.util.ArrayList;
import java.util.List;

public class Option {

    /**
     * Row kind, one of the OptionAdapter.OptionType values; getItemViewType returns it, so it
     * decides which holder class draws the row.
     */
    int mType;
    /**
     * Used to resolve string resources, both here in setTexts and by OptionBuilder.setDescription.
     */
    Context mContext;
    String description;
    String[] descriptions;
    Object mIcon;
    boolean mInviteFriend;
    /**
     * A colour resource id, not a colour value; EventTag turns it into a colour through the
     * resources.
     */
    int mIconBgColor = R.color.primary;
    boolean mHasNextArrow;

    private List<ResolveInfo> mResolves;

    private boolean mInvitedLink;
    private boolean mIsFriend;
    MemberGroupsRequest.Membership mOwner;

    private String mRecognizedItem = "";
    boolean mIsLoading;

    /** False for a row that edit mode must leave alone (a member invited from this screen). */
    public boolean editable = true;

    public Option(int type, Context context) {
        mContext = context;
        mType = type;
    }

    public final String getDescription() {
        return description;
    }

    public final String[] getDescriptions() {
        return descriptions;
    }

    public final boolean getHasNextArrow() {
        return mHasNextArrow;
    }

    public final Object getIcon() {
        return mIcon;
    }

    public final int getIconBgColor() {
        return mIconBgColor;
    }

    public final boolean getInvitedLink() {
        return mInvitedLink;
    }

    public final boolean getIsFriend() {
        return mIsFriend;
    }

    public final boolean getInviteFriend() {
        return mInviteFriend;
    }

    public final boolean getIsLoading() {
        return mIsLoading;
    }

    public final MemberGroupsRequest.Membership getOwner() {
        return mOwner;
    }

    public final MemberGroupsRequest.Membership getOwnerMembership() {
        return mOwner;
    }

    public final List getResolves() {
        return mResolves;
    }

    public final void setIsFriend(boolean isFriend) {
        mIsFriend = isFriend;
    }

    /**
     * This flag only goes one way: nothing in this class sets it back to false.
     */
    public final void markInviteFriend() {
        mInviteFriend = true;
    }

    public final void setInvitedLink(boolean inviteLink) {
        mInvitedLink = inviteLink;
    }

    public final void setIsLoading(boolean loading) {
        mIsLoading = loading;
    }

    public final void setOwner(MemberGroupsRequest.Membership owner) {
        mOwner = owner;
    }

    public final void setResolves(ArrayList resolves) {
        mResolves = resolves;
    }

    /** Icon of the row (a drawable resource id or an image link). */
    public final void setIcon(Object icon) {
        mIcon = icon;
    }

    /** The descriptions, read from the given string resources in order. */
    public final void setTexts(int[] resIds) {
        // The array is sized to the input, so index i holds the text of resIds[i]; an empty input
        // gives an empty array, and a null input throws at resIds.length.
        descriptions = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            descriptions[i] = mContext.getString(resIds[i]);
        }
    }

}
