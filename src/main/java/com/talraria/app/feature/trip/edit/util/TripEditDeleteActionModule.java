/*
 * Contains six nested interfaces, each empty, and no other members.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditDeleteActionModule {

    public interface ManualRequestAction {
    }

    public interface BoolProvider {
    }

    public interface TripMemberWrapperAction {
    }

    public interface TripMemberAction {
    }

    public interface VoidAction {
    }

    public interface SelectionDeleteActions {
    }

}
