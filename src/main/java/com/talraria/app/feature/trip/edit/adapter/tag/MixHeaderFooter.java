/*
 * Combines an EdgeHeader1 and an EdgeFooter1 inside one row layout, building both from child views
 * of that layout. Each update goes to both parts. Before each update, this row's 24-hour setting
 * is copied into both parts so they show times the same way. The object must be a
 * PoiInTripWrapper, because it is cast without a check.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

public class MixHeaderFooter extends PoiSeqItem {

    EdgeFooter1 mFooter;
    EdgeHeader1 mHeader;

    public MixHeaderFooter(Context context, View.OnClickListener onClickListener, ViewGroup parent, boolean blurImage) {
        super(R.layout.adapter_my_trip_plan_edit_item_mix_header_footer, context, parent);
        // Header and footer share one click listener; only the footer receives blurImage.
        mFooter = new EdgeFooter1(context, $(R.id.planEditFooter), onClickListener, blurImage);
        mHeader = new EdgeHeader1(context, $(R.id.planEditHeader), onClickListener);
    }

    @Override
    public final void updateView(int position, Object object) {
        PoiInTripWrapper wrapper = (PoiInTripWrapper) object;
        boolean is24TimeFormat = isTimeFormat24();
        EdgeHeader1 header = this.mHeader;
        header.setTimeFormat24(is24TimeFormat);
        header.updateView(position, wrapper);
        EdgeFooter1 footer = this.mFooter;
        footer.setTimeFormat24(is24TimeFormat);
        footer.updateView(position, wrapper);
    }
}
