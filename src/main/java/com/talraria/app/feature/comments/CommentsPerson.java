/*
 * A person who can be mentioned in the comment input, keyed by a name with an @ prefix. That name
 * is also the suggestion's primary text, and its hash is the suggestion id. The display text
 * depends on the mention mode. The person is parcelled as the single name string.
 */
package com.talraria.app.feature.comments;

import android.os.Parcel;
import android.text.TextUtils;

import com.linkedin.android.spyglass.mentions.Mentionable;

public class CommentsPerson implements Mentionable {
    String name;

    public CommentsPerson(String name) {
        // The prefix is added only here; the parcel constructor reads back the already prefixed
        // name unchanged. A null name becomes "@null".
        this.name = "@" + name;
    }

    @Override
    public MentionDeleteStyle getDeleteStyle() {
        return MentionDeleteStyle.PARTIAL_NAME_DELETE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getSuggestibleId() {
        // Equal names give equal ids.
        return name().hashCode();
    }

    @Override
    public String getSuggestiblePrimaryText() {
        return name();
    }

    @Override
    public String getTextForDisplayMode(MentionDisplayMode mode) {
        switch (mode) {
            case FULL:
                return name() + " ";

            case PARTIAL:
                // Keeps only the first word when the name has a space, so "@Ann Lee" gives "@Ann";
                // a one-word name gives an empty string.
                String[] names = name().split(" ");
                return names.length > 1 ? names[0] : "";

            case NONE:
            default:
                return "";
        }
    }

    public String name() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    public CommentsPerson(Parcel in) {
        this.name = in.readString();
    }

    public static final Creator<CommentsPerson> CREATOR = new Creator<CommentsPerson>() {
        @Override
        public CommentsPerson createFromParcel(Parcel source) {
            return new CommentsPerson(source);
        }

        @Override
        public CommentsPerson[] newArray(int size) {
            return new CommentsPerson[size];
        }
    };
}
