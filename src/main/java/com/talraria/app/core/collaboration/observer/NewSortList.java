/*
 * Contract for building, searching, filling and releasing SortedLists of trip wrappers; EmitApi
 * implements each method by delegating to ShopHelper. FindSomethingCondition is a predicate tested
 * against a single PoiInTripWrapper, while FindSomething declares no methods.
 */
package com.talraria.app.core.collaboration.observer;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.core.bank.parser.PoiIdFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface NewSortList {
    PoiInTripWrapper createPoiWrapper(PoiIdFilter poiIdFilter, SortedList list);

    void sortList(List list);

    void updateMap(Map map);

    SortedList createTripAdapter(Context context, ArrayList requests);

    PoiInTripWrapper findWrapperById(String poiId, SortedList list);

    SortedList createList(Context context);

    SortedList createListFromItems(Context context, List removedList);

    void release(SortedList list);

    SortedList fillList(Context context, SortedList list, List updateList);

    interface FindSomething<T> {
    }

    interface FindSomethingCondition<T> {
        boolean test(PoiInTripWrapper wrapper);
    }
}
