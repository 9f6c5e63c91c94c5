/*
 * Groups six nested callback interfaces, none of which declares a method; the class holds no
 * state.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditScheduleClickModule {

    public interface EdgeHeaderAction {}

    public interface ContentAction {}

    public interface WrapperAction {}

    public interface BottomSheetSetter {}

    public interface VoidAction {}

    public interface BottomSheetGetter {}
}
