/*
 * Groups seven empty nested interfaces for the calibrated-time reload flow. None of them declares
 * a method, so each can serve only as a type.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditCalibratedTimeReloadFlowModule {

    public interface ReloadAction { }
    public interface DelayedAction { }
    public interface SnackbarSetter { }
    public interface ShouldHandle { }
    public interface BoolAction { }
    public interface VoidAction { }
    public interface ActionResolver { }
}
