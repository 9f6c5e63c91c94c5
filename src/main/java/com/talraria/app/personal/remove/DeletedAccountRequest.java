/*
 * Describes the account-deletion call: its endpoint address, built from the API domain and path,
 * and the reason text sent with it.
 */
package com.talraria.app.personal.remove;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;

public class DeletedAccountRequest {

    public static final String API = RequestApi.DOMAIN + Path.DELETE_ACCOUNT.NAME;

    private String reason;

    public DeletedAccountRequest(String reason) {
        this.reason = reason;
    }
}
