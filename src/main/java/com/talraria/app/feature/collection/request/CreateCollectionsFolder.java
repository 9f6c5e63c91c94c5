/*
 * Request and response for creating a collections folder with a given name; the fields are the
 * body sent to the API endpoint, which is built from a fixed host plus a Path constant. Token and
 * member object id are taken from Member when the object is built. The nested Results holds the
 * new folder's _id and its creation and update times; Copy, Move and Delete reuse it as their
 * response type.
 */
package com.talraria.app.feature.collection.request;

import com.talraria.core.Result;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;

public class CreateCollectionsFolder extends Result {

    public static final String API = new StringBuilder("https://www.trip-planner.example")
            .append(Path.CREATE_COLLECTIONS_FOLDER.NAME)
            .toString();

    public Results results;

    public final String token;
    public final String parseMemberObjectId;

    public final String folderName;

    public CreateCollectionsFolder(Member member, String folderName) {
        this.token = member.getToken();
        this.parseMemberObjectId = member.getObjectId();
        this.folderName = folderName;
    }

    public Results getResults(){
        return results;
    }

    public static class Results{
        /**
         * Named _id to match the response key; getId exposes it.
         */
        public String _id;
        public String createdAt;
        public String updatedAt;

        public String getId() {
            return _id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }
    }
}
