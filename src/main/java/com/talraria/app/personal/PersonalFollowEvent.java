/*
 * An Author that also carries a following flag and a landing style, made Parcelable so it can be
 * passed between components. It serves as its own author for AuthorEvent, and landingType reports
 * the stored style. writeToParcel writes the superclass fields first, then the flag as one byte,
 * then the style as an int, and the Parcel constructor reads them in that same order, so any
 * change must be made on both sides.
 */
package com.talraria.app.personal;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.personal.follow.adapter.FollowAdapter;
import com.talraria.app.view.FollowBtn;
import com.talraria.core.bank.result.Author;

public class PersonalFollowEvent extends Author implements Parcelable, FollowBtn.FollowEvent, AuthorEvent, FollowAdapter.FollowStyle
{
    boolean mIsFollowing;
    private int mEmptyStyle;

    public PersonalFollowEvent(int style)
    {
        setLandingStyle(style);
    }

    /**
     * Without an explicit style, the landing style is -1.
     */
    public PersonalFollowEvent()
    {
        this(-1);
    }

    @Override
    public PersonalFollowEvent setFollow(boolean following)
    {
        mIsFollowing = following;
        return this;
    }

    @Override
    public boolean isFollowed()
    {
        return mIsFollowing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        // The flag is stored as 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (this.mIsFollowing ? 1 : 0));
        dest.writeInt(this.mEmptyStyle);
    }

    public PersonalFollowEvent(Parcel in)
    {
        super(in);

        this.mIsFollowing = in.readByte() != 0;
        this.mEmptyStyle = in.readInt();
    }

    public static final Creator<PersonalFollowEvent> CREATOR = new Creator<PersonalFollowEvent>() {
        @Override
        public PersonalFollowEvent createFromParcel(Parcel source) {
            return new PersonalFollowEvent(source);
        }

        @Override
        public PersonalFollowEvent[] newArray(int size) {
            return new PersonalFollowEvent[size];
        }
    };

    @Override
    public Author author() {
        return this;
    }

    @Override
    public int landingType() {
        return mEmptyStyle;
    }

    /**
     * Sets the value that landingType returns, and returns this so calls can be chained.
     */
    public PersonalFollowEvent setLandingStyle(int type) {
        mEmptyStyle = type;
        return this;
    }
}
