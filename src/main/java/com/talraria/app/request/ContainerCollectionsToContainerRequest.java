/*
 * Builds the URL for copying collections from one container to another by filling the template
 * with id and then toId. There is no body, path() reports Path.NONE, and the result adds no
 * fields.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

public class ContainerCollectionsToContainerRequest implements PathType {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_COLLECTIONS_COPY_TO_CONTAINER.NAME;

    public static String API(String id, String toId) {
        return String.format(API, id, toId);
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    public static class ContainerCollectionsToContainerResult extends PoiBankResult {
    }
}
