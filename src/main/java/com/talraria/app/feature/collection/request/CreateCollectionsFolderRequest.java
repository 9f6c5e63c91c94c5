/*
 * Builds the request that creates a named collections folder, optionally inside a container, and
 * defines its reply. The member id and token are passed in as plain strings rather than read from
 * a Member.
 */
package com.talraria.app.feature.collection.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

public class CreateCollectionsFolderRequest {

    public static final String API = RequestApi.DOMAIN + Path.CREATE_COLLECTIONS_FOLDER.NAME; //新增collections資料夾

    private String folderName;
    private String parseMemberObjectId;
    private String token;
    private String containerId;

    public CreateCollectionsFolderRequest(String parseMemberObjectId, String token, String floderName) {
        this.parseMemberObjectId = parseMemberObjectId;
        this.token = token;
        this.folderName = floderName;
    }

    /**
     * Optional and chainable; containerId stays null if this is not called.
     */
    public CreateCollectionsFolderRequest setContainerId(String containerId) {
        this.containerId = containerId;
        return this;
    }

    public class CreateCollectionsFolderResult extends Result {

        String _id;
        int publicStatus;
        String createdAt;
        String updatedAt;
        /**
         * The reply may nest its data one level. id() reads only the nested object and returns
         * null when it is absent, while publicStatus() falls back to the outer value, which is 0
         * if it was never set.
         */
        CreateCollectionsFolderResult results;

        public String id() {
            return results == null ? null : results._id;
        }

        public int publicStatus() {
            return results == null ? this.publicStatus : results.publicStatus;
        }
    }
}
