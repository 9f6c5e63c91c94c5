/*
 * Describes one page of a member's collections folders and the reply that carries them. Two
 * endpoint URLs are defined, one for the member's folders and one for shared folders, but this
 * class does not choose between them. skip is fixed at construction, and only the container id can
 * be set afterwards.
 */
package com.talraria.app.feature.collection.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

import java.util.List;

public class GetCollectionsFoldersRequest {

    public static final String API_GET_COLLECTIONS_FOLDER_LIST = RequestApi.DOMAIN + Path.GET_COLLECTIONS_FOLDER_LIST.NAME; //取得collections資料夾(含shared folder)
    public static final String API_GET_SHARED_COLLECTIONS_FOLDER_LIST = RequestApi.DOMAIN + Path.GET_SHARED_COLLECTIONS_FOLDER_LIST.NAME;

    private final String token;
    private final String parseMemberObjectId;
    /**
     * Page size stored as the text "30". skip is converted to text the same way, so 30 becomes
     * "30".
     */
    private String limit = String.valueOf(30); // 限制項目數量
    private final String skip;
    private String containerId;

    public GetCollectionsFoldersRequest(Member member, int skip) {
        this.token = member.getToken();
        this.parseMemberObjectId = member.getObjectId();
        this.skip = String.valueOf(skip);
    }

    public GetCollectionsFoldersRequest setContainerId(String containerId) {
        this.containerId = containerId;
        return this;
    }

    public class GetCollectionsFoldersResult extends Result {

        String createdAt;
        String updatedAt;
        List<CollectionRequest> folders;
        /**
         * Nested reply of the same type. The getters read only their own object's fields, so
         * reaching nested data means calling results() first, and that may return null.
         */
        GetCollectionsFoldersResult results;
        int totalCount;
        int skip;

        public String createdAt() {
            return createdAt;
        }

        public String updatedAt() {
            return updatedAt;
        }

        public List<CollectionRequest> folders() {
            return folders;
        }

        public int skip() {
            return skip;
        }

        /**
         * Returns totalCount, which stays 0 when it is never set.
         */
        public int total() {
            return totalCount;
        }

        public GetCollectionsFoldersResult results() {
            return results;
        }

    }
}
