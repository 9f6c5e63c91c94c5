/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders (Google Analytics v4,
 * com.google.android.gms:play-services-analytics), which no registry this build uses serves. Only
 * the members the app calls are here.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** Collects the parameters of one hit. */
    public static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> mParams = new HashMap<>();

        @SuppressWarnings("unchecked")
        public final T set(String paramName, String paramValue) {
            if (paramName != null) {
                mParams.put(paramName, paramValue);
            }
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mParams);
        }
    }
}
