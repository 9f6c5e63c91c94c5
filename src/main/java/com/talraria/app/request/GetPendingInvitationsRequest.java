/*
 * Carries a member's token and object id to the pending-invitations endpoint, and lets the request
 * be passed between Android components as a Parcelable. The Member constructor copies both values
 * out of the member. The Parcel constructor restores them in the order writeToParcel writes them:
 * object id first, then token. mMember is never written to the parcel, so a restored request has
 * it null.
 */
package com.talraria.app.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.Const;
import com.talraria.core.Result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPendingInvitationsRequest extends Result implements Const , Parcelable
{
    public static final String API = new StringBuilder("https://www.trips.example")
            .append(Path.GET_PENDING_INVITATIONS.NAME)
            .toString();

    public static final Creator<GetPendingInvitationsRequest> CREATOR = new Creator() {

        public GetPendingInvitationsRequest createFromParcel(Parcel in) {
            return new GetPendingInvitationsRequest(in);
        }

        public GetPendingInvitationsRequest[] newArray(int size) {
            return new GetPendingInvitationsRequest[size];
        }
    };

    public Member mMember;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        // The write order here must match the read order in the Parcel constructor; swapping these
        // lines would put the token into parseMemberObjectId on the other side.
        dst.writeString(parseMemberObjectId);
        dst.writeString(token);
    }

    public GetPendingInvitationsRequest(Member member) {
        mMember = member;
        token = mMember.getToken();
        parseMemberObjectId = mMember.getObjectId();
    }

    public GetPendingInvitationsRequest(Parcel src) {
        parseMemberObjectId = src.readString();
        token = src.readString();
    }

    @Expose
    public String token;

    @SerializedName("parseMemberObjectId")
    public String parseMemberObjectId;
}
