/*
 * Builds the request that sets an alias on one collected POI for the endpoint in API, from the
 * member's id and token, the POI id and the alias.
 */
package com.talraria.app.feature.collection.request;

import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

public class CollectionsRenameRequest {

    public static String API = RequestApi.DOMAIN + Path.EDIT_ALIAS_NAME_OF_COLLECTION.NAME; //collection上設定別名

    String parseMemberObjectId;
    String token;
    String parsePoiObjectId;
    String aliasName;

    public CollectionsRenameRequest(Member member, String parsePoiObjectId, String aliasName) {
        this.parseMemberObjectId = member.getObjectId();
        this.token = member.getToken();
        this.parsePoiObjectId = parsePoiObjectId;
        // Both null and empty become "", so aliasName is never null. For example, null gives ""
        // and "Cafe" stays "Cafe".
        this.aliasName = TextUtils.isEmpty(aliasName) ? "" : aliasName;
    }

    public class CollectionsRenameResult extends Result {

    }
}
