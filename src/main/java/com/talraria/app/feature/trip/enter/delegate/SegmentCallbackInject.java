/*
 * A deprecated interface with no methods; implementing it adds nothing.
 */
package com.talraria.app.feature.trip.enter.delegate;

@Deprecated
public interface SegmentCallbackInject {
}
