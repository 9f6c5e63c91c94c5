/*
 * Carries the object ids sent to the combineAccount cloud function and exposes a list of members
 * as its result. API is the inherited DOMAIN prefix with PATH appended, and setObjectIds returns
 * this so that calls can be chained.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.request.Member;

import java.util.List;

@Deprecated
public class CombineAccountRequest extends CloudRequest implements CloudConst {

    private List<String> objectIds;

    public static final String PATH = "/1/functions/combineAccount";

    public static final String API = new StringBuilder(DOMAIN)
            .append(PATH)
            .toString();

    public CombineAccountRequest(List<String> objectIds) {
        this.objectIds = objectIds;
    }

    public List<String> objectIds() {
        return objectIds;
    }

    public List<Member> results() {
        return result;
    }

    private List<Member> result;

    public CombineAccountRequest setObjectIds(List<String> objectIds) {
        this.objectIds = objectIds;
        return this;
    }
}
