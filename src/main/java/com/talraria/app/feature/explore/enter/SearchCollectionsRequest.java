/*
 * Paged search for collections inside a map area. A request holds the south-west and north-east
 * corners as string longitudes and latitudes, a skip offset and a page size. Result is filled from
 * JSON through the Gson annotations. It reads skip and totalCount as strings and parses them when
 * asked whether another page exists. extraData turns each collection into a Data item with an id,
 * name, address, photo, categories, language and location.
 */
package com.talraria.app.feature.explore.enter;

import android.text.TextUtils;

import com.talraria.app.request.CollectionRequest;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Location;
import com.talraria.core.bank.result.POIV2;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchCollectionsRequest {

        private String swlng, swlat, nelng, nelat;
        private int skip;
        private int limit;

        public SearchCollectionsRequest(int skip, String swlng, String swlat, String nelng, String nelat) {
            this.skip = skip;
            // The page size is always 30, whatever the caller wants.
            this.limit = 30;
            this.swlng = swlng;
            this.swlat = swlat;
            this.nelng = nelng;
            this.nelat = nelat;
        }


        public static class Result extends POIV2 {
            @Expose
            @SerializedName("skip")
            private String skip;
            @Expose
            @SerializedName("totalCount")
            private String totalCount;
            @Expose
            @SerializedName("collections")
            private List<CollectionRequest> collections;

            @Override
            public final boolean dataNext() {
                // Empty or non-numeric counts become 0, and "-5" fails isDigitsOnly. A digit
                // string beyond int range makes parseInt throw NumberFormatException.
                int total = !TextUtils.isEmpty(totalCount)&& TextUtils.isDigitsOnly(totalCount) ? Integer.parseInt(totalCount) : 0;
                int next = !TextUtils.isEmpty(skip) && TextUtils.isDigitsOnly(skip) ? Integer.parseInt(skip) : 0;
                // Example: totalCount "75", skip "30" and 30 collections give 75 > 60, so another
                // page is reported.
                return total > next + (collections == null ? 0 : collections.size());
            }

            @Override
            public final List extraData() {
                // A response without collections yields null rather than an empty list.
                if (collections == null) return null;

                ArrayList<Data> datas = new ArrayList<>();
                for (CollectionRequest request : collections) {
                    Data data;
                    if (request == null) {
                        data = null;
                    } else {
                        LatLng latLng = request.latLng();
                        Data built = new Data()
                                .setId("3".equals(request.dataSource()) ? request.getPoiBankId() : request.getObjectId())
                                .setName(request.getName())
                                .setAddress(request.getAddress())
                                .setDataSource(request.dataSource())
                                .setPhoto(request.cover())
                                .setCategories(request.categories())
                                .setLanguage(request.language());
                        // A LatLng from the request is preferred, with getLocation() as the
                        // fallback when it is null.
                        data = latLng == null ? built.setLocation(request.getLocation()) : built.setLocation(new Location(latLng));
                    }
                    // Null entries in the collection list are left out, so the result can be
                    // shorter than collections.
                    if (data != null) datas.add(data);
                }
                return datas;
            }
        }
}
