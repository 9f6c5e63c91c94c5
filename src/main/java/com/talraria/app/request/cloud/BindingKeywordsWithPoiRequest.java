/*
 * Request payload for binding a keyword to a POI, built from a member's id and token together with
 * the POI bank id, the POI id and the keyword. It targets its own keywords host, not the shared
 * cloud domain.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

@Deprecated
public class BindingKeywordsWithPoiRequest extends Result {

    public static final String API_BINDING_KEYWORDS_WITH_POI = "https://keywords.example" + Path.BINDING_POI_KEYWORD_WITH_POI.NAME;

    String parseMemberObjectId;
    String token;
    String poiBankId;
    String keyword;
    String poiId;

    public BindingKeywordsWithPoiRequest(Member member, String poiBankId, String poiId, String keyword) {
        super();

        // The instanceof check is false for null, so a null member leaves every field null,
        // including the ids and keyword passed in.
        if (member instanceof Member) {
            this.parseMemberObjectId = member.getObjectId();
            this.token = member.getToken();
            this.poiBankId = poiBankId;
            this.poiId = poiId;
            this.keyword = keyword;
        }
    }
}
