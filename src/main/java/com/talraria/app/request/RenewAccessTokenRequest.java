/*
 * Carries a renewed token and its expiry; when the save hook runs with RENEW_ACCESS_TOKEN, it
 * copies them into the member held by the request passed as t and saves that member.
 */
package com.talraria.app.request;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class RenewAccessTokenRequest extends Result implements SaveToDatabaseService
{
    public static final String API = "https://www.tripplanner.example" + Path.RENEW_ACCESS_TOKEN.NAME;

    /**
     * Transient, so Gson neither writes nor reads it; it reaches the save hook only through the
     * request object.
     */
    private transient Member mMember;

    private String token;
    private long expiredAt;
    private String validDate;

    public RenewAccessTokenRequest(Member member)
    {
        mMember = member;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T t, ReqCode reqCode)
    {
        switch (reqCode)
        {
            case RENEW_ACCESS_TOKEN:
            {
                if (t instanceof RenewAccessTokenRequest)
                {
                    RenewAccessTokenRequest request = (RenewAccessTokenRequest) t;

                    if (request.mMember != null)
                    {
                        // Token and dates come from this instance while the member comes from t;
                        // an expiredAt of 0 falls back to validDate, and any other value is stored
                        // as its decimal string.
                        request.mMember
                                .setToken(token)
                                .setValidDate(expiredAt == 0
                                        ? validDate : String.valueOf(expiredAt))
                                .save();
                    }
                }
            }
            break;
        }
    }
}
