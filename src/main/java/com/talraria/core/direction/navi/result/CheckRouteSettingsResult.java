/*
 * Parses a route-settings JSON reply into one object that holds update flags and a web token. Gson
 * calls deserialize with the whole reply. It reads "status" and then walks the "results" array of
 * key/value entries. Flag entries set booleans on the returned object. The token entry is parsed
 * again through Result.GSON, and its nested token and salt are copied up. Callers then read the
 * flags through the getters and the token through webToken(), which uses the salt to trim the
 * stored string.
 */
package com.talraria.core.direction.navi.result;

import com.talraria.core.Result;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The class acts both as the Gson deserializer and as the type it builds, so a bare instance
 * exists only to run deserialize.
 */
public class CheckRouteSettingsResult extends Result implements JsonDeserializer<CheckRouteSettingsResult> {

    static final String KEY_SHOULD_UPDATE_FALCON = "ShouldUpdateFalcon";
    static final String KEY_SHOULD_UPDATE_CABLE = "ShouldUpdateCable";
    static final String KEY_SHOULD_UPDATE_POI_3G = "ShouldUpdatePoiBank3g";
    static final String KEY_SHOULD_UPDATE_VISION = "ShouldUpdateVision";
    static final String KEY_SHOULD_UPDATE_DIRECTIONS = "ShouldUpdateDirections";

    static final String KEY_WEB_TOKEN = "WebToken";

    /**
     * Set only on the per-entry objects built in deserialize, never on the returned top-level
     * object.
     */
    private String key;
    /**
     * Kept as the raw string from JSON and parsed on each call to getSalt.
     */
    private String salt;
    private String webToken;

    private boolean isShouldUpdateCable;
    private boolean isShouldUpdateDirections;
    private boolean isShouldUpdateFalcon;
    private boolean isShouldUpdatePoi3G;
    private boolean isShouldUpdateVision;

    /**
     * Holds only the WebToken entries, because flag entries are applied to the booleans and are
     * not added.
     */
    private List<CheckRouteSettingsResult> results;

    private CheckRouteSettingsResult value;

    public String getKey() {
        return key;
    }

    /**
     * A null or non-numeric salt makes parseInt throw NumberFormatException, which is logged, and
     * Integer.MIN_VALUE is returned. For example "x" gives MIN_VALUE.
     */
    public int getSalt() {
        int salt = Integer.MIN_VALUE;
        try {
            salt = Integer.parseInt(this.salt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return salt;
    }

    public boolean isShouldUpdateCable() {
        return isShouldUpdateCable;
    }

    public boolean isShouldUpdateDirections() {
        return isShouldUpdateDirections;
    }

    public boolean isShouldUpdateFalcon() {
        return isShouldUpdateFalcon;
    }

    public boolean isShouldUpdatePoi3G() {
        return isShouldUpdatePoi3G;
    }

    public boolean isShouldUpdateVision() {
        return isShouldUpdateVision;
    }

    public List<CheckRouteSettingsResult> results() {
        return results;
    }

    public CheckRouteSettingsResult value() {
        return value;
    }

    /**
     * Trims the token by salt: 0 drops the first two characters, 1 drops the last three and 2
     * drops the last one. Any other salt, including MIN_VALUE from a bad salt, returns the token
     * unchanged. With salt 1, "abcdef" becomes "abc". The token must be long enough for the chosen
     * cut, or substring throws.
     */
    public String webToken() {
        String val = webToken;
        switch (getSalt()) {
            case 0: {
                val = val.substring(2);
            } break;
            case 1: {
                val = val.substring(0, webToken.length() - 3);
            } break;
            case 2: {
                val = val.substring(0, webToken.length() - 1);
            } break;
        }
        return val;
    }

    @Override
    public CheckRouteSettingsResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement status = jsonObject.get("status");

        CheckRouteSettingsResult result = null;

        // Without a "status" field the method returns null rather than an empty result. When
        // status is present, the "results" array must be present too.
        if (status != null) {

            result = new CheckRouteSettingsResult();
            result.setStatus(status.getAsString());

            result.results = new ArrayList<>();

            JsonArray resultsElement = jsonObject.get("results").getAsJsonArray();

            for (JsonElement e : resultsElement) {
                CheckRouteSettingsResult a = new CheckRouteSettingsResult();

                a.key = e.getAsJsonObject().get("key").getAsString();

                // Keys that match no case are skipped. A repeated flag key overwrites the earlier
                // value, so the last entry wins.
                switch (a.key) {
                    case KEY_SHOULD_UPDATE_FALCON: {
                        result.isShouldUpdateFalcon = e.getAsJsonObject().get("value").getAsBoolean();
                    }
                    break;
                    case KEY_SHOULD_UPDATE_CABLE: {
                        result.isShouldUpdateCable= e.getAsJsonObject().get("value").getAsBoolean();
                    }
                    break;
                    case KEY_SHOULD_UPDATE_POI_3G: {
                        result.isShouldUpdatePoi3G= e.getAsJsonObject().get("value").getAsBoolean();
                    }
                    break;
                    case KEY_SHOULD_UPDATE_DIRECTIONS: {
                        result.isShouldUpdateDirections= e.getAsJsonObject().get("value").getAsBoolean();
                    }
                    break;
                    case KEY_SHOULD_UPDATE_VISION: {
                        result.isShouldUpdateVision= e.getAsJsonObject().get("value").getAsBoolean();
                    }
                    break;
                    case KEY_WEB_TOKEN: {
                        // The entry is parsed again with the shared Gson, so both a.value and
                        // a.value.value must be non-null for the copies below.
                        a.value = Result.GSON.fromJson(e, CheckRouteSettingsResult.class);

                        // The token and salt live one level deeper, in the entry's "value" object
                        result.webToken = a.value.value.webToken;
                        result.salt = a.value.value.salt;

                        result.results.add(a);
                    }
                    break;
                }
            }
        }

        return result;
    }
}
