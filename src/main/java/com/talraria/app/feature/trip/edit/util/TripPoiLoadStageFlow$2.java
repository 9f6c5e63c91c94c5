/*
 * Implements NewSortList and holds a reference to a TripPoiLoadStageFlow; it declares nothing
 * else.
 */
package com.talraria.app.feature.trip.edit.util;

import com.talraria.app.core.collaboration.observer.NewSortList;

class TripPoiLoadStageFlow$2 implements NewSortList {
  TripPoiLoadStageFlow flow;
}
