/*
 * Request for deleting one collections folder by its object id, sent with the member's token and
 * object id, which are read when the object is built. The endpoint is built from a fixed host plus
 * a Path constant. Its results field and getResults use CreateCollectionsFolder.Results; the
 * nested Results here is not what getResults returns.
 */
package com.talraria.app.feature.collection.request;

import com.talraria.core.Result;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;

public class DeleteCollectionsFolder extends Result {

    public static final String API = new StringBuilder("https://www.trip-planner.example")
            .append(Path.DELETE_COLLECTIONS_FOLDER.NAME)
            .toString();

    public CreateCollectionsFolder.Results results;

    public final String token;
    public final String parseMemberObjectId;

    public final String collectionsFolderObjectId;

    public DeleteCollectionsFolder(Member member, String collectionsFolderObjectId) {
        this.token = member.getToken();
        this.parseMemberObjectId = member.getObjectId();
        this.collectionsFolderObjectId = collectionsFolderObjectId;
    }

    public CreateCollectionsFolder.Results getResults(){
        return results;
    }

    public static class Results {
        public String collectionsFolderObjectId;

        public String getCollectionsFolderObjectId() {
            return collectionsFolderObjectId;
        }
    }
}
