package com.talraria.core.bank.parser;

import O3.u_2;

import com.talraria.app.core.collaboration.observer.NewSortList;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

public final class PoiIdFilter implements CrawlerParameter, NewSortList.FindSomethingCondition, u_2 {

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
    public void a(boolean shouldShare) {
        if (shouldShare) {
            try {
                U3.a_2 parts = new U3.a_2(targetId);
                if (parts.b != null && parts.c != null) {
                    N3.c_2.F(parts.a, parts.toString());
                }
            } catch (Exception e) {
            }
        }
    }
}
