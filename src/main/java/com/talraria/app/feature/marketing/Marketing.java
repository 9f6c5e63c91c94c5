/*
 * Holds a marketing item that Gson reads through its @Expose fields id, type, value and action.
 * Referral code and URL are set through setters. A lottery can be attached only in memory.
 * writeToParcel and the Parcel constructor move the same six values in the same order. The
 * transient lottery is not parcelled, so it is null on the copy that createFromParcel builds.
 */
package com.talraria.app.feature.marketing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.request.LotteriesRequest;

public class Marketing implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("type")
    private @Type String type;

    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("action")
    private DiscoverSuggestionsResult.Extra action;

    private String mReferralCode;
    private String mReferralUrl;

    /**
     * transient keeps Gson from serializing it, and writeToParcel skips it. A parcelled copy
     * returns null from getLottery.
     */
    private transient LotteriesRequest.Lottery mLottery;

    public Marketing() {}

    /**
     * Marks the item by setting id, not type, to "lotteries". type stays null.
     */
    public Marketing(LotteriesRequest.Lottery lottery) {
        mLottery = lottery;
        id = Type.LOTTERIES;
    }

    /**
     * Reads in the order writeToParcel writes. If one order changes and the other does not, every
     * later field shifts into the wrong slot.
     */
    public Marketing(Parcel in) {
        id = in.readString();
        type = in.readString();
        value = in.readString();
        action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
        mReferralCode = in.readString();
        mReferralUrl = in.readString();
    }

    /**
     * The argument is ignored, so every field stays null, just as with the no-argument
     * constructor.
     */
    public Marketing(int i) {}

    public static final Creator<Marketing> CREATOR = new Creator<Marketing>() {
        @Override
        public Marketing createFromParcel(Parcel in) {
            return new Marketing(in);
        }

        @Override
        public Marketing[] newArray(int size) {
            return new Marketing[size];
        }
    };

    public final String getId() {
        return id;
    }

    public final DiscoverSuggestionsResult.Extra action() {
        return action;
    }

    public final LotteriesRequest.Lottery getLottery() {
        return mLottery;
    }

    public final String getReferralCode() {
        return mReferralCode;
    }

    public final String getReferralUrl() {
        return mReferralUrl;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setReferralCode(String referralCode) {
        mReferralCode = referralCode;
    }

    public final void setReferralUrl(String referralUrl) {
        mReferralUrl = referralUrl;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The order id, type, value, action, referral code, referral URL must match the Parcel
        // constructor.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(value);
        dest.writeParcelable(action, flags);
        dest.writeString(mReferralCode);
        dest.writeString(mReferralUrl);
    }

    /**
     * Groups the string constants used for type and for id, as in the lottery constructor.
     * Applying the annotation adds no runtime check.
     */
    public @interface Type {
        String FRIEND_INVITE_IMAGE = "friend_invite_image";
        String FRIEND_INVITE_TITLE = "friend_invite_title";
        String FRIEND_INVITE_CONTENT = "friend_invite_content";
        String FRIEND_INVITE_CAMPAIGN_BANNER = "friend_invite_campaign_banner";
        String FRIEND_INVITE_LINK = "friend_invite_link";
        String FRIEND_INVITE_SHARE_TEXT = "friend_invite_share_text";
        String FRIEND_INVITE_SHARE_BUTTON = "friend_invite_share_button";
        String REGISTER_FRIEND_INVITE_TEXT = "register_friend_invite_text";
        String REGISTER_FRIEND_INVITE_LINK = "register_friend_invite_link";
        String PROFILE_FRIEND = "profile_friend";
        String LOTTERIES = "lotteries";
        String EMPTY = "empty";
        String TRIP_PROFILE_HEADER = "trip_profile_header";
    }
}
