/*
 * Declares an interface with no methods, usable only as a type marker.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange;

public interface DisposeCallback
{
}
