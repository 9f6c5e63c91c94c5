/*
 * Marker interface that declares no methods for implementers.
 */
package com.talraria.app.feature.explore.enter.callback;

public interface OnRecordCallback {
}
