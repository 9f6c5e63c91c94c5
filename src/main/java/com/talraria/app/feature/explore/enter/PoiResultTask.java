/*
 * Handles two kinds of result, chosen by mode. Mode 0 gives a marker its loaded icon and raises it
 * above other markers. Any other mode merges a POI-bank result with vision data taken from a
 * FusionPoiRequestMgr.RequestBuilder: it flags when only visions exist, builds a bounding box from
 * them, removes visions already present in the bank (matched by googleId), and decides whether
 * vision data is disabled. The merged result, with an optional debug message, is then posted to
 * the main thread inside a TripTaskRunnable.
 */
package com.talraria.app.feature.explore.enter;

import android.app.Activity;
import android.text.TextUtils;

import filter.ListFilter;
import app.trip.task.TripTaskRunnable;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.POIV2;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PoiResultTask implements Runnable {

    /**
     * Roles depend on mode: in mode 0 target is a Marker, payload a BitmapDescriptor and extra a
     * PoiDataWrapper; in any other mode they are a RequestBuilder, an Activity and a POIsFragment.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int mode;

    /**
     * The parameter names fit only some uses; priority is the mode, and the other three take the
     * roles listed on the fields.
     */
    public PoiResultTask(Object marker, Object bitmap, Object fusionPoiRequestMgr, int priority) {
        mode = priority;
        target = marker;
        payload = bitmap;
        extra = fusionPoiRequestMgr;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Marker marker = (Marker) target;
                marker.setIcon((BitmapDescriptor) payload);
                marker.setAlpha(1f);
                // The offset keeps loaded markers above others: a wrapper zIndex of 5 gives 1005.
                marker.setZIndex(1000 + ((PoiDataWrapper) extra).zIndex);
                break;
            default:
                FusionPoiRequestMgr.RequestBuilder builder = (FusionPoiRequestMgr.RequestBuilder) target;
                Result result = builder.getPoiBankData();
                String msg = null;
                int visionsSize = 0;
                int poiBankSize = 0;
                // A result that is not POIV2 is passed on unchanged, with both debug counts at 0.
                if (result instanceof POIV2) {
                    List<Data> visions = builder.getVisionData();
                    POIV2 poiBankData = (POIV2) result;
                    List<DiscoverLayoutCell> poiBank = poiBankData.data();

                    // Both counts are taken here, before matched visions are removed, so the debug
                    // message reports the sizes before filtering.
                    if (false == builder.isVisionDirectly()) {
                        poiBankSize = (poiBank == null ? 0 : poiBank.size());
                        visionsSize = (visions == null ? 0 : visions.size());

                        // Taken before the matched visions are removed below
                        boolean hasVisions = visions != null && false == visions.isEmpty();

                        // Example: a bank of 0 items with 2 visions sets the flag, while a bank of
                        // 3 items with 2 visions clears it.
                        poiBankData.setPoiBankEmptyButVisionHave(poiBankSize == 0 && hasVisions);

                        if (poiBankData.isPoiBankEmptyButVisionHave() && hasVisions) {
                            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                            boolean hasPoint = false;
                            for (Data v : visions) {
                                LatLng latLng = v.latLng();
                                if (latLng != null) {
                                    boundsBuilder.include(latLng);
                                    hasPoint = true;
                                }
                            }
                            // No box is set when every vision lacks a LatLng, because an empty
                            // LatLngBounds.Builder cannot build.
                            if (hasPoint) {
                                poiBankData.setBBox(new POIV2.BBox(boundsBuilder.build()));
                            }
                        }

                        // Remove from visions all POIs that match data bank (by googleId)
                        if (poiBank != null && visions != null) {
                            Iterator<DiscoverLayoutCell> iterator = poiBank.iterator();
                            List<Data> matchedPois = new ArrayList<>();
                            while (iterator.hasNext()) {
                                DiscoverLayoutCell poiDataBankItem = iterator.next();
                                // This local extra hides the extra field inside the loop; the
                                // field is still used when posting the runnable below.
                                DiscoverSuggestionsResult.Extra extra = poiDataBankItem.extras();
                                Data searchedPoi = null;
                                searchedPoi = extra == null ? null : extra.poi();
                                String googleId = searchedPoi == null ? null : searchedPoi.googleId();
                                // Bank items without a googleId cannot be matched and are skipped.
                                if (TextUtils.isEmpty(googleId)) {
                                    continue;
                                }
                                // Every vision with this googleId is collected. Repeats across
                                // bank items are harmless, because removeAll removes each matched
                                // vision.
                                matchedPois.addAll(ListFilter.filter(visions, data -> googleId.equals(data.googleId())));
                            }
                            if (false == matchedPois.isEmpty()) {
                                visions.removeAll(matchedPois);
                            }
                        }

                        ((POIV2) result).setDisabledVision(poiBankSize == 0 || false == hasVisions).setExtraData(visions);

                    } else {
                        // When vision data is used directly, the bank list is emptied, vision is
                        // marked disabled, and both debug counts stay 0.
                        if (poiBank != null) {
                            poiBank.clear();
                        }
                        ((POIV2) result).setDisabledVision(true).setExtraData(visions);
                    }
                }

                Member member = AccountUtil.getInstance().getMember();
                String userId = member == null ? null : member.userId();
                // Debug counts are shown to one designated account only
                if(false == TextUtils.isEmpty(userId) && "demo_user".equals(userId)) msg = "vision : " + visionsSize + " poibank : " + poiBankSize;
                // Always posted, even for a non-POIV2 result; msg stays null unless the account
                // check above matched.
                Util.postOnMainThread(new TripTaskRunnable(msg, (Activity) payload, (POIsFragment) extra, builder, result));
                break;
        }
    }
}
