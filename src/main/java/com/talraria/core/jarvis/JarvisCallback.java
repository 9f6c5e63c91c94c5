/*
 * Single callback through which the scan results, or nulls on failure, reach the caller.
 */
package com.talraria.core.jarvis;

import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.core.vision.RequestBuilder;

public interface JarvisCallback {

    void onJarvisGot(Object got, RequestBuilder builder, DiscoverSuggestionsResult.Extra extra);

}
