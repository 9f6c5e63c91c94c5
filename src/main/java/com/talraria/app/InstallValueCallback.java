/*
 * Takes one value from a ValueCallback producer and acts on it according to the mode. Mode 0
 * treats it as a token and sends an installation update carrying a member's object id. Mode 1
 * creates an installation record through the FCM service with forced network. Any other mode
 * forwards a URL to RouteWebViewClient's page-finished dispatch. tagData and wrapperData are
 * untyped and each mode casts them, so the constructor arguments must match the chosen mode.
 */
package com.talraria.app;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.troubleshooting.test.FcmTimeoutCallback;
import com.talraria.app.gcm.FCMIntentService;
import com.talraria.app.request.InstallationRequest;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.direction.navi.RouteWebViewClient;

public final class InstallValueCallback implements ValueCallback
{
    private final Object tagData;
    private final Object wrapperData;
    private final int type;

    public InstallValueCallback(int requestType, Object tag, Object wrapper)
    {
        type = requestType;
        tagData = tag;
        wrapperData = wrapper;
    }

    @Override
    public void onReceiveValue(Object value)
    {
        switch (type)
        {
            case 0:
                // Mode 0 needs tagData to be a String and wrapperData a non-null Member; other
                // types throw ClassCastException here.
                String token = (String) value;
                InstallationRequest installationRequest = new InstallationRequest(
                        (String) tagData,
                        token)
                        .setParseMemberObjectId(((Member) wrapperData).getObjectId()
                );

                new RequestApi<>(AppParams.getInstance(), InstallationRequest.API, installationRequest, InstallationRequest.class)
                        .loadForReqCode(ReqCode.UPDATE_MEMBER_ID_TO_INSTALL);

                break;
            case 1:
                String ga4Id = (String) value;
                InstallationRequest request = new InstallationRequest((String) tagData, ga4Id);
                AccountUtil m = AccountUtil.getInstance();
                Member mem = m.getMember();

                // The member is optional: with no logged-in member the record is created without a
                // member object id.
                if (mem != null)
                {
                    request.setParseMemberObjectId(mem.getObjectId());
                }
                FCMIntentService fis = (FCMIntentService) wrapperData;

                RequestApi requestApi = new RequestApi<>(
                        fis,
                        InstallationRequest.API,
                        InstallationRequest.class,
                        new FcmTimeoutCallback(1));
                requestApi.assignRequestForm(request);
                requestApi.forceNetwork();
                requestApi.loadForReqCode(ReqCode.CREATE_INSTALL_RECORD);

                break;

            default:
                // Default mode needs tagData to be the RouteWebViewClient and wrapperData the
                // WebView, and it treats the value as the URL string.
                WebView webView = (WebView) wrapperData;
                String urlValue = (String) value;
                RouteWebViewClient.dispatchPageFinished((RouteWebViewClient) tagData, webView, urlValue);
        };
    }
}
