package com.talraria.app.feature.trip.edit.util;

import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;

/**
 * Callback contract for the POI overflow actions of the trip editor.
 */
public class TripEditOverflowCallbackModule {

    /**
     * Actions offered for a POI in the trip editor's overflow.
     */
    public interface OverflowActions {

        /**
         * Deletes the POI, asking for confirmation first when required.
         */
        void confirmDeletePoi(Member member, TripRequest tripRequest, PoiInTripWrapper wrapper);

        /**
         * Adds an attraction next to the wrapper.
         */
        void addAttraction(Content content, PoiInTripWrapper wrapper, TripRequest tripRequest);

        /**
         * Opens the per-POI expense tool URL.
         */
        void openExpenseTool(PoiInTripWrapper wrapper, Object expenseTool);

        /**
         * Closes the overflow.
         */
        void close();

        /**
         * Opens the text note bound to {@code content}.
         */
        void editNote(Content content);

        /**
         * Copies the POI held by {@code content}.
         */
        void copyPoi(Content content, TripRequest tripRequest, Member member);
    }
}
