/*
 * Requests a place's details by id and mirrors them in a local database row. onSaveToDatabase
 * copies a received POIDetail into a POIDetailRequest row and saves it. query reads the row whose
 * objectId equals mId back into a POIDetail, and deserialize rebuilds a row from a map of column
 * values. URL type codes 11, 15 and 53 link to facebook, website and wikipedia in both directions:
 * through applyUrl when saving and through query when reading.
 */
package com.talraria.core.bank.request;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.Const;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.POIDetail;
import com.talraria.core.bank.result.Urls;
import com.talraria.core.poi.query.result.detail.OpeningHours;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShowRequest extends PoiBank.BaseRequest implements Const, SaveToDatabaseService, OnQueryDBListener, Result.GsonDeserializeCallback<POIDetailRequest> {

    /**
     * Transient, so it stays out of Gson output; it is used only as the objectId for the database
     * lookup.
     */
    private transient String mId;

    public ShowRequest(String id) {
        super();
        mId = id;
    }

    /**
     * Any other type code is ignored. When several URLs share a code, the last one applied
     * overwrites the earlier ones.
     */
    public static void applyUrl(POIDetailRequest poiDetailRequest, int type, Urls u) {
        switch (type) {
            case 11:
                poiDetailRequest.setFacebook(u.url());
                break;

            case 15:
                poiDetailRequest.setWebsite(u.url());
                break;

            case 53:
                poiDetailRequest.setWikipedia(u.url());
                break;
        }
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T resultData, ReqCode reqCode) {
        Data data;

        // Anything other than a POIDetail with non-null data is ignored, and nothing is saved.
        if (resultData instanceof POIDetail && null != (data = ((POIDetail) resultData).data())) {
            POIDetailRequest poiDetailRequest;
            List<Urls> urls = data.urls();

            poiDetailRequest = new POIDetailRequest()
                    .setObjectId(data.id())
                    .setOriginalName(data.originalName())
                    .setName(data.name())
                    .setAddress(data.substituteAddress())
                    .setPhoneNumber(data.phone())
                    .setOpeningHours(new OpeningHours().setCompatDescription(data.openingHours()));

            if (!Tag.list(urls).isEmpty()) {
                // Only URLs with one of the three known type codes end up in the row; applyUrl
                // drops the rest.
                Urls.search(urls, (type, u) -> applyUrl(poiDetailRequest, type, u));
            }
            // The row is saved even when no URL was applied.
            poiDetailRequest.SAVE();
        }
    }

    @Override
    public Result query(Context context, ReqCode reqCode) {
        List<POIDetailRequest> list;

        // The code is set before the lookup, and DATA is returned even when no row matches, with
        // no data attached.
        POIDetail DATA = new POIDetail();
        DATA.setCode("1");
        list = DATA.query(POIDetailRequest.class, this, DATA.condition("objectId"), new String[]{mId});

        if (!Tag.list(list).isEmpty()) {
            // When several rows match, the first one is used.
            POIDetailRequest poiDetailRequest = list.get(0);
            ArrayList<Urls> urls = new ArrayList<>();
            String url;
            OpeningHours openingHours;

            // Each URL is added only when non-empty, and uses the same type code applyUrl reads,
            // so a saved row reads back with matching types.
            if (!TextUtils.isEmpty(url = poiDetailRequest.website())) {
                urls.add(new Urls().setUrl(url).setType(15));
            }

            if (!TextUtils.isEmpty(url = poiDetailRequest.facebook())) {
                urls.add(new Urls().setUrl(url).setType(11));
            }

            if (!TextUtils.isEmpty(url = poiDetailRequest.wikipedia())) {
                urls.add(new Urls().setUrl(url).setType(53));
            }

            // A row without opening hours gives null, not an empty description.
            openingHours = poiDetailRequest.getOpeningHours();

            DATA.setData(new Data()
                    .setId(poiDetailRequest.objectId())
                    .setName(poiDetailRequest.name())
                    .setOriginalName(poiDetailRequest.originalName())
                    .setPhone(poiDetailRequest.phoneNumber())
                    .setAddress(poiDetailRequest.address())
                    .setOpeningHours(null == openingHours ? null : openingHours.compatDescription())
                    .setUrls(urls));
        }
        return DATA;
    }

    @Override
    public POIDetailRequest deserialize(Map<String, String> parameters) {
        String openingHours;
        return new POIDetailRequest()
                .setObjectId(parameters.get("objectId"))
                .setName(parameters.get("name"))
                .setOriginalName(parameters.get("originalName"))
                .setPhoneNumber(parameters.get("phoneNumber"))
                .setOpeningHours(TextUtils.isEmpty(openingHours = parameters.get("openingHours")) ? null : Result.GSON.fromJson(openingHours, OpeningHours.class))
                .setAddress(parameters.get("address"))
                .setWebsite(parameters.get("website"))
                .setWikipedia(parameters.get("wikipedia"))
                .setFacebook(parameters.get("facebook"));
    }
}
