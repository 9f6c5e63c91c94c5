/*
 * Builds the request that copies a list of collection items from one folder to another and defines
 * its reply. The reply carries the copied ids, the new ids they received, the two folder ids and
 * an optional nested results object of the same type. All request fields are final and set once in
 * the constructor.
 */
package com.talraria.app.feature.collection.request;

import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

import java.util.List;

public class CopyCollectionsToFolderRequest {

    public static final String API = RequestApi.DOMAIN + Path.COPY_COLLECTIONS_TO_FOLDER.NAME; //複製collection到指定folder

    private final String token;
    private final String parseMemberObjectId;
    private final List<String> idArray;
    private final String fromCollectionsFolderObjectId;
    private final String toCollectionsFolderObjectId;

    public CopyCollectionsToFolderRequest(Member member, List<String> idArray, String from, String to) {
        this.token = member.getToken();
        this.parseMemberObjectId = member.getObjectId();
        this.idArray = idArray;
        this.fromCollectionsFolderObjectId = from;
        // The "../" marker becomes null, so no target folder id is sent. Any other value,
        // including null, passes through unchanged.
        this.toCollectionsFolderObjectId = "../".equals(to) ? null : to;
    }

    public class CopyCollectionsToFolderResult extends Result {

        List<String> idArray;
        List<String> newIdArray; //copy到新資料夾後的項目id
        private String fromCollectionsFolderObjectId;
        private String toCollectionsFolderObjectId;
        /**
         * Nested reply of the same type, returned as stored by results(); it may be null, and its
         * fields are separate from the outer ones.
         */
        CopyCollectionsToFolderResult results;

        public List<String> idArray() {
            return idArray;
        }

        public String fromCollectionsFolderObjectId() {
            return fromCollectionsFolderObjectId;
        }

        public String toCollectionsFolderObjectId() {
            return toCollectionsFolderObjectId;
        }

        public CopyCollectionsToFolderResult results() {
            return results;
        }

        /**
         * Reads only the outer fields, not results. A null or empty source never counts as the
         * same folder: "f1" to "f1" gives true, "f1" to null gives false, and "" to "" gives
         * false.
         */
        public boolean isTheSameFolder() {
            return !TextUtils.isEmpty(fromCollectionsFolderObjectId()) && fromCollectionsFolderObjectId().equals(toCollectionsFolderObjectId());
        }

        public List<String> newIdArray() {
            return newIdArray;
        }
    }
}
