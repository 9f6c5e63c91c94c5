/*
 * Single RequestApi.Callback that routes a request result to one of many handlers, chosen by an
 * integer kind fixed at construction. The creator stores two companion objects with the kind.
 * onRequestApiResult casts them to the types the chosen branch expects and calls that owner's
 * static handler, so kind and object types must match. Case 1 is handled inline: it reads a login
 * key and URL from the JSON reply and opens a TwitterSignInDialog. Kinds without a branch of their
 * own go to SocialUtil.notifyLikeResult.
 */
package com.talraria.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.callbacks.CallbackDispatcher;

import com.talraria.app.core.RequestApi;
import com.talraria.app.core.TwitterSignInDialog;
import com.talraria.app.core.XSignIn;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionEditorActivity;
import com.talraria.app.feature.collection.CollectionsFolderActivity;
import com.talraria.app.feature.collection.enter.CollectionsFragment;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.feature.trip.edit.adapter.request.RequestDirection;
import com.talraria.app.feature.trip.edit.adapter.tag.HeadAdTag;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.personal.attributes.PersonalNicknameBehavior;
import com.talraria.app.personal.attributes.PersonalUserIdBehavior;
import com.talraria.app.personal.overview.OverviewNearByTag;
import com.talraria.app.rental.network.SimWiFiActivity;
import com.talraria.app.rental.network.SimWiFiSearchUtil;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.cloud.AddProductPoi;
import com.talraria.app.shop.ProductDataProducer;
import com.talraria.app.shop.product.ProductActivity;
import com.talraria.app.util.Util;
import com.talraria.app.util.settings.ServicesSetting;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.request.SocialUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResultDispatcher implements RequestApi.Callback
{
    /**
     * Picks the branch in onRequestApiResult. first and second must have the types that branch
     * casts them to, or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ResultDispatcher(int kind, Object first, Object second)
    {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * api is the Context the request reports back with; several branches forward it together with
     * reqCode.
     */
    @Override
    public final void onRequestApiResult(Context api, ReqCode reqCode, Result result)
    {
        // Every case passes first as the receiver.
        switch (kind)
        {
            case 0 :
            {
                FBVerifyActivity.handleSendCodeResult(((FBVerifyActivity) first), ((String) second), result);

                break;
            }
            case 1 :
            {
                // In case 1, first is the XSignIn that receives the login key and second is the
                // LogInActivity whose fragment manager hosts the dialog.
                XSignIn signIn = (XSignIn) first;
                LogInActivity activity = (LogInActivity) second;

                // Nothing is shown for a finishing activity, a null result or a failed one.
                if (!activity.isFinishing() && null!=result && result.isOK())
                {
                    String loginUrl = null;
                    String loginKey = null;

                    // The result holds a list of key/value pairs with the login key and URL
                    try
                    {
                        JSONArray jsonArray = new JSONObject(result.resultAsJsonString()).getJSONArray("results");

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String key = jsonObject.getString("key");
                            String value = jsonObject.getString("value");

                            // Keys other than LoginKey and LoginUrl are skipped, and a repeated
                            // key keeps its last value. For example,
                            // [{key:LoginKey,value:k},{key:LoginUrl,value:u}] yields loginKey k
                            // and loginUrl u.
                            switch (key)
                            {
                                case "LoginKey" :
                                {
                                    loginKey = value;

                                    break;
                                }
                                case "LoginUrl" :
                                {
                                    loginUrl = value;

                                    break;
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        // A malformed reply, or an entry without key or value, stops the loop.
                        // Values found before that point are kept, and the emptiness check below
                        // still applies.
                        e.printStackTrace();
                    }

                    // The dialog needs both values: the URL it loads, and the key passed with
                    // signIn into the CallbackDispatcher.
                    if (!TextUtils.isEmpty(loginUrl) && !TextUtils.isEmpty(loginKey))
                    {
                        CallbackDispatcher callback = new CallbackDispatcher(loginKey, 12, signIn);

                        TwitterSignInDialog dialog = new TwitterSignInDialog();
                        dialog.setCallback(callback);
                        dialog.setUrl(loginUrl);
                        dialog.show(activity.getSupportFragmentManager(), "");
                    }
                }

                break;
            }
            // Case 7 expects the result itself to be a
            // DiscoverLayoutCellRequest.DiscoverLayoutCellResult; the cast throws for any other
            // result type.
            case 7 :
            {
                ProductListExperiences.showExperiences(((ProductListExperiences) first), ((Activity) second), ((DiscoverLayoutCellRequest.DiscoverLayoutCellResult) result));

                break;
            }
            case 8 :
            {
                RequestDirection direction = (RequestDirection) first;

                // The route result goes through Util.postOnNewThread instead of being handled
                // inline. The lambda captures direction, result, the POIInTripRequest, api and
                // reqCode.
                Util.postOnNewThread("", () -> RequestDirection.handleRouteResult(direction, result, (POIInTripRequest) second, api, reqCode));

                break;
            }
            // As in case 0, second is a String here.
            case 9 :
            {
                HeadAdTag.onAdResult((HeadAdTag) first, ((String) second), result);

                break;
            }
            // Cases 10 and 17 and the default branch treat second as a RequestApi.Callback and
            // pass it on with api, reqCode and result.
            case 10 :
            {
                FilterMyTripRequest.clearEditTokenAndNotify((FilterMyTripRequest) first, (RequestApi.Callback) second, api, reqCode, result);

                break;
            }
            // Cases 12 and 13 both take a Member as second.
            case 12 :
            {
                PersonalUserIdBehavior.handleUpdateResult((PersonalUserIdBehavior) first,  ((Member) second), result);

                break;
            }
            case 13 :
            {
                OverviewNearByTag.handleNearbyResult((OverviewNearByTag) first, ((Member) second), result);

                break;
            }
            case 14 :
            {
                SimWiFiActivity.applyFilterResult((SimWiFiActivity) first, ((SimWiFiSearchUtil) second), result);

                break;
            }
            // Case 16 requires the result to be a PoiBankResult.
            case 16 :
            {
                ProductActivity.onProductResult(((ProductActivity) first), (ProductDataProducer) second, api, ((PoiBankResult) result));

                break;
            }
            case 17 :
            {
                ServicesSetting.onRequestFinished(((ServicesSetting) first), (RequestApi.Callback) second, api, reqCode, result);

                break;
            }
            // Every kind without its own case lands here, such as 2 to 6, 11, 15, anything above
            // 17 or any negative value. first is then treated as a SocialEvent.
            default :
            {
                SocialUtil.notifyLikeResult(((SocialEvent) first), (RequestApi.Callback) second, api, reqCode, result);

                break;
            }
        }
    }
}
