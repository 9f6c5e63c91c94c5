/*
 * Collects the profile endpoint addresses as constants, each built by joining the shared domain
 * with a Path entry's NAME.
 */
package com.talraria.app.personal;

import com.talraria.app.request.Path;
import com.talraria.core.Result;

/**
 * It extends Result but adds no instance fields, holding only static strings.
 */
public class MeAPI extends Result {

    private static final String DOMAIN = "https://www.tripplanner.example";

    @Deprecated
    public static final String GET_PROFILE = DOMAIN + Path.ME_PROFILE_GET_PROFILE.NAME;

    public static final String UPDATE_NICKNAME = DOMAIN + Path.ME_PROFILE_UPDATE_NICKNAME.NAME;

    public static final String UPDATE_DESCRIPTION = DOMAIN + Path.UPDATE_DESCRIPTION.NAME;

    public static final String UPDATE_USER_ID = DOMAIN + Path.ME_PROFILE_UPDATE_USERID.NAME;

    public static final String CHECK_USER_ID = DOMAIN + Path.ME_PROFILE_CHECK_USERID.NAME;
}
