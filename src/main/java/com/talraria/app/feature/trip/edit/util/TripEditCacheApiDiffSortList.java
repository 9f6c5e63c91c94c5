/*
 * Package-private NewSortList implementation that keeps a TripEditCacheApiDiffModule reference in
 * its owner field.
 */
package com.talraria.app.feature.trip.edit.util;

import com.talraria.app.core.collaboration.observer.NewSortList;

class TripEditCacheApiDiffSortList implements NewSortList {

    TripEditCacheApiDiffModule owner;
}
