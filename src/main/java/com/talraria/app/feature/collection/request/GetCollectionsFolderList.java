/*
 * Pages through the member's collections folders, sending token, member object id, skip and a
 * limit of 30 as strings. The response fills Results with one page of Folder records and
 * totalCount, the number of folders on the server, which the caller can compare with skip to
 * decide whether to request the next page. The endpoint is built from a fixed host plus a Path
 * constant.
 */
package com.talraria.app.feature.collection.request;

import com.talraria.core.Result;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;

import java.util.List;

public class GetCollectionsFolderList extends Result {

    public static final String API = new StringBuilder("https://www.trip-planner.example")
            .append(Path.GET_COLLECTION_FOLDER_LIST.NAME)
            .toString();

    public Results results;

    public final String token;
    public final String parseMemberObjectId;

    public final String skip;
    /**
     * Not final, unlike skip, so a caller may change the page size after construction and before
     * the request is sent.
     */
    public String limit;

    public GetCollectionsFolderList(Member member, int skip) {
        this.token = member.getToken();
        this.parseMemberObjectId = member.getObjectId();
        this.skip = String.valueOf(skip);
        // Default page size is 30 folders, e.g. skip 60 requests folders 61 to 90.
        this.limit = String.valueOf(30);
    }

    public Results getResults(){
        return results;
    }

    public static class Results {

        public List<Folder> folders;
        public int totalCount;
        public String skip;

        public List<Folder> getFolders() {
            return folders;
        }

        public String getSkip() {
            return skip;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * Folder has setters as well as getters, so callers can edit a folder record locally, for
         * example after renaming or creating one.
         */
        public static class Folder {
            public String _id;
            public String folderName;
            public String createdAt;
            public String updatedAt;
            public String parseOwnerObjectId;

            public Folder() {
            }

            public String getId() {
                return _id;
            }

            public void setId(String _id) {
                this._id = _id;
            }

            public String getFolderName() {
                return folderName;
            }

            public void setFolderName(String folderName) {
                this.folderName = folderName;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getParseOwnerObjectId() {
                return parseOwnerObjectId;
            }

            public void setParseOwnerObjectId(String parseOwnerObjectId) {
                this.parseOwnerObjectId = parseOwnerObjectId;
            }
        }
    }
}
