/*
 * Holds one photo edit set that Gson maps from the "add", "del" and "sort" keys: photos to add,
 * ids to delete, and a sort order. The set can also travel through an Android Parcel. Before use,
 * checkReorder reconciles the sort list with the other two, and its result tells whether a sort
 * list is left. writeToParcel and the Parcel constructor must handle add, del and sort in the same
 * order.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.bank.request.JournalCreateRequest;

import java.util.ArrayList;
import java.util.List;

import com.google.common.primitives.Ints;
import filter.FilteredList;
import filter.ListFilter;

public class PhotoInfo implements Parcelable {

    @Expose @SerializedName("add")
    List<JournalCreateRequest.PHOTO>      add;
    @Expose @SerializedName("del")
    int                                   del[];
    @Expose @SerializedName("sort")
    List<JournalCreateRequest.SortPhoto>  sort;

    public PhotoInfo() {
    }

    public List<JournalCreateRequest.PHOTO> add() {
        return add;
    }

    // Added photos drop the sort order; otherwise deleted ids are removed from it.
    public boolean checkReorder() {
        // When add is non-null, sort is cleared, so this branch always returns false.
        if(this.add != null)
        {
            this.sort = null;
            return this.sort != null;
        }

        // With no deletions or no sort list there is nothing to filter, so the result only reports
        // whether sort exists.
        if(del == null || this.sort == null)
        {
            return this.sort != null;
        }

        // Ints.asList wraps the primitive array as a List<Integer> so each id can be read in turn.
        final List<Integer> tmp = Ints.asList(del);
        // Matches are gathered here and removed after the loop, so sort is never changed while it
        // is being filtered.
        final List<JournalCreateRequest.SortPhoto> remove = new ArrayList<>();

        for(int i = 0; i < tmp.size(); i++)
        {
            final int id = tmp.get(i);

            // The predicate keeps non-null sort entries whose id equals the deleted id; null
            // entries are passed over.
            final FilteredList<JournalCreateRequest.SortPhoto> filtered = ListFilter.filter(sort, s-> s!=null && id == s.id());

            if(!filtered.isEmpty())
            {
                remove.addAll(filtered);
            }
        }

        // Example: del {3, 7} and sort ids 3, 5, 7 collect the entries 3 and 7, which leaves sort
        // holding 5, and the method returns true.
        if(!remove.isEmpty())
        {
            sort.removeAll(remove);
        }

        return this.sort != null;
    }

    public int[] del() {
        return del;
    }

    public PhotoInfo setAdd(List<JournalCreateRequest.PHOTO> add) {
        this.add = add;
        return this;
    }

    public PhotoInfo setDel(int[] del) {
        this.del = del;
        return this;
    }

    public PhotoInfo setSort(List<JournalCreateRequest.SortPhoto> sort) {
        this.sort = sort;
        return this;
    }

    public List<JournalCreateRequest.SortPhoto> sort() {
        return sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these three values back in this same order.
        dest.writeTypedList(this.add);
        dest.writeIntArray(this.del);
        dest.writeTypedList(this.sort);
    }

    public PhotoInfo(Parcel in) {
        this.add = in.createTypedArrayList(JournalCreateRequest.PHOTO.CREATOR);
        this.del = in.createIntArray();
        this.sort = in.createTypedArrayList(JournalCreateRequest.SortPhoto.CREATOR);
    }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) {
            return new PhotoInfo(source);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
