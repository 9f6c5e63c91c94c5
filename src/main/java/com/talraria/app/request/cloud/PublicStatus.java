/*
 * Carries an id, a public status and a social type for the update-public-status endpoint, with
 * chainable setters. No local data changes follow the call, since onSaveToDatabase is empty.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.Path;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.request.SocialUtil;

public class PublicStatus extends CloudRequest implements CloudConst, SaveToDatabaseService {

    /**
     * Full URL: the shared DOMAIN followed by the path name.
     */
    public static final String UPDATE_PUBLIC_STATUS = DOMAIN + Path.UPDATE_PUBLIC_STATUS.NAME;

    private String id;

    @SocialEvent.Status
    private String publicStatus;
    /**
     * Starts at 2 unless setType replaces it.
     */
    private int type = 2;

    public PublicStatus(String id, @SocialEvent.Status String publicStatus) {
        this.id = id;
        this.publicStatus = publicStatus;
    }

    /**
     * Each setter returns this for chaining.
     */
    public PublicStatus setId(String id) {
        this.id = id;
        return this;
    }

    public PublicStatus setPublicStatus(@SocialEvent.Status String publicStatus) {
        this.publicStatus = publicStatus;
        return this;
    }

    public PublicStatus setType(@SocialUtil.SocialType int type) {
        this.type = type;
        return this;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {
    }
}
