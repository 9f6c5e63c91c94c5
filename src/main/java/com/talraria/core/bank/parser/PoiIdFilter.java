/*
 * Carries one target id and uses it three ways: filling "gotoDetail" scripts through
 * Poi3G.buildDirectDetailUrl, matching trip wrappers whose POI object id equals it, and, when
 * completion asks to share, saving an ErrorReportData built from the id if it is valid.
 */
package com.talraria.core.bank.parser;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.errorreport.ErrorReportData;

import com.talraria.app.core.collaboration.observer.NewSortList;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

public final class PoiIdFilter implements CrawlerParameter, NewSortList.FindSomethingCondition, FeatureManager.Callback {

    public final String targetId;

    public PoiIdFilter(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public String generatedJS(String key, String js) {
        return Poi3G.buildDirectDetailUrl(targetId, key, js);
    }

    @Override
    public boolean test(PoiInTripWrapper wrapper) {
        if (wrapper.isPoi()) {
            String objectId = wrapper.getPoiInTripRequest().getObjectId();
            if (targetId.equals(objectId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCompleted(boolean shouldShare) {
        if (shouldShare) {
            try {
                ErrorReportData parts = new ErrorReportData(targetId);
                if (parts.isValid()) {
                    parts.save();
                }
            } catch (Exception e) {
            }
        }
    }
}
