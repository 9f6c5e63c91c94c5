/*
 * Keeps one process-wide object that fetches the server settings, applies them to AppParams and
 * follows the current activity through application lifecycle callbacks. init clears the request
 * flags, stores the application and registers the callbacks; creating a login, personal-settings
 * or troubleshooting activity then calls requestSettings, which sends a VERSION_CHECK request
 * wrapped in a ResultDispatcher. On completion, onRequestFinished clears the in-flight flags,
 * parses the response into AppParams (caching it and handing it once to GlobalSettings), forwards
 * it to the caller's callback and posts a notice to the registered listeners. Settings that act on
 * the screen, such as update prompts or the service-unavailable redirect, use the activity
 * recorded last.
 */
package com.talraria.app.util.settings;


import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.LoginMethodMaintenance;
import com.talraria.app.R;
import com.talraria.app.ResultDispatcher;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.activities.ActivityValue;
import com.talraria.app.feature.campaign.Campaign;
import com.talraria.app.feature.journals.DeepLinkHandleActivity;
import com.talraria.app.feature.troubleshooting.TroubleShootingActivity;
import com.talraria.app.model.StringValue;
import com.talraria.app.model.WebTokenValue;
import com.talraria.app.personal.settings.PersonalSettingsModifyActivity;
import com.talraria.app.request.SettingsBaseRequest;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.util.settings.upgrade.ForceUpdateActivity;
import com.talraria.app.util.settings.upgrade.ServiceUnavailableActivity;
import com.talraria.core.GlobalSettings;
import com.talraria.core.Result;
import com.talraria.core.util.Helper;

import com.google.gson.reflect.TypeToken;

import logging.AppLogger;

import androidx.core.app.ActivityOptionsCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the settings request callback and as the lifecycle observer; the two roles meet
 * in mActivity, which the lifecycle side keeps current and the parsing side uses for dialogs and
 * redirects.
 */
public class ServicesSetting implements
        RequestApi.Callback<Result>,
        Application.ActivityLifecycleCallbacks
{
    /**
     * Created eagerly in the static initializer; init writes its fields through INSTANCE, so it
     * affects this shared object whichever reference it is called on.
     */
    private static final   ServicesSetting  INSTANCE = new ServicesSetting();
    /**
     * Fixed at 0 by the static block at the end of the class.
     */
    public static final    int              DEFAULT_CODE;
    /**
     * Listeners told about finished requests; a HashSet, so registering the same listener twice
     * keeps one entry.
     */
    private final          Set<ServiceNotifyMe> mNotifyMe = new HashSet<>();
    /**
     * Activity last created among the watched types or last resumed, cleared when it is destroyed;
     * parseSettingsJson shows dialogs on it and starts or finishes activities from it.
     */
    private                Activity         mActivity;
    private                Application      mContext;
    /**
     * Latches true after the first sent request and stays true until init resets it.
     */
    private                boolean          isRequestedInit;
    /**
     * Makes sure GlobalSettings receives the settings response only once per process.
     */
    private                boolean          mIsCheckJSON;
    /**
     * Set by setWebAuthFailed and cleared when a request finishes; while true, requestSettings
     * sends even if a request is already in flight.
     */
    private                boolean          mIsWebAuthFail;
    /**
     * True from the moment a request is sent until onRequestFinished runs.
     */
    private                boolean          mIsRequest;
    private                long             mLastRequestTime;

    public static ServicesSetting getInstance()
    {
        return INSTANCE;
    }

    /**
     * Clears the stored web token first, so a token comes only from a later settings response.
     * With a null params, mContext becomes null and no lifecycle callbacks are registered.
     */
    public void init(AppParams params)
    {
        AppParams.getInstance().clearWebToken();

        // The chained assignment clears both flags, so the next requestSettings call always sends.
        INSTANCE.isRequestedInit =
        INSTANCE.mIsRequest = false;
        INSTANCE.mContext   = params;

        if (params != null) {
            params.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    /**
     * A listener is called with onUpdateReady at once and kept only when the network is usable; a
     * null listener, or any listener while offline, is neither called nor stored.
     */
    public void addNotifyMe(ServiceNotifyMe me)
    {
        if (me != null && NetworkMgr.getInstance().isNetworkUsable())
        {
            me.onUpdateReady();
            mNotifyMe.add(me);
        }
    }

    public void removeNotifyMe(ServiceNotifyMe me)
    {
        mNotifyMe.remove(me);
    }

    /**
     * Clearing mIsRequest makes the send condition in requestSettings true, so a refresh always
     * sends, even with a request already in flight.
     */
    public boolean refreshSettings(
            Context context,
            RequestApi.Callback<Result> callback
    )
    {
        mIsRequest = false;
        return requestSettings(context, callback);
    }

    public boolean requestSettings(
            Context context,
            RequestApi.Callback<Result> callback
    )
    {
        // Sends when any term holds. Example: right after init both flags are false, so it sends;
        // a second call before the first finishes sees mIsRequest and isRequestedInit true and
        // returns false, unless the context is a DeepLinkHandleActivity or a web auth failure was
        // flagged; after onRequestFinished clears mIsRequest it sends again.
        boolean e = ( context instanceof DeepLinkHandleActivity ) ||
                ( !mIsRequest || !isRequestedInit || mIsWebAuthFail);

        if (e)
        {
            // The caller's callback goes to ResultDispatcher together with this instance rather
            // than straight to RequestApi; it may be null, as from onActivityCreated.
            RequestApi.Callback<Result> c = new ResultDispatcher(17, this, callback);
            RequestApi api = new RequestApi<>(context, SettingsBaseRequest.API, SettingsBaseRequest.class, c);
            api.setRequest(new SettingsBaseRequest(context));
            // The request body is set before prepare, and prepare runs before execute.
            api.prepare();
            api.execute(ReqCode.VERSION_CHECK);

            // The flag and timestamp are set only after execute has been called, and only on the
            // sending path.
            mIsRequest =
            true;
            mLastRequestTime = System.currentTimeMillis();
        }

        // Once true, this stays true, because nothing but init clears it.
        isRequestedInit = (isRequestedInit || mIsRequest);
        return e;
    }

    /**
     * After this, created and resumed activities are no longer seen, so lifecycle-triggered
     * requests stop and mActivity changes only through the paths already reached. It dereferences
     * mContext, which init set.
     */
    public void unregisterLifecycleCallbacks()
    {
        mContext.unregisterActivityLifecycleCallbacks(this);
    }

    /**
     * Applies each "results" entry whose version matches the app version. Only responses from the
     * init request are cached, under preferences name "com.talraria.app" plus the class simple
     * name.
     */
    public void parseSettingsJson(
            Context context,
            String json,
            boolean isNotFromInitApi
    )
    {
        // Runs before the JSON check, so even an invalid response clears the campaign and vision
        // state.
        AppParams params = AppParams.getInstance();
        // A destroyed activity is dropped so the dialog and redirect branches below skip it.
        if (mActivity != null && mActivity.isDestroyed()) {
            mActivity = null;
        }
        params.resetCampaignsAndVision();

        if ( ! Result.isValidJson(json) ) return;

        String version = Helper.appVersionName();

        JSONArray jsonArray;

        try {
            JSONObject jsonObject = new JSONObject(json);

            // The whole response object is cached, and only when a context is given.
            if ( ! isNotFromInitApi && context != null)
            {
                context.getSharedPreferences("com.talraria.app" + getClass().getSimpleName(), Context.MODE_PRIVATE)
                        .edit()
                        .putString(getClass().getSimpleName(), jsonObject.toString())
                        .apply();
            }

            // A missing "results" array throws and is caught below, so nothing is applied; a later
            // bad entry, such as one without "key", stops the loop but keeps the entries already
            // applied.
            jsonArray = jsonObject.getJSONArray("results");

            int length = jsonArray.length();

            for (int index = 0; index < length; index++)
            {
                JSONObject settingObject = jsonArray.getJSONObject(index);

                String key = settingObject.getString("key");

                // Starts at 0, so an entry without "version" applies to any app version. Example:
                // app "3.2.0" with entry "3.2.0" gives 0 and applies; "3.1.0" gives a positive
                // value and is skipped; both empty gives -1 and is skipped.
                int compare = 0;
                if (settingObject.has("version"))
                {
                    String apiVersion = settingObject.getString("version");
                    compare = TextUtils.isEmpty(version) && TextUtils.isEmpty(apiVersion) ? -1 : version.compareTo(apiVersion);
                }

                if (compare == 0)
                {
                    // optString returns an empty string for a missing value, so such entries are
                    // skipped and never clear a setting; boolean and object keys below also need a
                    // non-empty value to be reached.
                    String value = settingObject.optString("value");

                    if ( TextUtils.isEmpty(value) ) {
                        continue;
                    }

                    switch (key)
                    {
                        case "SocketIOURL":
                            params.setSocketIOURL(value);
                            break;
                        case "ServerHeaders":
                            params.setServerHeaders(value);
                            break;
                        case "NotificationTimestamp":
                            params.setLatestNotificationTime(value);
                            break;
                        case "EnableDiscover":
                            // optBoolean reads "false" or false as false and falls back to true
                            // for text that is not a boolean.
                            params.setEnableDiscover(settingObject.optBoolean("value",true));
                            break;
                        case "EnableCable":
                            params.setEnableCable(settingObject.optBoolean("value", true));
                            break;
                        case "Ads":
                            // The whole entry object is deserialised, not only its value field.
                            Ads ads = Ads.GSON.fromJson(settingObject.toString(),Ads.class);
                            params.setAds(ads);
                            break;
                        case "WebToken":
                            WebTokenValue webTokenValue = Result.gson().fromJson(settingObject.toString(), WebTokenValue.class);
                            // A missing value object stores a null token.
                            params.setWebToken(webTokenValue.getValue() == null ? null : webTokenValue.getValue().getWebToken());
                            break;
                        case "ShouldUpdateApp":
                            StringValue stringValue = Result.gson().fromJson(settingObject.toString(), StringValue.class);

                            // Values other than "1" and "2", including "0", do nothing.
                            switch (stringValue.getValue())
                            {
                                case "0":
                                    break;
                                case "1":
                                    // The recommendation dialog is shown only on the main thread;
                                    // on any other thread it is skipped. mDialog is set before
                                    // show because the fragment's onCreateDialog returns it as is.
                                    if (Looper.getMainLooper() == Looper.myLooper())
                                    {
                                        if (mActivity instanceof AppCompatActivity) {
                                            ShouldUpdatedDialogFragment fragment = new ShouldUpdatedDialogFragment();
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                            builder.setTitle(R.string.app_name);
                                            builder.setMessage(context.getString(R.string.force_update_recommendation));
                                            builder.setPositiveButton(2131952747, mGoToGooglePlay);
                                            fragment.mDialog = builder.create();

                                            try {
                                                fragment.show(((FragmentActivity) mActivity).getSupportFragmentManager(), null);
                                            } catch (IllegalStateException e) {
                                                AppLogger.getInstance().recordException(e);
                                            }
                                        }
                                    }
                                    break;
                                case "2":
                                    if (mActivity instanceof AppCompatActivity)
                                    {
                                        // Closes the activity and those below it in its task, then
                                        // starts ForceUpdateActivity from the finishing activity.
                                        mActivity.finishAffinity();
                                        mActivity.startActivity(new Intent(mActivity, ForceUpdateActivity.class));
                                    }
                                    break;
                            }

                            break;
                        case "DisplayLottery":
                            params.setDisplayLottery(settingObject.optBoolean("value", false));
                            break;
                        case "ServiceUnavailable":
                            StringValue serviceUnavailable = Result.gson().fromJson(settingObject.toString(), StringValue.class);

                            switch (serviceUnavailable.getValue())
                            {
                                case "0":
                                    break;
                                case "1":
                                    if (mActivity instanceof AppCompatActivity)
                                    {
                                        // Starts ServiceUnavailableActivity before finishing the
                                        // current one, so the app keeps a screen.
                                        ContextCompat.startActivity(mActivity, new Intent(mActivity, ServiceUnavailableActivity.class), null);
                                        mActivity.finish();
                                    }
                                    break;
                            }
                            break;
                        case "UseVision":
                            params.setUseVision(settingObject.optInt("value", 0));
                            break;
                        case "DisableVision":
                            StringValue disableVision = Result.gson().fromJson(settingObject.toString(), StringValue.class);
                            // Only the exact value "1" disables; a null object or any other value
                            // stores false.
                            params.setDisableVision("1".equals(disableVision != null ? disableVision.getValue() : null));
                            break;
                        case "Campaign":
                            JSONObject jsonObject1 = settingObject.optJSONObject("value");
                            if (jsonObject1 != null)
                            {
                                Campaign campaign = Result.gson().fromJson(jsonObject1.toString(), Campaign.class);
                                // Campaigns are stored only when shown and non-empty, otherwise
                                // null; an entry whose value is not an object leaves the reset
                                // state from the start of parsing.
                                List<Campaign> campaigns = campaign.isShow() ? campaign.campaigns() : null;
                                params.setCampaigns(campaigns != null && !campaigns.isEmpty() ? campaigns : null);
                            }
                            break;
                        case "DisableHeatmap":
                            params.setDisableHeatMap(settingObject.optBoolean("value", false));
                            break;
                        case "Activities":
                            JSONArray jsonArray1 = settingObject.optJSONArray("value");

                            if (jsonArray1 != null)
                            {
                                params.setActivityEvents(Result.gson().fromJson(jsonArray1.toString(), new TypeToken<List<ActivityValue>>() {}.getType()));
                            }

                            break;
                        case "LoginMethod":

                            JSONArray loginMethodValues = settingObject.optJSONArray("value");

                            // A missing or empty array stores null. Example: [1, 3] gives {1, 3};
                            // a non-numeric element becomes 0 through optInt.
                            int[] loginMethods = null;
                            if (loginMethodValues != null && loginMethodValues.length() > 0)
                            {
                                loginMethods = new int[loginMethodValues.length()];
                                for (int i = 0; i < loginMethods.length; i++)
                                {
                                    loginMethods[i] = loginMethodValues.optInt(i);
                                }
                            }

                            params.setLoginMethod(loginMethods);
                            break;
                        case "DefaultTripDays":
                            // A value that is not an int falls back to 1.
                            params.setDefaultTripDays(settingObject.optInt("value",1));
                            break;
                        case "Marketing":
                            JSONObject marketingValue = settingObject.optJSONObject("value");

                            // An empty object is ignored, keeping the earlier marketing value.
                            if (marketingValue != null && marketingValue.length() > 0)
                            {
                                params.setMarketing(marketingValue);
                            }
                            break;
                        case "LoginMethodMaintenance":

                            JSONArray maintenanceValues = settingObject.optJSONArray("value");

                            if (maintenanceValues != null)
                            {
                                params.setLoginMethodMaintenance(Result.gson().fromJson(maintenanceValues.toString(), new TypeToken<List<LoginMethodMaintenance>>() {}.getType()));
                            }

                            break;
                        case"EnableAiChatroom":
                            params.setEnableAiChatroom(settingObject.optBoolean("value",false));
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            // The error is printed and parsing stops; settings already applied stay.
            e.printStackTrace();
        }
    }

    /**
     * Lets the next requestSettings call send even while a request is still in flight.
     */
    public void setWebAuthFailed()
    {
        this.mIsWebAuthFail = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle)
    {
        // The created activity becomes mActivity before the request, so any dialog or redirect
        // from its response targets it.
        if (activity instanceof LogInActivity
                || activity instanceof PersonalSettingsModifyActivity
                || activity instanceof TroubleShootingActivity
        )
            requestSettings(mActivity = activity, null);
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        // Each resumed activity becomes the target for dialogs and redirects.
        mActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the tracked activity is destroyed, since another activity may already
        // have resumed.
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onRequestApiResult(
            Context context,
            ReqCode reqCode,
            Result result
    )
    {
        // Other request codes are ignored.
        switch (reqCode)
        {
            case VERSION_CHECK:
                // Only valid init responses are parsed; the same JSON is parsed again by
                // GlobalSettings and passed to it as a CHECK_DIRECTIONS_VERSION result, once per
                // process.
                if (result instanceof SettingsBaseRequest && result.isInitSettingValid())
                {
                    parseSettingsJson(context, result.resultAsJsonString(), false);

                    if ( ! mIsCheckJSON )
                    {
                        GlobalSettings.instance(context).
                                onRequestApiResult(context,
                                        ReqCode.CHECK_DIRECTIONS_VERSION,
                                        GlobalSettings.instance(context).parse(result.jsonObject())
                                );

                        mIsCheckJSON = true;
                    }
                }
                // Runs after every VERSION_CHECK result, valid or not, so lifecycle tracking ends
                // with the first response.
                unregisterLifecycleCallbacks();
                break;
        }
    }

    /**
     * Static access to mActivity, used by the update dialog's button listener.
     */
    public static Activity getActivity(ServicesSetting servicesSetting)
    {
        return servicesSetting.mActivity;
    }

    /**
     * Flags are cleared before dispatch so any callback may call requestSettings and get a send.
     * The order is this class's own parsing, then the caller's callback (seeing AppParams already
     * updated), then the listeners.
     */
    public static void onRequestFinished(ServicesSetting servicesSetting, RequestApi.Callback<Result> callback, Context context, ReqCode reqCode, Result result) {
        servicesSetting.mIsRequest = false;
        servicesSetting.mIsWebAuthFail = false;
        servicesSetting.onRequestApiResult(context, reqCode, result);

        if (callback != null) {
            callback.onRequestApiResult(context, reqCode, result);
        }

        if ( ! servicesSetting.mNotifyMe.isEmpty() ) {
            // The listeners are reached only through InjectCallback, which is posted only when at
            // least one is registered.
            Util.postDelayedOnMainThread(new InjectCallback(servicesSetting, 0), 0);
        }
    }

    /**
     * Passes false to every registered listener, in the set's iteration order.
     */
    public static void notifyListeners(ServicesSetting servicesSetting)
    {
        Set<ServiceNotifyMe> notifyMe = servicesSetting.mNotifyMe;

        for (ServiceNotifyMe me : notifyMe) {
            me.onNotifyEnabledChanged( false );
        }
    }

    /**
     * Reads mActivity at click time, not when the dialog was built; with no AppCompatActivity
     * tracked, a click does nothing. Otherwise it opens the market intent with a scene transition,
     * finishes the activity after it and stops lifecycle tracking.
     */
    DialogInterface.OnClickListener mGoToGooglePlay = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialogInterface, int i)
        {
            if (ServicesSetting.getActivity(ServicesSetting.this) instanceof AppCompatActivity)
            {
                AppCompatActivity    t = ((AppCompatActivity) ServicesSetting.getActivity(ServicesSetting.this));
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(t);
                ContextCompat.startActivity(t,
                        ForceUpdateActivity.createMarketIntent(),
                        options.toBundle()
                );
                t.supportFinishAfterTransition();
                unregisterLifecycleCallbacks();
            }
        }
    };

    /**
     * Static initialisers run in text order, so INSTANCE exists before this block runs.
     */
    static
    {
        DEFAULT_CODE = 0 ;
    }
}
