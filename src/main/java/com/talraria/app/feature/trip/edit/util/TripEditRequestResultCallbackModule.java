/*
 * After a successful POI deletion, rebuilds the trip's no-day suggestions when no counted POI
 * survives. The static method scans the adapter's wrapper list against the deleted ids, then
 * writes days 2 through N into the trip request.
 */
package com.talraria.app.feature.trip.edit.util;

import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.recyclerview.widget.SortedList;

/**
 * Keeps the no-day suggestion rebuild policy explicit.
 */
public class TripEditRequestResultCallbackModule {

  public interface BoolAction {}

  public interface BoolSupplier {}

  public interface VoidAction {}

  public static void applyNoDaySuggestions(
      final TripEditDomainActions.DeletePoisResult result,
      final TripRequest tripRequest,
      final MyTripPlansEditItemAdapter myAdapter) {

    // A failed deletion leaves the suggestions untouched.
    if (result.isSuccess() == false) return;
    if (tripRequest == null || myAdapter == null) return;

    final SortedList allList = myAdapter.getPoiWrapperList();
    final List<String> deletedIds = result.getDeletedIds();
    // A null list counts as empty, so the loop is skipped and the suggestions are rebuilt.
    final int size = allList == null ? 0 : allList.size();

    // Only rebuild when every remaining POI was deleted.
    for (int i = 0; i < size; i++) {
      final PoiInTripWrapper wrapper = (PoiInTripWrapper) allList.get(i);
      // Null entries, non-POI rows and excluded POIs do not count as remaining.
      if (wrapper == null || (PoiInTripWrapper.isPoiItem(wrapper) == false)) continue;
      if (wrapper.isExcluded()) continue;
      final POIInTripRequest request = wrapper.getPoiInTripRequest();
      final String id = request == null ? null : request.getObjectId();
      // Any counted POI with no id, or with an id missing from deletedIds, survived, so the method
      // leaves without rebuilding.
      if (id == null || deletedIds.contains(id) == false) return;
    }

    // Suggest every day after the first.
    final ArrayList<Integer> days = new ArrayList<>();
    // A day count of zero or less is clamped to 1, which gives an empty list. For example, days()
    // of 4 gives [2, 3, 4].
    final int dayCount = Math.max(1, tripRequest.days());
    for (int day = 2; day <= dayCount; day++) {
      days.add(day);
    }

    Collections.sort(days);
    tripRequest.setNoDaySuggestions(days);
  }
}
