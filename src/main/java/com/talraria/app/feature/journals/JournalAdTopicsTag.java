/*
 * Row holder that delegates to a DiscoverADTopicItemTag. Binding passes it the layout cell of a
 * PoiInTripWrapper, and taps on discoverItem go to its onClick.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;

import butterknife.BindDimen;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverADTopicItemTag;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

public class JournalAdTopicsTag extends PoiSeqItem {

    @BindDimen(R.dimen.t16) int _T16;
    DiscoverADTopicItemTag mTag;

    public JournalAdTopicsTag(Context context, View view) {
        super(context, view);
    }

    @Override
    public final void updateView(int position, Object object) {
        // Any other object is ignored, and with no delegate set, both binding and clicks do
        // nothing.
        if(!(object instanceof PoiInTripWrapper)) return;
        PoiInTripWrapper poi = (PoiInTripWrapper) object;
        if(mTag != null) mTag.updateView(position, poi.getLayoutCell());
    }

    @OnClick(R.id.discoverItem)
    public void onClick(View v) {
        if(mTag != null) mTag.onClick(v);
    }
}
