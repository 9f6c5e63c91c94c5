/*
 * One configured activity type, read by Gson and kept in a Parcel. It holds a display name, the
 * type key sent in ActivityEventRequest, a pin and an optional Feedback with an update time, value
 * and text. Both classes write and read their fields in one fixed order, which Parcel needs
 * because it stores no field names.
 */
package com.talraria.app.feature.activities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityValue implements Parcelable
{
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("pin")
    String pin;

    @Expose
    @SerializedName("feedback")
    private Feedback feedback;

    public final Feedback getFeedback() {
        return feedback;
    }

    public final String getPin() {
        return pin;
    }

    public final String getType() {
        return type;
    }

    /**
     * Reads name, type, pin, then feedback, matching writeToParcel. Feedback is read with its own
     * class loader and comes back null if null was written.
     */
    public ActivityValue(Parcel in) {
        name = in.readString();
        type = in.readString();
        pin = in.readString();
        feedback = in.readParcelable(Feedback.class.getClassLoader());
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(pin);
        // The nested parcelable is written with the same flags this object received.
        dest.writeParcelable(feedback, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<ActivityValue> CREATOR = new Creator<ActivityValue>() {
        @Override
        public ActivityValue createFromParcel(Parcel in) {
            return new ActivityValue(in);
        }

        @Override
        public ActivityValue[] newArray(int size) {
            return new ActivityValue[size];
        }
    };

    /**
     * Feedback attached to an activity: updatedAt as a long, plus value and text. Only text has a
     * getter.
     */
    public static class Feedback implements Parcelable
    {
        @Expose
        @SerializedName("updatedAt")
        long updatedAt;

        @Expose
        @SerializedName("value")
        String value;

        @Expose
        @SerializedName("text")
        String text;

        public final String getText() {
            return text;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(updatedAt);
            dest.writeString(value);
            dest.writeString(text);
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        public static final Creator<Feedback> CREATOR = new Creator<Feedback>() {
            @Override
            public Feedback createFromParcel(Parcel in) {
                // Reads updatedAt, value and text in the order writeToParcel wrote them.
                Feedback result = new Feedback();
                result.updatedAt = in.readLong();
                result.value = in.readString();
                result.text = in.readString();
                return result;
            }

            @Override
            public Feedback[] newArray(int size) {
                return new Feedback[size];
            }
        };
    }
}
