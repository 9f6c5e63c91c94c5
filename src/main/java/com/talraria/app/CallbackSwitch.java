/*
 * Request callback that branches on kind. Kind 0 treats target as a BarcodeParse and handles a
 * trip lookup reply. Any other kind treats target as a VerifyCodeActivity and forwards the result
 * to handleVerifyResult; VerifyCodeActivity builds it with kind 1.
 */
package com.talraria.app;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;

public final class CallbackSwitch implements RequestApi.Callback
{
    public final int kind;
    public final Object target;

    public CallbackSwitch(Object object, int what)
    {
        kind = what;
        target = object;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (kind)
        {
            case 0 :
            {
                BarcodeParse barcodeParse = (BarcodeParse) target;

                // Only an OK GetPoiInTripResult opens the copy-trip screen; any other result is
                // reported to the parser's fail listener.
                if (result instanceof GetPoiInTripResult && result.isOK())
                {
                    context.startActivity(SocialUtil.copyTripIntent(context, 2, ((GetPoiInTripResult) result).results().copyTripValues()));
                }
                else
                {
                    barcodeParse.mFailListener.onFail();
                }

                // This runs after success and failure alike, so the trip console's refresh
                // indicator is turned off either way.
                TripConsole.getInstance().notifySwipeRefreshLayout(false);

                break;
            }
            default :
            {
                VerifyCodeActivity.handleVerifyResult(((VerifyCodeActivity) target), result);
            }
        }
    }
}
