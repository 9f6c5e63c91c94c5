/*
 * Endpoint URLs for avatar and cover uploads and commits, each built from the request domain plus
 * a path name, and the result types their responses parse into. Each result nests an object of its
 * own type under "results", and the accessors read fields from that inner object, returning null
 * when it is absent.
 */
package com.talraria.core;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.bank.result.Photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadRequest
{
    public static final String API_UPLOAD_AVATAR = RequestApi.DOMAIN + Path.UPLOAD_AVATAR.NAME ;
    public static final String API_COMMIT_AVATAR = RequestApi.DOMAIN + Path.COMMIT_AVATAR.NAME ;

    public static final String API_UPLOAD_COVER = RequestApi.DOMAIN + Path.UPLOAD_COVER.NAME ;
    public static final String API_COMMIT_COVER = RequestApi.DOMAIN + Path.COMMIT_COVER.NAME ;

    public static class UploadResult extends Result
    {
        @Expose
        @SerializedName(RESULTS)
        private UploadResult results ;

        @Expose
        @SerializedName("uploadUrl")
        private String uploadUrl ;

        /**
         * Reads the inner object's uploadUrl, not this object's own field, which stays unused at
         * the top level.
         */
        public String uploadUrl()
        { return (results == null) ? null : results.uploadUrl ; }
    }

    public static class CommitResult extends Result
    {
        @Expose
        @SerializedName(RESULTS)
        private CommitResult results ;

        @Expose
        @SerializedName("avatar")
        private String avatar ;

        @Expose
        @SerializedName("cover")
        private Photo cover ;

        /**
         * As with uploadUrl, avatar and cover come from the nested "results" object; a response
         * without it gives null.
         */
        public String avatar() {
            return (results == null) ? null : results.avatar ;
        }

        public Photo getCover() {
            return (results == null) ? null : results.cover ;
        }
    }
}
