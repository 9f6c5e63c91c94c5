/*
 * Holds string keys and values for a route's action and origin extras.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CollaboratedRoute {

    String EXTRA_ACTION = "extra_action";
    String EXTRA_ORIGIN = "extra_origin";

    /**
     * Source retention means neither annotation exists at runtime; only the constants remain.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Action {
        String UPDATE_TRIP_INFO = "update_trip_info";
        String REMOVE_DAYS = "remove_days";
        String ONE_MORE_DAY = "one_more_day";
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Origin {
        String EMIT = "emit";
        String API = "api";
    }
}
