package com.talraria.core.bank.request;

import unnamed.os1;
import unnamed.us1;
import unnamed.vs1;

/**
 * Coupon search keeps only swlng, swlat, nelng and nelat from the inherited request.
 */
public class SearchCouponsRequest extends SearchV2Request {

    /**
     * Returns a new object. Every other field is dropped, and a null jsonObj gives an empty
     * object.
     */
    @Override
    public vs1 remove(vs1 jsonObj) {
        vs1 jsonObject = new vs1();
        add(jsonObject, jsonObj, "swlng");
        add(jsonObject, jsonObj, "swlat");
        add(jsonObject, jsonObj, "nelng");
        add(jsonObject, jsonObj, "nelat");
        return jsonObject;
    }

    // Copies the named value unless it is missing or JSON null
    private void add(vs1 jsonObject, vs1 json, String name) {

        os1 jsonElement = json == null ? null : json.r(name);

        if(jsonElement == null || jsonElement instanceof us1) {
            return;
        }

        jsonObject.k(name, jsonElement);
    }
}
