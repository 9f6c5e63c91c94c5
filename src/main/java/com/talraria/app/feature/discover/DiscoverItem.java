/*
 * Describes one section of the discover feed: its layout, entry and detail types, its entries and
 * an optional ad, all moved through Parcel. createAdDiscoverItem builds a section that carries
 * only the app's "discover" ad.
 */
package com.talraria.app.feature.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.AppParams;
import com.talraria.app.ads.Ads;

import java.util.List;

public class DiscoverItem implements android.os.Parcelable
{
    public int id;
    public String name;
    /**
     * Ad sections built by createAdDiscoverItem get the value 3.
     */
    public int layout_type;
    public int entry_type;
    public int detail_type;
    public List<DiscoverEntryItem> entries;
    public Ads.AdsItem mAd;

    public List<DiscoverEntryItem> entries() {
        return entries;
    }

    public int id() {
        return id;
    }

    public int layoutType() {
        return layout_type;
    }

    public String name() {
        return name;
    }

    public Ads.AdsItem ad() {
        return mAd;
    }

    public int detailType() {
        return detail_type;
    }

    public int entryType() {
        return entry_type;
    }

    public DiscoverItem() {}

    /**
     * Reads in the order writeToParcel writes. Entries are rebuilt with DiscoverEntryItem.CREATOR,
     * and the ad is read with its own class loader.
     */
    public DiscoverItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        layout_type = in.readInt();
        entry_type = in.readInt();
        detail_type = in.readInt();
        entries = in.createTypedArrayList(DiscoverEntryItem.CREATOR);
        mAd = in.readParcelable(Ads.AdsItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(layout_type);
        dest.writeInt(entry_type);
        dest.writeInt(detail_type);
        dest.writeTypedList(entries);
        dest.writeParcelable(mAd, flags);
    }

    public static final Creator<DiscoverItem> CREATOR = new Creator<DiscoverItem>()
    {
        @Override
        public DiscoverItem createFromParcel(Parcel in) {
            return new DiscoverItem(in);
        }

        @Override
        public DiscoverItem[] newArray(int size) {
            return new DiscoverItem[size];
        }
    };

    /**
     * Returns null unless the app's ads, their value map and its "discover" entry all exist.
     * Otherwise it returns a new item with layout_type 3 that holds that ad and has no id, name or
     * entries.
     */
    public static DiscoverItem createAdDiscoverItem()
    {
        Ads ads = AppParams.instance.ads();
        DiscoverItem adItem = null;

        if (ads != null && ads.value() != null && ads.value().get("discover") != null)
        {
            adItem = new DiscoverItem();
            adItem.layout_type = 3;
            adItem.mAd = ads.value().get("discover");
        }

        return adItem;
    }
}
