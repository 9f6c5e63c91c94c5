/*
 * Names the six actions an answer event can resolve to, and pairs one of them with a flag for
 * adding a place in the middle. ResolveResult is immutable: its two fields are set once in the
 * constructor.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditAnsEventResolverModule {

    public enum ActionType {
        REPLACE_FROM_DETAIL,
        CREATE_FROM_DETAIL,
        REPLACE_FROM_CUSTOM_POI,
        CREATE_FROM_CUSTOM_POI,
        INSERT_MANY_POIS,
        IGNORE
    }

    public static final class ResolveResult {
        private final ActionType actionType;
        private final boolean addPoiInMiddle;

        public ResolveResult(ActionType actionType, boolean addPoiInMiddle) {
            this.actionType = actionType;
            this.addPoiInMiddle = addPoiInMiddle;
        }

        public final ActionType getActionType() {
            return actionType;
        }

        public final boolean getAddPoiInMiddle() {
            return addPoiInMiddle;
        }
    }
}
