package com.talraria.app.feature.invite.enter.mgr;

import androidx.annotation.StringDef;

import com.talraria.app.request.invite.MemberGroupsRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the state of one member-sharing session: where the members screen was opened from (the
 * entry point), whether the session sends an itinerary to a member instead of inviting, and the
 * owner of the group once the members list has loaded.
 */
public final class SharedTripMgr {

    /** The places that open the members screen; the value decides which rows and labels show. */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({"myTrip", "myTripGroup", "collections", "collectionsGroup", "invite", "tripList"})
    public @interface EntryPoint {
    }

    private static SharedTripMgr INSTANCE;

    @EntryPoint
    private String mEntryPoint;

    private boolean mSendItineraryToMember;

    private MemberGroupsRequest.Membership mMemberShipOwner;

    public static synchronized SharedTripMgr getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SharedTripMgr();
        }
        return INSTANCE;
    }

    @EntryPoint
    public String getEntryPoint() {
        return mEntryPoint;
    }

    public void setEntryPoint(@EntryPoint String entryPoint) {
        mEntryPoint = entryPoint;
    }

    public boolean isSendItineraryToMember() {
        return mSendItineraryToMember;
    }

    public void setSendItineraryToMember(boolean sendItineraryToMember) {
        mSendItineraryToMember = sendItineraryToMember;
    }

    public void clearSendItineraryToMember() {
        mSendItineraryToMember = false;
    }

    /** The group owner as the last members load reported it; null until then. */
    public MemberGroupsRequest.Membership getMemberShipOwner() {
        return mMemberShipOwner;
    }

    public void setMemberShipOwner(MemberGroupsRequest.Membership owner) {
        mMemberShipOwner = owner;
    }

    /**
     * Starts a new session for the entry point already set: the owner of the previous group is
     * dropped, so no screen compares members against another group's owner before the new list
     * has loaded.
     */
    public void prepare() {
        mMemberShipOwner = null;
    }
}
