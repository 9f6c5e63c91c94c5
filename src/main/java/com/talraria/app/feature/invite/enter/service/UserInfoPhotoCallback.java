/*
 * Post-processing hook for request results: when a GetUserInfoRequest result is OK and its photo
 * box is present, PhotoMakeUpUtil.prepareImageExts runs on that box. The same result object is
 * always returned, whether it was changed or not.
 */
package com.talraria.app.feature.invite.enter.service;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.PhotoMakeUpUtil;
import com.talraria.app.request.cloud.GetUserInfoRequest;
import com.talraria.core.Result;

public final class UserInfoPhotoCallback implements RequestApi.MakeUpCallback
{
    public UserInfoPhotoCallback() {}

    @Override
    public final Result makeUp(Context context, ReqCode reqCode, Result result)
    {
        // Failed results and results of other classes pass through with no change.
        if (result instanceof GetUserInfoRequest && result.isOK())
        {
            GetUserInfoRequest.PhotoBox photoBox = ((GetUserInfoRequest) result).results().photos();

            if (photoBox!=null)
            {
                PhotoMakeUpUtil.prepareImageExts(photoBox);
            }
        }

        return result;
    }
}
