/*
 * Holds one process-wide EventBus, created in the static initializer, and mirrors its subscribers
 * in mRegisters so they can be released or re-registered as a group. register and unregister keep
 * the list and the bus in step, and post hands AnsEvent objects, whose fields and flags describe
 * what is being added to a trip, to the bus.
 */
package com.talraria.app.feature.trip.options;

import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.poi.query.result.detail.DetailResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Events {

    /**
     * Built once during class initialization, so getInstance always returns the same object with
     * its bus and list already set.
     */
    private static final Events EVENTS;

    static {
        EVENTS = new Events();
        EVENTS.mBus = new org.greenrobot.eventbus.EventBus();
        EVENTS.mRegisters = new ArrayList<>();
    }

    private org.greenrobot.eventbus.EventBus mBus;
    private List<Object> mRegisters;

    public static Events getInstance() {
        return EVENTS;
    }

    public final void unregisterAll() {
        // unregister removes entries from mRegisters, so the loop walks a snapshot array;
        // iterating the list itself while it shrinks would throw ConcurrentModificationException.
        Object[] array = mRegisters == null ? null : mRegisters.toArray();

        if (array != null && array.length > 0) {
            for (Object o : array) {
                unregister(o);
            }
        }
    }

    public final void post(AnsEvent event) {
        if (mBus != null) {
            mBus.post(event);
        }
    }

    public final void register(Object o) {
        // The contains check keeps duplicates out of mRegisters and prevents a second mBus.register call
        // for the same object.
        if (mRegisters != null && mRegisters.contains(o) == false) {
            mBus.register(o);
            mRegisters.add(o);
        }
    }

    public final void reregisterAll() {
        if (mRegisters != null && !mRegisters.isEmpty()) {
            // EventBus rejects registering an object that is already registered, so every object
            // is taken off the bus before any is added back.
            for (Object registry : mRegisters) {
                mBus.unregister(registry);
            }
            // Reverses the list in place before passing each object to mBus.register again, so every
            // reregisterAll call flips the stored order.
            Collections.reverse(mRegisters);
            for (Object registry : mRegisters) {
                mBus.register(registry);
            }
        }
    }

    public final void unregister(Object o) {
        if (mRegisters != null) {
            // mBus.unregister is called only for objects that were in mRegisters, so unregistering an
            // unknown object does nothing.
            if (mRegisters.remove(o)) {
                mBus.unregister(o);
            }
        }
    }

    /**
     * Payload for post; each constructor fills one group of fields and leaves the rest null or
     * false. The SerializedName values set the Gson keys, so mPois is written as pois while the
     * other fields keep their own names.
     */
    public static final class AnsEvent {

        @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("mIsAddHotel") boolean mIsAddHotel;
        @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("mIsAddDays") boolean mIsAddDays;
        @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("pois") List<POIInTripRequest> mPois;
        @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("mOption") private Option mOption;
        @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("mValues")  private String[] mValues;
        @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("mDetailResult")   private DetailResult mDetailResult;
        @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("mPoiInTriRequest")     private POIInTripRequest mPoiInTriRequest;
        @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("mIsAddPoiInMiddle") boolean mIsAddPoiInMiddle;
        @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("mIsCustomCreatePoi") boolean mIsCustomCreatePoi;

        public AnsEvent() {
        }

        public AnsEvent(Option option) {
            mOption = option;
        }

        public AnsEvent(DetailResult detailResult) {
            mDetailResult = detailResult;
        }

        public AnsEvent(String[] values, POIInTripRequest poiInTripRequest) {
            mValues = values;
            mPoiInTriRequest = poiInTripRequest;
        }

        /**
         * Callers must pass POIInTripRequest elements; the raw List type means the compiler does
         * not check this, and getPois returns it raw as well.
         */
        public AnsEvent(List pois) {
            mPois = pois;
        }

        public final DetailResult getDetailResult() {
            return mDetailResult;
        }

        public final boolean isAddDays() {
            return mIsAddDays;
        }

        public final boolean isAddHotel() {
            return mIsAddHotel;
        }

        public final boolean isAddPoiInMiddle() {
            return mIsAddPoiInMiddle;
        }

        public final boolean isCustomCreatePoi() {
            return mIsCustomCreatePoi;
        }

        public final Option getOption() {
            return mOption;
        }

        public final POIInTripRequest getPoiInTriRequest() {
            return mPoiInTriRequest;
        }

        public final List getPois() {
            return mPois;
        }

        /**
         * This only sets the flag to true; no method in the class clears it again on the same
         * event.
         */
        public final void enableAddHotel() {
            mIsAddHotel = true;
        }

        public final void setAddPoiInMiddle(boolean b) {
            mIsAddPoiInMiddle = b;
        }

        public final void setPoiInTriRequest(POIInTripRequest request) {
            mPoiInTriRequest = request;
        }
    }
}
