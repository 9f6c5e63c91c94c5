/*
 * Holder for the add-cover row that only keeps a PoiInTripWrapper for callers to set and read.
 * updateView is empty, so binding a position changes nothing here.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

public class JournalAddCoverTag extends Tag {

    public static final int POSITION_ADD_BTN = 1;

    private PoiInTripWrapper mPoiWrapper;

    float _T33;

    public final PoiInTripWrapper getPoiWrapper() {
        return mPoiWrapper;
    }

    public final void setPoiWrapper(PoiInTripWrapper poiWrapper) {
        mPoiWrapper = poiWrapper;
    }

    public JournalAddCoverTag(int viewType, Context context, ViewGroup parent) {
        super(viewType, context, parent);
    }

    @Override
    public final void updateView(int position, Object object) {

    }
}
