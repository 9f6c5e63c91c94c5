/*
 * Declares one no-argument callback, notifyObserverOnRefresh, for implementers to handle.
 */
package com.talraria.app.feature.trip.enter.delegate;

public interface TripConsoleObserver {

    void notifyObserverOnRefresh();
}
