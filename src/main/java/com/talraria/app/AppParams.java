package com.talraria.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.talraria.app.ads.Ads;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.feature.activities.ActivityValue;
import com.talraria.app.feature.campaign.Campaign;
import com.talraria.app.feature.marketing.Marketing;
import com.talraria.app.feature.secret.SecretKey;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.util.event.Event;
import com.talraria.app.util.settings.ServicesSetting;
import com.talraria.core.Queue;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Area;
import com.talraria.core.util.Helper;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The app's Application. onCreate builds the request queue, the local database, the network
 * monitor and the account, then applies the settings last fetched from /api/init. The settings
 * that ServicesSetting reads from /api/init are held here; flags that must outlive the process are
 * kept in SharedPreferences under the package name plus a suffix, where the screens read them.
 */
public class AppParams extends Application
{
    public static AppParams instance;

    private static final String PREFS_WEB_TOKEN = ":webToken";

    private volatile Geocoder mGeocoder;
    private volatile com.roisg.offlinegeocoder.ReverseGeocodingCountry mReverseGeocodingCountry;
    private Location mLegacyLocation;

    private String mSocketIOURL;
    private String mServerHeaders;
    private String mLatestNotificationTime;
    private boolean mEnableDiscover = true;
    private boolean mEnableCable = true;
    private boolean mEnableAiChatroom;
    private boolean mDisplayLottery;
    private boolean mDisableHeatMap;
    private boolean mDisableVision;
    private boolean mShowJournalSharePromotionDialog;
    private boolean mFirstEntryAtTripFragment = true;
    private int mUseVision;
    private int mDefaultTripDays = 1;
    private int[] mLoginMethods = new int[0];
    private Ads mAds;
    private JSONObject mMarketing;
    private List<Campaign> mCampaigns;
    private List<ActivityValue> mActivityEvents;
    private List<LoginMethodMaintenance> mLoginMethodMaintenance;

    /**
     * Called by image loaders before a loaded bitmap is shown.
     */
    public interface OnPreResourceReadyListener
    {
        void onPreResourceReady(Object model, Bitmap resource, Transition<? super Bitmap> target);
    }

    public static AppParams getInstance()
    {
        return instance;
    }

    public static AppParams instance()
    {
        return instance;
    }

    public static Context context()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;

        Queue.init(this);
        // TalrariaImageView and the galleries draw through Fresco's pipeline.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
        com.talraria.core.cipher.db.SugarContext.init(this);
        NetworkMgr.getOrCreate(this);
        Event.initialize(this);
        SecretKey.initialize(this);

        try {
            Analytics.initialize(this);
        } catch (RuntimeException e) {
            // Firebase is not configured in this build; tracking stays off.
            Log.w("AppParams", "analytics not started: " + e);
        }

        // The card SDK's setup: its app id, app key and server type in its own preferences.
        getSharedPreferences(app.payment.ConfigHolder.PREFERENCES, MODE_PRIVATE).edit()
                .putInt("TPD_APP_ID", getResources().getInteger(R.integer.card_sdk_app_id))
                .putString("TPD_APP_KEY", getString(R.string.card_sdk_app_key))
                .putInt(app.payment.ConfigHolder.KEY_SERVER_TYPE, getResources().getInteger(R.integer.card_sdk_server_type)).apply();

        AccountUtil.getInstance().initialize(this);
        ServicesSetting.getInstance().init(this);
        // No manifest merger adds WorkManager's start-up provider: it is started here, then the
        // reminder receivers that its workers and the trip editor broadcast to.
        if (!androidx.work.WorkManager.isInitialized()) {
            androidx.work.WorkManager.initialize(this, new androidx.work.Configuration.Builder().build());
        }
        com.talraria.app.feature.alarm.AutoNotifications.register(this);

        // The last /api/init answer is applied at once; a fresh one replaces it when it arrives.
        ServicesSetting settings = ServicesSetting.getInstance();
        String cached = getSharedPreferences("com.talraria.app" + ServicesSetting.class.getSimpleName(), MODE_PRIVATE)
                .getString(ServicesSetting.class.getSimpleName(), null);
        if (cached != null) {
            settings.parseSettingsJson(this, cached, true);
        }

        new Thread(new ContextSwitchRunnable(this, 0), "reverse-geocoding").start();
    }

    @Override
    public void onTerminate()
    {
        AccountUtil.getInstance().unregister(this);
        super.onTerminate();
    }

    //region geocoder
    public static void initReverseGeocoding(AppParams app)
    {
        if (app.mGeocoder == null) {
            app.mGeocoder = new Geocoder(app, Util.getAppLocale());
        }
        if (app.mReverseGeocodingCountry == null) {
            app.mReverseGeocodingCountry = new com.roisg.offlinegeocoder.ReverseGeocodingCountry(app.mGeocoder);
        }
    }

    public Geocoder getGeocoder()
    {
        initReverseGeocoding(this);
        return mGeocoder;
    }

    public com.roisg.offlinegeocoder.ReverseGeocodingCountry getReverseGeocodingCountry()
    {
        initReverseGeocoding(this);
        return mReverseGeocodingCountry;
    }
    //endregion

    //region language
    /**
     * The app language as the servers name it: en, ja, ko, zh_tw or zh_cn.
     */
    public String getLanguage()
    {
        Locale locale = Util.getAppLocale();
        String language = locale.getLanguage();

        if ("zh".equals(language)) {
            String country = locale.getCountry();
            String script = locale.getScript();
            return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(script)
                    ? "zh_tw" : "zh_cn";
        }

        return TextUtils.isEmpty(language) ? "en" : language.toLowerCase(Locale.ROOT);
    }

    public String getLanguageCode()
    {
        return getLanguage();
    }

    public String language()
    {
        return getLanguage();
    }

    public String languageCode()
    {
        return getLanguage();
    }

    /**
     * Value of the x-talraria-langapp header.
     */
    public static String getLocaleCode()
    {
        return instance == null ? "en" : instance.getLanguage();
    }

    /**
     * The language picked in the settings (ENGLISH, JAPANESE, KOREA, CHINESE_TRADITION,
     * CHINESE_SIMPLE), or NONE for the device language.
     */
    public String getDefaultLanguageString()
    {
        return prefs("FLAG_DEFAULT_LANGUAGE_STRING").getString("FLAG_DEFAULT_LANGUAGE_STRING", "NONE");
    }

    public boolean is24HourFormat(Context context)
    {
        return android.text.format.DateFormat.is24HourFormat(context == null ? this : context);
    }
    //endregion

    //region location and server
    public Location getLegacyLocation()
    {
        return mLegacyLocation;
    }

    public Location getLocation()
    {
        return mLegacyLocation;
    }

    public void setLegacyLocation(Location location)
    {
        mLegacyLocation = location;
    }

    /**
     * Distance in km from the last known device location, written into unitName (a format such as
     * "%s km away"); null when the device location is unknown.
     */
    public String formatDistanceFromCurrent(com.talraria.core.bank.result.Location location, String unitName, int digits)
    {
        Location current = mLegacyLocation;

        if (current == null) {
            return null;
        }

        return formatDistance(new com.talraria.core.bank.result.Location(current.getLatitude(), current.getLongitude()), location, digits, unitName);
    }

    /**
     * Distance in km between two points with the given number of decimals (1 when negative),
     * written into unitName; null when a point is missing.
     */
    public String formatDistance(com.talraria.core.bank.result.Location of, com.talraria.core.bank.result.Location location, int digits, String unitName)
    {
        if (of == null || location == null) {
            return null;
        }

        float[] results = new float[1];
        Location.distanceBetween(of.lat(), of.lng(), location.lat(), location.lng(), results);
        String km = String.format(Locale.getDefault(), "%." + (digits < 0 ? 1 : digits) + "f", results[0] / 1000f);

        return TextUtils.isEmpty(unitName) ? km : String.format(unitName, km);
    }

    public String getSocketIOURL()
    {
        return mSocketIOURL;
    }

    public void setSocketIOURL(String socketIOURL)
    {
        mSocketIOURL = socketIOURL;
    }

    public void setServerHeaders(String serverHeaders)
    {
        mServerHeaders = serverHeaders;
    }

    /**
     * The x-talraria-server value as /api/init gave it, or null.
     */
    public String getRawServerHeaders()
    {
        return mServerHeaders;
    }

    public String getServerHeaders()
    {
        return mServerHeaders == null ? "" : mServerHeaders;
    }

    public String getServer()
    {
        return mServerHeaders;
    }

    public String buildUserAgent()
    {
        return "talraria/" + Helper.appVersionName()
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }
    //endregion

    //region web token
    public void setWebToken(String webToken)
    {
        prefs(PREFS_WEB_TOKEN).edit().putString("webToken", webToken).apply();
    }

    public String loadWebToken()
    {
        return prefs(PREFS_WEB_TOKEN).getString("webToken", null);
    }

    /**
     * The stored web token, or "" when there is none.
     */
    public String getValidWebToken()
    {
        String token = loadWebToken();
        return TextUtils.isEmpty(token) ? "" : token;
    }

    public void clearWebToken()
    {
        prefs(PREFS_WEB_TOKEN).edit().remove("webToken").apply();
    }
    //endregion

    //region settings from /api/init
    public boolean isEnableDiscover()
    {
        return mEnableDiscover;
    }

    public void setEnableDiscover(boolean enableDiscover)
    {
        mEnableDiscover = enableDiscover;
    }

    public boolean isEnableCable()
    {
        return mEnableCable;
    }

    public void setEnableCable(boolean enableCable)
    {
        mEnableCable = enableCable;
    }

    public boolean isEnableAiChatroom()
    {
        return mEnableAiChatroom;
    }

    public void setEnableAiChatroom(boolean enableAiChatroom)
    {
        mEnableAiChatroom = enableAiChatroom;
    }

    /**
     * "Plan it for me" is served by the AI chatroom.
     */
    public boolean isPlanItForMeEnabled()
    {
        return mEnableAiChatroom;
    }

    public boolean isDisplayLottery()
    {
        return mDisplayLottery;
    }

    public void setDisplayLottery(boolean displayLottery)
    {
        mDisplayLottery = displayLottery;
    }

    public boolean isDisableHeatMap()
    {
        return mDisableHeatMap;
    }

    public void setDisableHeatMap(boolean disableHeatMap)
    {
        mDisableHeatMap = disableHeatMap;
    }

    public boolean isDisableVision()
    {
        return mDisableVision;
    }

    public void setDisableVision(boolean disableVision)
    {
        mDisableVision = disableVision;
    }

    public int getUseVision()
    {
        return mUseVision;
    }

    public void setUseVision(int useVision)
    {
        mUseVision = useVision;
    }

    public List<Campaign> getCampaigns()
    {
        return mCampaigns;
    }

    public void setCampaigns(List<Campaign> campaigns)
    {
        mCampaigns = campaigns;
    }

    /**
     * Run before the settings are applied again, so values the new answer leaves out don't stay.
     */
    public void resetCampaignsAndVision()
    {
        mCampaigns = null;
        mUseVision = 0;
        mDisableVision = false;
    }

    public List<ActivityValue> getActivityEvents()
    {
        return mActivityEvents;
    }

    public void setActivityEvents(List<ActivityValue> activityEvents)
    {
        mActivityEvents = activityEvents;
    }

    public int[] getLoginMethods()
    {
        return mLoginMethods;
    }

    public void setLoginMethod(int[] loginMethods)
    {
        mLoginMethods = loginMethods;
    }

    public boolean isLoginMethodEmpty()
    {
        return mLoginMethods == null || mLoginMethods.length == 0;
    }

    public List<LoginMethodMaintenance> getLoginMethodMaintenance()
    {
        return mLoginMethodMaintenance;
    }

    public void setLoginMethodMaintenance(List<LoginMethodMaintenance> loginMethodMaintenance)
    {
        mLoginMethodMaintenance = loginMethodMaintenance;
    }

    public int defaultTripDays()
    {
        return mDefaultTripDays;
    }

    public void setDefaultTripDays(int defaultTripDays)
    {
        mDefaultTripDays = defaultTripDays;
    }

    public int demoTripDays()
    {
        return mDefaultTripDays;
    }

    /**
     * Days from today to the start a new trip is given: tomorrow.
     */
    public int defaultStartDayOffset()
    {
        return 1;
    }

    public int startDayOffset()
    {
        return defaultStartDayOffset();
    }

    public int getDefaultAddStartDate()
    {
        return defaultStartDayOffset();
    }

    public void setMarketing(JSONObject marketing)
    {
        mMarketing = marketing;
    }

    /**
     * The marketing entry stored under key in the "Marketing" setting, or null.
     */
    public Marketing getMarketing(String key)
    {
        JSONObject object = mMarketing == null ? null : mMarketing.optJSONObject(key);
        return object == null ? null : Result.gson().fromJson(object.toString(), Marketing.class);
    }

    public void setLatestNotificationTime(String latestNotificationTime)
    {
        mLatestNotificationTime = latestNotificationTime;
    }

    /**
     * True when the latest notification time (seconds, from /api/init or a push) is set.
     */
    public boolean hasNewNotification()
    {
        try {
            return !TextUtils.isEmpty(mLatestNotificationTime) && Long.parseLong(mLatestNotificationTime.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    //endregion

    //region ads
    public Ads ads()
    {
        return mAds;
    }

    public void setAds(Ads ads)
    {
        mAds = ads;
    }

    public Ads.AdsItem getAdsItem(String label)
    {
        return mAds == null ? null : mAds.labelOf(label);
    }

    public Ads.AdsItem getPlaceExploreAdsItem(List<Area> areas)
    {
        return mAds == null ? null : mAds.labelOf(Ads.ADLabel.PLACE_EXPLORE, areas);
    }
    //endregion

    //region entry points
    /**
     * Where the current "put into trip" flow started; read back under ":entryPoint".
     */
    public void saveEntryPoint(String entryPoint)
    {
        prefs(":entryPoint").edit().putString("EntryOfPutTrip", entryPoint).apply();
    }

    public void setEntrySource(String entrySource)
    {
        saveEntryPoint(entrySource);
    }

    public void setAddPoiSource(String addPoiSource)
    {
        saveEntryPoint(addPoiSource);
    }

    public void setSource(String source)
    {
        saveEntryPoint(source);
    }

    public void setFrom(String from)
    {
        saveEntryPoint(from);
    }

    public void setSearchSource(String searchSource)
    {
        saveEntryPoint(searchSource);
    }

    public void setCollectionsFrom(String collectionsFrom)
    {
        saveEntryPoint(collectionsFrom);
    }

    public void setEntry(String entry)
    {
        saveEntryPoint(entry);
    }

    /**
     * Raised when a trip was created, so My Trips refreshes once.
     */
    public void saveCreateNewTrip(boolean created)
    {
        prefs(":createNewTrip").edit().putBoolean("FLAG_CREATE_NEW_TRIP", created).apply();
    }

    /**
     * CLONE_TRIP, SHARE_TRIP or NONE: which tip My Trips shows about a trip added by a friend.
     */
    public void saveNotifyAddedTripFromFriend(String action)
    {
        prefs(":notifyAddedAnTripFromFriend").edit()
                .putString("FLAG_NOTIFY_ADDED_AN_NEW_TRIP_FROM_FRIEND", action).apply();
    }

    public void setNotifyAddedTripFromFriend(String action)
    {
        saveNotifyAddedTripFromFriend(action);
    }

    public void setFirstEntryAtTripFragment(boolean firstEntry)
    {
        mFirstEntryAtTripFragment = firstEntry;
    }

    public boolean isShowJournalSharePromotionDialog()
    {
        return mShowJournalSharePromotionDialog;
    }

    public void setShowJournalSharePromotionDialog(boolean show)
    {
        mShowJournalSharePromotionDialog = show;
    }

    /**
     * The flags file kept under the package name plus suffix.
     */
    private SharedPreferences prefs(String suffix)
    {
        return getSharedPreferences(getPackageName() + suffix, MODE_PRIVATE);
    }

    public SharedPreferences getOneTimeMessagePrefs()
    {
        return prefs(":oneTimeMessage");
    }

    public SharedPreferences getSearchV2Prefs()
    {
        return prefs(":searchV2");
    }
    //endregion

    //region json, images, analytics
    public Gson gson()
    {
        return Result.gson();
    }

    public Gson json()
    {
        return Result.gson();
    }

    public Gson getGson()
    {
        return Result.gson();
    }

    public void loadImage(ImageView view, Object model)
    {
        Glide.with(view).load(model).into(view);
    }

    public FirebaseAnalytics getFirebaseAnalytics()
    {
        return Analytics.getFirebaseAnalytics();
    }
    //endregion
}
