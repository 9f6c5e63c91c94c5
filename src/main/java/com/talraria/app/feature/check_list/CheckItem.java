/*
 * A mutable record for one check-list row. The tags in this package read and write its
 * package-private fields directly, for example the name, checked state and edit flag, and the ad
 * shown by the ad row.
 */
package com.talraria.app.feature.check_list;

import com.talraria.app.ads.Ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CheckItem
{
    /**
     * With SOURCE retention the annotation exists only in source, so type values are plain strings
     * that are not checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type
    {
        String GROUP = "GROUP";
        String GROUP_ITEM = "GROUP_ITEM";
        String GROUP_ITEM_ADD = "GROUP_ITEM_ADD";
        String GROUP_ITEM_ADS = "GROUP_ITEM_ADS";
    }

    String key;
    String name;
    boolean isChecked;
    boolean isEdit;
    String type;
    int childType;
    String groupKey;
    String groupName;
    CheckItem groupItem;
    List<CheckItem> children;
    /**
     * The ad shown by CheckGroupAdsTag. When it is null, that tag leaves the row unbound.
     */
    Ads.AdsItem packingList;

    public CheckItem(String key, String name)
    {
        this.key = key;
        this.name = name;
    }

    /**
     * Leaves every field at its default: null, false or 0.
     */
    public CheckItem()
    {}
}
