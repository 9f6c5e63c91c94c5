/*
 * Tracks the versions of five downloadable settings bundles (directions, 3G POI bank, falcon,
 * cable, vision) and refreshes them from a cloud service. The shared instance from
 * instance(context) loads each bundle's stored attributes when built; keepFresh posts the current
 * versions to a check endpoint, and onRequestApiResult starts a separate fetch, carrying the
 * returned web token, for each bundle the answer marks stale. Each fetched bundle is saved and its
 * consumer reinitialised. Short-lived instances from the private constructors act as request
 * forms; transient fields are skipped by Java and Gson serialisation, leaving only the id, token
 * and version strings.
 */
package com.talraria.core;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.AppParams;
import com.talraria.app.AppSNSSettings;
import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.route.falcon.Falcon;
import com.talraria.app.feature.trip.route.falcon.FalconSettings;
import com.talraria.app.request.Path;
import com.talraria.app.request.cloud.CloudRequest;
import com.talraria.core.bank.parser.Poi3G;
import com.talraria.core.bank.parser.Poi3GSettings;
import com.talraria.core.cable.Cable;
import com.talraria.core.cable.CableSettings;
import com.talraria.core.direction.navi.DirectionSettings;
import com.talraria.core.direction.navi.RouteManager;
import com.talraria.core.direction.navi.eval.JSAttrs;
import com.talraria.core.direction.navi.result.CheckRouteSettingsResult;
import com.talraria.core.direction.navi.result.GetRouteSettingResult;
import com.talraria.core.vision.Vision;
import com.talraria.core.vision.VisionSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class GlobalSettings extends CloudRequest implements RequestApi.Callback<Result> {

    /**
     * DOMAIN comes from the CloudRequest hierarchy; API_CHECK asks which bundles are stale, and
     * each other endpoint fetches one bundle.
     */
    static final String API_CHECK                       = DOMAIN + Path.INIT.NAME;
    static final String API_UPDATE                      = DOMAIN + Path.GET_DIRECTIONS_JSON.NAME;
    static final String API_3G_UPDATE                   = DOMAIN + Path.GET_POI_BANK3G_JSON.NAME;
    static final String API_FALCON_UPDATE               = DOMAIN + Path.GET_FALCON_JSON.NAME;
    static final String API_CABLE_UPDATE                = DOMAIN + Path.GET_CABLE_JSON.NAME;
    static final String API_VISION_UPDATE               = DOMAIN + Path.GET_VISION_JSON.NAME;

    /**
     * The version getters read through this field rather than through this, so they need it set
     * first and return the shared values even when called on a form instance.
     */
    private static transient GlobalSettings sSelf;

    /**
     * Form fields: the check form fills secretId and the five version strings, each fetch form
     * only webToken.
     */
    private String              secretId;

    private String              webToken;

    private String              versionOfDirections;
    private String              versionOfPoiBank3g;
    private String              versionOfFalcon;
    private String              versionOfCable;
    private String              versionOfVision;

    /**
     * May be null, which the version getters treat as version 0 and keepFresh as version 1;
     * replaced after each successful fetch.
     */
    private transient JSAttrs   mDirectionAttrs;
    private transient JSAttrs   m3GJsAttrs;
    private transient JSAttrs   mFalconAttrs;
    private transient JSAttrs   mSNSAttrs;
    private transient JSAttrs   mCableAttrs;
    private transient JSAttrs   mVisionAttrs;

    /**
     * The context from the first instance(context) call; keepFresh needs it for the request and
     * the secretId string.
     */
    private transient Context   mContext;

    private static final Gson GSON;

    /**
     * Starts from Result's builder and registers a CheckRouteSettingsResult instance as the
     * adapter for its own class, so check answers and parse() decode through it.
     */
    static
    {
        GsonBuilder builder = Result.GSON_BUILDER();
        builder.registerTypeAdapter(CheckRouteSettingsResult.class, new CheckRouteSettingsResult());
        GSON = builder.create();
    }

    /**
     * Joins the five versions and the language code with dots, e.g. versions 3, 1, 2, 0, 5 with
     * language "en" give "3.1.2.0.5.en"; before instance(context) has run it returns "".
     */
    public static final String currentVision()
    {
        StringBuilder builder = null;

        if( sSelf != null )
        {
            builder = new StringBuilder();
            builder.append(sSelf.directionVersion()).append(".")
                    .append(sSelf.poi3gVersion()).append(".")
                    .append(sSelf.falconVersion()).append(".")
                    .append(sSelf.cableVersion()).append(".")
                    .append(sSelf.visionVersion()).append(".")
                    .append(AppParams.getInstance().getLanguageCode());
        }

        return builder == null ? "" : builder.toString();
    }

    /**
     * Manufacturer, model, release, SDK level and board, in that order, joined with dots.
     */
    public final static String deviceInfo()
    {
        return TextUtils.join(".",
                new Object[] {
                        android.os.Build.MANUFACTURER,
                        android.os.Build.MODEL,
                        android.os.Build.VERSION.RELEASE,
                        android.os.Build.VERSION.SDK_INT,
                        android.os.Build.BOARD });
    }

    /**
     * The context of the first call is kept; contexts passed on later calls are ignored.
     */
    public static final GlobalSettings instance(Context context) {
        return sSelf == null ? (sSelf = new GlobalSettings(context)) : sSelf;
    }

    /**
     * Fetch form: carries only the web token from the check answer.
     */
    private GlobalSettings(String webToken) {
        this.webToken = webToken;
    }

    /**
     * Reads every bundle's stored attributes up front, so versions exist before any network call;
     * SNS attributes are loaded too but have no version check or fetch here.
     */
    private GlobalSettings(Context context) {
        super();
        mContext = context;
        mDirectionAttrs = InjectJsonSettingsHelper.loadSettingsSafely(DirectionSettings.instance(context));
        m3GJsAttrs = InjectJsonSettingsHelper.loadSettingsSafely(Poi3GSettings.instance(context));
        mFalconAttrs = InjectJsonSettingsHelper.loadSettingsSafely(FalconSettings.getInstance(context));
        mSNSAttrs = InjectJsonSettingsHelper.loadSettingsSafely(AppSNSSettings.getInstance(context));
        mCableAttrs = InjectJsonSettingsHelper.loadSettingsSafely(CableSettings.instance(context));
        mVisionAttrs = InjectJsonSettingsHelper.loadSettingsSafely(VisionSettings.instance(context));
    }

    /**
     * Check form: versions are sent as strings, e.g. version1 = 7 becomes "7".
     */
    private GlobalSettings(String secretId, int version1, int version2, int version3, int version4, int version5) {
        this.secretId = secretId;
        versionOfDirections = String.valueOf(version1);
        versionOfPoiBank3g = String.valueOf(version2);
        versionOfFalcon = String.valueOf(version3);
        versionOfCable = String.valueOf(version4);
        versionOfVision = String.valueOf(version5);
    }

    public int directionVersion()
    {
        return (sSelf._DirectAttrs() == null) ? 0 : sSelf._DirectAttrs().getVersion();
    }

    public int poi3gVersion()
    {
        return (sSelf._3GAttrs() == null) ? 0 : sSelf._3GAttrs().getVersion();
    }

    public int falconVersion()
    {
        return (sSelf._FalconAttrs() == null) ? 0 : sSelf._FalconAttrs().getVersion();
    }

    public int cableVersion()
    {
        return (sSelf._CableAttrs() == null) ? 0 : sSelf._CableAttrs().getVersion();
    }

    public int visionVersion()
    {
        return (sSelf._VisionAttrs() == null) ? 0 : sSelf._VisionAttrs().getVersion();
    }

    public JSAttrs _DirectAttrs() {
        return mDirectionAttrs;
    }

    public JSAttrs _3GAttrs() {
        return m3GJsAttrs;
    }

    public JSAttrs _FalconAttrs() {
        return mFalconAttrs;
    }

    public JSAttrs _SNSAttrs() {
        return mSNSAttrs;
    }

    public JSAttrs _CableAttrs() {
        return mCableAttrs;
    }

    public JSAttrs _VisionAttrs() {
        return mVisionAttrs;
    }

    /**
     * The answer comes back to onRequestApiResult under CHECK_DIRECTIONS_VERSION.
     */
    @Deprecated
    public void keepFresh()
    {
        int direction = (mDirectionAttrs == null) ? 1 : mDirectionAttrs.getVersion();
        int version3g = (m3GJsAttrs == null) ? 1 : m3GJsAttrs.getVersion();
        int falcon = (mFalconAttrs == null) ? 1 : mFalconAttrs.getVersion();
        int cab = (mCableAttrs == null) ? 1 : mCableAttrs.getVersion();
        int vision = (mVisionAttrs == null) ? 1 : mVisionAttrs.getVersion();

        final RequestApi<CheckRouteSettingsResult> api = new RequestApi<>(mContext, API_CHECK, CheckRouteSettingsResult.class, this);
        // Only this check request gets the Gson with the CheckRouteSettingsResult adapter; the
        // fetch requests set none.
        api.applyGson(GSON);
        // Uses mContext, so this must run on the shared instance, since form instances have no
        // context.
        api.assignRequestForm(new GlobalSettings(mContext.getString(R.string.secretId), direction, version3g, falcon, cab, vision));
        api.loadForReqCode(ReqCode.CHECK_DIRECTIONS_VERSION);
    }

    /**
     * A check answer may start up to five fetches, and each fetch answer updates one bundle; null
     * or non-OK results leave the stored attributes unchanged.
     */
    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (reqCode)
        {
            case CHECK_DIRECTIONS_VERSION:

                if (result != null && result.isOK())
                {
                    CheckRouteSettingsResult check = (CheckRouteSettingsResult) result;

                    // The five flags are checked independently, so any combination of fetches can
                    // start, all with the same token.
                    if ( check.isShouldUpdateDirections() )
                    {
                        final RequestApi<GetRouteSettingResult> api = new RequestApi<>(context, API_UPDATE, GetRouteSettingResult.class, this);
                        api.assignRequestForm(new GlobalSettings(check.webToken()));
                        api.loadForReqCode(ReqCode.GET_DIRECTIONS_JSON);
                    }

                    if (check.isShouldUpdatePoi3G())
                    {
                        final RequestApi<GetRouteSettingResult> api = new RequestApi<>(context, API_3G_UPDATE, GetRouteSettingResult.class, this);
                        api.assignRequestForm(new GlobalSettings(check.webToken()));
                        api.loadForReqCode(ReqCode.GET_3G_JSON);
                    }

                    if (check.isShouldUpdateFalcon())
                    {
                        final RequestApi<GetRouteSettingResult> api = new RequestApi<>(context, API_FALCON_UPDATE, GetRouteSettingResult.class, this);
                        api.assignRequestForm(new GlobalSettings(check.webToken()));
                        api.loadForReqCode(ReqCode.GET_FALCON);
                    }

                    if (check.isShouldUpdateCable())
                    {
                        final RequestApi<GetRouteSettingResult> api = new RequestApi<>(context, API_CABLE_UPDATE, GetRouteSettingResult.class, this);
                        api.assignRequestForm(new GlobalSettings(check.webToken()));
                        api.loadForReqCode(ReqCode.GET_CABLE);
                    }

                    if (check.isShouldUpdateVision())
                    {
                        final RequestApi<GetRouteSettingResult> api = new RequestApi<>(context, API_VISION_UPDATE, GetRouteSettingResult.class, this);
                        api.assignRequestForm(new GlobalSettings(check.webToken()));
                        api.loadForReqCode(ReqCode.GET_VISION);
                    }
                }

                break;

            case GET_DIRECTIONS_JSON:

                // instanceof also rules out null; the helper takes the old attributes and the
                // result and returns the new ones, which replace the field before RouteManager
                // updates its attributes.
                if (result instanceof GetRouteSettingResult && result.isOK())
                {
                    DirectionSettings settings = DirectionSettings.instance(context);
                    mDirectionAttrs = InjectJsonSettingsHelper.saveRouteSetting(settings, mDirectionAttrs, (GetRouteSettingResult) result);
                    RouteManager.getInstance(context).updateAttrs();
                }

                break;

            case GET_3G_JSON:

                // Same pattern for the 3G POI bank, after which Poi3G is initialised again.
                if (result instanceof GetRouteSettingResult && result.isOK())
                {
                    Poi3GSettings settings = Poi3GSettings.instance(context);
                    m3GJsAttrs = InjectJsonSettingsHelper.saveRouteSetting(settings, m3GJsAttrs, (GetRouteSettingResult) result);
                    Poi3G.instance().init(context);
                }

                break;

            case GET_FALCON:

                // Same pattern, but Falcon's follow-up step is decryptAttrs rather than init.
                if (result instanceof GetRouteSettingResult && result.isOK())
                {
                    FalconSettings settings = FalconSettings.getInstance(context);
                    mFalconAttrs = InjectJsonSettingsHelper.saveRouteSetting(settings, mFalconAttrs, (GetRouteSettingResult) result);
                    Falcon.getInstance().decryptAttrs(context);
                }

                break;

            case GET_CABLE:

                // Same pattern for the cable bundle, then Cable is initialised again.
                if (result instanceof GetRouteSettingResult && result.isOK())
                {
                    CableSettings settings = CableSettings.instance(context);
                    mCableAttrs = InjectJsonSettingsHelper.saveRouteSetting(settings, mCableAttrs, (GetRouteSettingResult) result);
                    Cable.instance().init(context);
                }

                break;

            case GET_VISION:

                // Same pattern for the vision bundle, then Vision is initialised again.
                if (result instanceof GetRouteSettingResult && result.isOK())
                {
                    VisionSettings settings = VisionSettings.instance(context);
                    mVisionAttrs = InjectJsonSettingsHelper.saveRouteSetting(settings, mVisionAttrs, (GetRouteSettingResult) result);
                    Vision.instance().init(context);
                }

                break;

            // Other request codes are ignored here.
            default:
                break;
        }
    }

    /**
     * Decodes a check answer with the adapter-carrying GSON; it uses no instance state.
     */
    public CheckRouteSettingsResult parse(JsonObject objectJ) {
        return GSON.fromJson(objectJ, CheckRouteSettingsResult.class);
    }
}
