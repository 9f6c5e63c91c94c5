/*
 * Copies the ten share-text format strings from the resources of the given view's context into a
 * GetSimpleTrip's fields, the same fields marked with BindString.
 */
package com.talraria.app.feature.trip.enter.service;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class GetSimpleTrip_ViewBinding implements Unbinder {

    @Deprecated
    public GetSimpleTrip_ViewBinding(GetSimpleTrip target, View source) {

        // Any view works as the source, since only its context's resources are read.
        Context context = source.getContext();
        Resources res = context.getResources();

        target.FORMAT_TIME_DURATION = res.getString(R.string.format_simple_text_trip_time);
        target.FORMAT_DAY = res.getString(R.string.format_simple_text_trip_day);
        target.FORMAT_STAY_DESCRIPTION = res.getString(R.string.format_simple_text_trip_stay_where);
        target.FORMAT_TRANSIT = res.getString(R.string.format_simple_text_trip_transit);
        target.FORMAT_DRIVING = res.getString(R.string.format_simple_text_trip_driving);
        target.FORMAT_WALKING = res.getString(R.string.format_simple_text_trip_walking);
        target.FORMAT_USER_SHARE = res.getString(R.string.format_simple_text_trip_share_title);
        target.FORMAT_SHARED_URL_TITLE = res.getString(R.string.format_simple_text_trip_share_url_title);
        target.FORMAT_CUSTOMIZE_TIME = res.getString(R.string.format_simple_text_trip_custom_time);
        target.FORMAT_FOOTER = res.getString(R.string.format_simple_text_trip_share_footer);
    }

    /**
     * Only strings are assigned, with no listeners or views kept, so there is nothing to release
     * here.
     */
    @Override
    public final void unbind() {

    }
}
