package com.talraria.core;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.bank.result.Photo;

import serialization.Exposed;
import serialization.FieldName;

public class UploadRequest
{
    public static final String API_UPLOAD_AVATAR = RequestApi.DOMAIN + Path.UPLOAD_AVATAR.NAME ;
    public static final String API_COMMIT_AVATAR = RequestApi.DOMAIN + Path.COMMIT_AVATAR.NAME ;

    public static final String API_UPLOAD_COVER = RequestApi.DOMAIN + Path.UPLOAD_COVER.NAME ;
    public static final String API_COMMIT_COVER = RequestApi.DOMAIN + Path.COMMIT_COVER.NAME ;

    /**
     * The server wraps the data under "results", so the accessor reads from the nested copy. It
     * returns null when that wrapper is missing.
     */
    public static class UploadResult extends Result
    {
        @Exposed
        @FieldName(RESULTS)
        private UploadResult results ;

        @Exposed
        @FieldName("uploadUrl")
        private String uploadUrl ;

        public String uploadUrl()
        { return (results == null) ? null : results.uploadUrl ; }
    }

    public static class CommitResult extends Result
    {
        @Exposed
        @FieldName(RESULTS)
        private CommitResult results ;

        @Exposed
        @FieldName("avatar")
        private String avatar ;

        @Exposed
        @FieldName("cover")
        private Photo cover ;

        /**
         * Reads only the nested "results" object, so a top-level avatar or cover is ignored.
         */
        public String avatar() {
            return (results == null) ? null : results.avatar ;
        }

        public Photo getCover() {
            return (results == null) ? null : results.cover ;
        }
    }
}
