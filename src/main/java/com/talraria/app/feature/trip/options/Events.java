package com.talraria.app.feature.trip.options;

import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.poi.query.result.detail.DetailResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide holder around one bus that also tracks which objects it has handed to the bus, so
 * each one is passed at most once.
 */
public class Events {

    private static final Events EVENTS;

    static {
        EVENTS = new Events();
        EVENTS.mBus = new G8.d_2();
        EVENTS.mRegisters = new ArrayList<>();
    }

    private G8.d_2 mBus;
    private List<Object> mRegisters;

    public static Events getInstance() {
        return EVENTS;
    }

    public final void unregisterAll() {
        // Iterates over a copy because unregister removes from mRegisters, and walking the live
        // list would throw ConcurrentModificationException.
        Object[] array = mRegisters == null ? null : mRegisters.toArray();

        if (array != null && array.length > 0) {
            for (Object o : array) {
                unregister(o);
            }
        }
    }

    public final void post(AnsEvent event) {
        if (mBus != null) {
            mBus.c(event);
        }
    }

    public final void register(Object o) {
        // The contains check keeps duplicates out of mRegisters and prevents a second mBus.d call
        // for the same object.
        if (mRegisters != null && mRegisters.contains(o) == false) {
            mBus.d(o);
            mRegisters.add(o);
        }
    }

    public final void reregisterAll() {
        if (mRegisters != null && !mRegisters.isEmpty()) {
            for (Object registry : mRegisters) {
                mBus.f(registry);
            }
            // Reverses the list in place before passing each object to mBus.d again, so every
            // reregisterAll call flips the stored order.
            Collections.reverse(mRegisters);
            for (Object registry : mRegisters) {
                mBus.d(registry);
            }
        }
    }

    public final void unregister(Object o) {
        if (mRegisters != null) {
            // mBus.f is called only for objects that were in mRegisters, so unregistering an
            // unknown object does nothing.
            if (mRegisters.remove(o)) {
                mBus.f(o);
            }
        }
    }

    public static final class AnsEvent {

        @J7.a_2 @J7.c_2("mIsAddHotel") boolean mIsAddHotel;
        @J7.a_2 @J7.c_2("mIsAddDays") boolean mIsAddDays;
        @J7.a_2 @J7.c_2("pois") List<POIInTripRequest> mPois;
        @J7.a_2 @J7.c_2("mOption") private Option mOption;
        @J7.a_2 @J7.c_2("mValues")  private String[] mValues;
        @J7.a_2 @J7.c_2("mDetailResult")   private DetailResult mDetailResult;
        @J7.a_2 @J7.c_2("mPoiInTriRequest")     private POIInTripRequest mPoiInTriRequest;
        @J7.a_2 @J7.c_2("mIsAddPoiInMiddle") boolean mIsAddPoiInMiddle;
        @J7.a_2 @J7.c_2("mIsCustomCreatePoi") boolean mIsCustomCreatePoi;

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
