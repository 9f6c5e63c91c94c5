/*
 * Holds the request body for changing the user's gender, together with its endpoint, which is
 * built from the shared domain and the update-gender path.
 */
package com.talraria.app.personal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;

public class UpdateGender {

    public static class GenderRequest {

        private static final String API = RequestApi.DOMAIN + Path.UPDATE_GENDER.NAME;

        @Expose
        @SerializedName("gender")
        String gender;

        public GenderRequest(String gender) {
            this.gender = gender;
        }

        public static String getApi() {
            return API;
        }
    }
}
