/*
 * Holds the parameters for one page of collection items from the endpoint in API_GET_COLLECTIONS.
 * These are the member credentials, skip and a fixed page size, plus optional folder, location and
 * radius filters. Each setter returns the same instance, so a request can be built in one chain.
 */
package com.talraria.app.feature.collection.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.poi.Location;

public class CollectionsLoadMoreRequest {

    public static final String API_GET_COLLECTIONS = RequestApi.DOMAIN + Path.GET_COLLECTIONS.NAME; //取得collections(pois)

    String parseMemberObjectId;
    String token;
    String skip;
    /**
     * The page size is stored as the text "30", and no setter changes it.
     */
    String limit = String.valueOf(30); // 限制項目數量
    String collectionsFolderObjectId; //資料夾ID
    Location near;
    String radius;

    public CollectionsLoadMoreRequest(Member member) {
        // A null member leaves token and id null; setToken and setParseMemberObjectId can fill
        // them in later.
        if (member != null) {
            this.token = member.getToken();
            this.parseMemberObjectId = member.getObjectId();
        }
    }

    public CollectionsLoadMoreRequest setCollectionsFolderObjectId(String collectionsFolderObjectId) {
        this.collectionsFolderObjectId = collectionsFolderObjectId;
        return CollectionsLoadMoreRequest.this;
    }

    public CollectionsLoadMoreRequest setNear(Location near) {
        this.near = near;
        return CollectionsLoadMoreRequest.this;
    }

    public CollectionsLoadMoreRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return CollectionsLoadMoreRequest.this;
    }

    public CollectionsLoadMoreRequest setRadius(String radius) {
        this.radius = radius;
        return CollectionsLoadMoreRequest.this;
    }

    /**
     * Stored as decimal text like limit, so 60 becomes "60". skip stays null until this method is
     * called.
     */
    public CollectionsLoadMoreRequest setSkip(int skip) {
        this.skip = String.valueOf(skip);
        return CollectionsLoadMoreRequest.this;
    }

    public CollectionsLoadMoreRequest setToken(String token) {
        this.token = token;
        return CollectionsLoadMoreRequest.this;
    }
}
