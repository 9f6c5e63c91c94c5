/*
 * A deprecated discover layout cell that holds child cells under the items key and routes its
 * screen actions to ResourceStringBinder. hasRelation picks the first cell of type 8 or 12 from a
 * list. Each overridden method either hands this cell and the given activity or context to a
 * matching binder method, or returns a fixed value. Parcelling appends the items list after the
 * parent cell's fields.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import binder.ResourceStringBinder;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.request.TripRequest;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DataRelation extends DiscoverLayoutCellRequest.DiscoverLayoutCell implements Parcelable {
    @Expose
    @SerializedName("items")
    List<DiscoverLayoutCellRequest.DiscoverLayoutCell> items;

    @Deprecated
    public static DataRelation hasRelation(List<DataRelation> list) {
        DataRelation dataRelation = null;
        if (null == list || list.isEmpty()) return dataRelation;

        for (int i = 0; i < list.size(); ++i) {
            DataRelation e = list.get(i);
            int type = e == null ? 2 : e.type();
            if (type == 8 || type == 12) {
                dataRelation = e;
                break;
            }
        }

        return dataRelation;
    }

    @Override
    public int publicStatus() {
        // Always 2, parsed from the string literal.
        return Integer.parseInt("2");
    }

    @Override
    public void goToPublicJournal(Activity activity, String id, int method) {
        ResourceStringBinder.bindPublicJournal(this, activity, id, method);
    }

    @Override
    public void followed(Activity activity) {
        ResourceStringBinder.bindFollowed(activity);
    }

    @Override
    public void goToExperiences(Activity activity, ArrayList preferIds) {
        ResourceStringBinder.bindExperiences(activity, preferIds);
    }

    @Override
    public void goToPublicTrip(Activity activity, TripRequest tr) {
        ResourceStringBinder.bindPublicTrip(this, activity, tr);
    }

    @Override
    public Object memberIconAdd(List data) {
        // Returns this after binding so the call can be chained.
        ResourceStringBinder.bindMemberIconAdd(this, data);
        return this;
    }

    @Override
    public int buyCounts() {
        // Returns a fixed -1 rather than a count, and pdfUrl below always returns null.
        return -1;
    }

    @Override
    public boolean isOwner() {
        return ResourceStringBinder.bindIsOwner(this);
    }

    @Override
    public String readLikeCount(Context context) {
        return ResourceStringBinder.bindLikeCount(context, this);
    }

    @Override
    public String pdfUrl() {
        return null;
    }

    @Override
    public void goToProduct(Activity activity) {
        ResourceStringBinder.bindProduct(this, activity);
    }

    public List<DiscoverLayoutCellRequest.DiscoverLayoutCell> items() {
        return items;
    }

    //<editor-fold desc="Parcelable">
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.items);
    }

    public DataRelation(Parcel in) {
        super(in);
        // Reads items at the position writeToParcel wrote them, after the parent's fields,
        // rebuilding each through the parent cell's CREATOR.
        this.items = in.createTypedArrayList(DiscoverLayoutCellRequest.DiscoverLayoutCell.CREATOR);
    }

    public static final Creator<DataRelation> CREATOR = new Creator<DataRelation>() {
        @Override
        public DataRelation createFromParcel(Parcel source) {
            return new DataRelation(source);
        }

        @Override
        public DataRelation[] newArray(int size) {
            return new DataRelation[size];
        }
    };
    //</editor-fold>
}
