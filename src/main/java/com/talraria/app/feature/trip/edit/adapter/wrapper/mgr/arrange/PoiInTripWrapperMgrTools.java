/*
 * Declares an empty public class with no members.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange;

public class PoiInTripWrapperMgrTools {
}
