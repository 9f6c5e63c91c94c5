/*
 * Maps a JSON data-plan entry holding type, plan and country_id, and carries it across a Parcel as
 * three ints. The creator reads the ints in the order writeToParcel writes them.
 */
package com.talraria.app.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileDataPlan implements Parcelable, Goods.DataPlan {

    @Expose
    @SerializedName("type")
    @Goods.DataPlanType
    int type;

    @Expose
    @SerializedName("plan")
    int plan;

    @Expose
    @SerializedName("country_id")
    int country_id;

    public static final Creator<MobileDataPlan> CREATOR = new Creator<MobileDataPlan>() {
        @Override
        public MobileDataPlan createFromParcel(Parcel parcel) {
            // Builds the object with the default constructor, then assigns type, plan and
            // country_id in write order.
            MobileDataPlan object = new MobileDataPlan();
            object.type = parcel.readInt();
            object.plan = parcel.readInt();
            object.country_id = parcel.readInt();

            return object;
        }

        @Override
        public MobileDataPlan[] newArray(int size) {
            return new MobileDataPlan[size];
        }
    };

    @Override
    @Goods.DataPlanType
    public final int type() {
        return type;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the reads in CREATOR.
        parcel.writeInt(type);
        parcel.writeInt(plan);
        parcel.writeInt(country_id);
    }

}
