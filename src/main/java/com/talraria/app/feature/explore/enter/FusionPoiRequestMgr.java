/*
 * Provides one lazily created manager whose list of supported tab types holds only "place", and a
 * RequestBuilder that carries the state of one fused POI search. The builder receives the API
 * name, request, expected result class and keyword at construction; type, location, zoom and the
 * results of the POI bank and vision sources are filled in later as they arrive. The two result
 * flags record which source has answered, and no method here clears them once set.
 */
package com.talraria.app.feature.explore.enter;

import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Data;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class FusionPoiRequestMgr {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FusionPoiRequestMgr sSelf;

    private final List<String> mSupportedTabName = new ArrayList<>();

    public FusionPoiRequestMgr() {
        mSupportedTabName.add("place");
    }

    /**
     * Returns the manager's own list, not a copy, so changes made through it alter which types the
     * query callback accepts.
     */
    public static List getSupportedTabNames(FusionPoiRequestMgr mgr) {
        return mgr.mSupportedTabName;
    }

    public static FusionPoiRequestMgr getInstance() {
        if (sSelf == null) {
            sSelf = new FusionPoiRequestMgr();
        }
        return sSelf;
    }

    public static class RequestBuilder {

        private String api;
        /**
         * Kept as Object although the constructor takes a SearchRequest.
         */
        private Object request;
        private Class<?> resultClass;
        private String keyword;
        private String type;

        private Result poiBankData;
        private LatLng location;
        private List<Data> visionData;

        /**
         * Both flags start false and can only be set to true, through markPoiBankResult and
         * markVisionResult.
         */
        private boolean mHasPoiBankResult;
        private boolean mHasVisionResult;
        private boolean mIsVisionDirectly;
        /**
         * Stays 0 until setZoomLevel is called.
         */
        private float zoomLevel;

        /**
         * Type, location and zoom are not set here; type stays null until setType, and a null type
         * makes the query callback skip vision.
         */
        public RequestBuilder(String api, PoiBank.SearchRequest request, Class<?> resultClass, String keyword) {
            this.api = api;
            this.request = request;
            this.resultClass = resultClass;
            this.keyword = keyword;
        }

        public final String getApi() {
            return this.api;
        }

        public final boolean hasPoiBankResult() {
            return mHasPoiBankResult;
        }

        public final boolean hasVisionResult() {
            return mHasVisionResult;
        }

        public final boolean isVisionDirectly() {
            return mIsVisionDirectly;
        }

        public final String getKeyword() {
            return keyword;
        }

        public final LatLng getLocation() {
            return location;
        }

        public final Result getPoiBankData() {
            return poiBankData;
        }

        public final Object getRequest() {
            return request;
        }

        public final Class<?> getResultClass() {
            return resultClass;
        }

        /**
         * The query callback overwrites this with the first city's location when a V2 result
         * carries one.
         */
        public final void setLocation(LatLng mLocation) {
            this.location = mLocation;
        }

        public final void setPoiBankData(Result mPoiBankData) {
            this.poiBankData = mPoiBankData;
        }

        public final void markPoiBankResult() {
            mHasPoiBankResult = true;
        }

        public final void setType(String mType) {
            this.type = mType;
        }

        public final void setVisionData(List<Data> mVisionData) {
            this.visionData = mVisionData;
        }

        public final void setVisionDirectly(boolean mIsVisionDirectly) {
            this.mIsVisionDirectly = mIsVisionDirectly;
        }

        public final void markVisionResult() {
            mHasVisionResult = true;
        }

        public final void setZoomLevel(float mZoomLevel) {
            this.zoomLevel = mZoomLevel;
        }

        public final String getType() {
            return type;
        }

        public final List<Data> getVisionData() {
            return visionData;
        }

        public final float getZoomLevel() {
            return zoomLevel;
        }
    }
}
