/*
 * Reply holding a list of CollectionRequest entries; results() returns the list as stored, which
 * may be null.
 */
package com.talraria.app.feature.collection.request;

import com.talraria.app.request.CollectionRequest;
import com.talraria.core.Result;

import java.util.List;

public class DiscoverCollectionsResult extends Result {

    List<CollectionRequest> results;

    public List<CollectionRequest> results() {
        return results;
    }

}
