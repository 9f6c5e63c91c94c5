/*
 * Empty interface that declares no methods or constants for implementing classes.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.provider;

public interface GoogleMapProvider {

}
