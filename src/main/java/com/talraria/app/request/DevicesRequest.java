/*
 * Collects the device registration payload: push token, ad id, language, time zone, location
 * permissions and a device id. It can also wrap that payload under a data field for sending.
 */
package com.talraria.app.request;

import com.talraria.app.AppParams;
import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.Result;
import com.talraria.core.util.Helper;

import java.util.List;
import java.util.TimeZone;

public class DevicesRequest extends Result implements PathType
{
    public static final String API = RequestApi.DOMAIN + Path.V2_DEVICE.NAME;

    private String fcm_token;

    private String ad_id;

    private String language;

    private String time_zone;

    private List<String> location_permission;

    private String device_id;

    private DevicesRequest data;

    public DevicesRequest(String token, String adId, List<String> location_permission)
    {
        super();
        fcm_token = token;
        ad_id = adId;
        language = AppParams.getInstance().getLanguage();
        // Stores the zone ID string, such as "Asia/Taipei", as read at construction time; a later
        // change of zone is not reflected.
        time_zone = TimeZone.getDefault().getID();
        this.location_permission = location_permission;
        device_id = Helper.getUniquePsuedoID(AppParams.getInstance());
    }

    @Override
    public Path path()
    {
        return Path.NONE;
    }

    /**
     * Leaves every other field null and nests the given request under data, so the outer object
     * carries only that payload.
     */
    public DevicesRequest(DevicesRequest request)
    {
        data = request;
    }
}
