/*
 * Request body that sets a container's collections visibility, plus the URL for it. The
 * one-argument constructor builds the nested form itself: the outer object carries only data,
 * whose visibility holds the given value.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

public class CollectionsVisibilityRequest
{
    private static final String API = RequestApi.DOMAIN + Path.V2_UPDATE_CONTAINER_COLLECTIONS_VISIBILITY.NAME;

    private String visibility;
    private CollectionsVisibilityRequest data;

    public CollectionsVisibilityRequest(String visibility)
    {
        this.data = new CollectionsVisibilityRequest();
        this.data.visibility = visibility;
    }

    /**
     * Used by the other constructor for the inner data object.
     */
    public CollectionsVisibilityRequest() {}

    /**
     * The container id fills the path template's placeholder.
     */
    public static String API(String containerId) { return String.format(API, containerId); }

    public static class CollectionsVisibilityResult extends PoiBankResult {}
}
