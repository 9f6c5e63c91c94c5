/*
 * Holds three empty callback interfaces and a two-year duration constant.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditTimelineFocusModule {

    public interface ScrollAction {}

    public interface EventAction {}

    public interface MainThreadAction {}

    /**
     * Counts 365-day years in long arithmetic: 2 × 365 × 86,400,000 = 63,072,000,000 ms.
     */
    private static final long TWO_YEARS_MS = 2L * 365L * 24 * 60 * 60 * 1000L;
}
