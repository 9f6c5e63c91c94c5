package com.talraria.app.personal;

import J7.a_2;
import J7.c_2;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;

public class UpdateGender {

    public static class GenderRequest {

        /**
         * The endpoint URL is joined once, when the class loads, from RequestApi.DOMAIN and the
         * UPDATE_GENDER path.
         */
        private static final String API = RequestApi.DOMAIN + Path.UPDATE_GENDER.NAME;

        @a_2
        @c_2("gender")
        String gender;

        public GenderRequest(String gender) {
            this.gender = gender;
        }

        public static String getApi() {
            return API;
        }
    }
}
