/*
 * Builds the body for the init request. The constructor records the app's secretId string and the
 * versions of five attribute sets held by GlobalSettings, as decimal strings, using 1 for any set
 * that is absent. Other fields are filled through chained setters and read back through plain
 * accessors. The nested annotation types only hold string constants: setting keys,
 * service-availability codes and update levels.
 */
package com.talraria.app.request;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import com.talraria.app.R;
import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.core.GlobalSettings;
import com.talraria.core.Result;
import com.talraria.core.direction.navi.eval.JSAttrs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingsBaseRequest extends Result implements Const
{
    /**
     * Joined at class load from RequestApi.DOMAIN and the init path name.
     */
    public static final String API = RequestApi.DOMAIN + Path.INIT.NAME;

    /**
     * These annotation types are used only for their string fields; those are compile-time
     * constants, so they are inlined wherever they are read.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key
    {
        String DefaultTripDays = "DefaultTripDays";
        String DisableHeatmap = "DisableHeatmap";
        String KeysOfGoogleDirection = "KeysOfGoogleDirection";
        String KeysOfGooglePlaces = "KeysOfGooglePlaces";
        @Deprecated
        String AirPoPo = "AirPoPo";
        String NotificationTimestamp = "NotificationTimestamp";
        String Marketing = "Marketing";
        String LoginKey = "LoginKey";
        String LoginUrl = "LoginUrl";
        String Campaign = "Campaign";
        String WebToken = "WebToken";
        String JapanPublicTransit = "JapanPublicTransit";
        String ADS = "Ads";
        String ServerHeaders = "ServerHeaders";
        String Activities = "Activities";
        String SocketIOURL = "SocketIOURL";
        String UseVision = "UseVision";
        String DisableVision = "DisableVision";
        String ENABLE_DISCOVER = "EnableDiscover";
        String ShouldUpdateApp = "ShouldUpdateApp";
        String ServiceUnavailable = "ServiceUnavailable";
        String PlaceExplorerRequest = "PlaceExplorerRequest";
        String EnableAiChatroom = "EnableAiChatroom";
        String DisplayLottery = "DisplayLottery";
        String LoginMethod = "LoginMethod";
        String LoginMethodMaintenance = "LoginMethodMaintenance";
        String ShowFakeLoginView = "ShowFakeLoginView";
        String EnableCable = "EnableCable";
    }

    /**
     * The codes are strings, so compare them with equals rather than ==.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceAvailable
    {
        String AVAILABLE = "0";
        String UNAVAILABLE = "1";
    }

    /**
     * NO, RECOMMEND and MUST are the texts "0", "1" and "2"; being strings, they compare by
     * equals, not by numeric order.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShouldUpdated
    {
        String NO = "0";
        String RECOMMEND = "1";
        String MUST = "2";
    }

    /**
     * Set by setId and read back by objectId().
     */
    private String _id;
    private String key;

    @SerializedName("version")
    private String version;

    /**
     * Defaults to "1" unless setOs replaces it.
     */
    private String os = "1";
    private String parseMemberObjectId;
    private String secretId;
    private String token;
    private String createdAt;
    /**
     * Backs setUpdatedAt and updatedAt, whatever its field name suggests.
     */
    private String tripTripTripUpdatedAt;
    private String versionOfDirections;
    private String versionOfPoiBank3g;
    private String versionOfFalcon;
    private String versionOfVision;
    private String versionOfCable;

    public SettingsBaseRequest(Context context)
    {
        // Read from app resources, so every request built here carries the same secretId.
        secretId = context.getString(R.string.secretId);

        GlobalSettings settings = GlobalSettings.instance(context);

        JSAttrs directAttrs = settings._DirectAttrs();
        // A missing attribute set counts as version 1; with no falcon attributes, for example,
        // versionOfFalcon becomes "1".
        int _DirectAttrs = directAttrs == null ? 1 : directAttrs.getVersion();
        JSAttrs threeGAttrs = settings._3GAttrs();
        int _3GAttrs = threeGAttrs == null ? 1 : threeGAttrs.getVersion();
        JSAttrs falconAttrs = settings._FalconAttrs();
        int _FalconAttrs = falconAttrs == null ? 1 : falconAttrs.getVersion();
        JSAttrs cableAttrs = settings._CableAttrs();
        int _CableAttrs = cableAttrs == null ? 1 : cableAttrs.getVersion();
        JSAttrs visionAttrs = settings._VisionAttrs();
        int _VisionAttrs = visionAttrs == null ? 1 : visionAttrs.getVersion();

        // Stored as decimal strings, so a version of 12 becomes "12".
        versionOfDirections = String.valueOf(_DirectAttrs);
        versionOfPoiBank3g = String.valueOf(_3GAttrs);
        versionOfFalcon = String.valueOf(_FalconAttrs);
        versionOfCable = String.valueOf(_CableAttrs);
        versionOfVision = String.valueOf(_VisionAttrs);
    }

    public String createdAt()
    {
        return createdAt;
    }

    public String key()
    {
        return key;
    }

    public String objectId()
    {
        return _id;
    }

    /**
     * Each setter returns this, so calls can be chained after construction.
     */
    public SettingsBaseRequest setCreatedAt(String createdAt)
    {
        this.createdAt = createdAt;
        return this;
    }

    public SettingsBaseRequest setId(String id)
    {
        this._id = id;
        return this;
    }

    public SettingsBaseRequest setKey(String key)
    {
        this.key = key;
        return this;
    }

    public SettingsBaseRequest setOs(String os)
    {
        this.os = os;
        return this;
    }

    public SettingsBaseRequest setUpdatedAt(String updatedAt)
    {
        this.tripTripTripUpdatedAt = updatedAt;
        return this;
    }

    public SettingsBaseRequest setVersion(String version)
    {
        this.version = version;
        return this;
    }

    public String updatedAt()
    {
        return tripTripTripUpdatedAt;
    }

    public String version()
    {
        return version;
    }
}
