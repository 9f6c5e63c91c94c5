/*
 * An interface with no methods; implementing it adds no behaviour.
 */
package com.talraria.app.feature.trip.enter.delegate;

public interface TripConsoleActionBtn {
}
