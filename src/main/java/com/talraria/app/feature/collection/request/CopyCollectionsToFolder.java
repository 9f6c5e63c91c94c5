/*
 * Request body for copying several collection entries from one folder to another, with its API
 * endpoint built from a fixed host plus a Path constant. The constructor reads the token and
 * member object id from Member once, so later changes to that Member are not seen. getResults
 * returns the response typed as CreateCollectionsFolder.Results, which has an id and timestamps,
 * and not the nested Results class.
 */
package com.talraria.app.feature.collection.request;

import com.talraria.core.Result;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;

import java.util.List;

public class CopyCollectionsToFolder extends Result {

    public static final String API = new StringBuilder("https://www.trip-planner.example")
            .append(Path.COPY_COLLECTIONS_TO_FOLDER.NAME)
            .toString();

    public CreateCollectionsFolder.Results results;

    public final String token;
    public final String parseMemberObjectId;

    /**
     * Holds the caller's list as given, so changes to it before sending change what is sent.
     */
    public final List<String> idArray;
    public final String fromCollectionsFolderObjectId;
    public final String toCollectionsFolderObjectId;

    public CopyCollectionsToFolder(Member member, List<String> idArray, String fromCollectionsFolderObjectId, String toCollectionsFolderObjectId) {
        this.token = member.getToken();
        this.parseMemberObjectId = member.getObjectId();
        this.idArray = idArray;
        this.fromCollectionsFolderObjectId = fromCollectionsFolderObjectId;
        this.toCollectionsFolderObjectId = toCollectionsFolderObjectId;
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
