/*
 * Renders one list row from a header item and a footer item, passing each the same position and
 * PoiInTripWrapper; mHeader and mFooter must be assigned before updateView runs.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;

import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

public class JournalMixHeaderFooter extends PoiSeqItem {
	PoiSeqItem mHeader;
	PoiSeqItem mFooter;

	public JournalMixHeaderFooter(Context context, View itemView) {
		super(context, itemView);
	}

	@Override
	public final void updateView(int position, Object object) {
		PoiInTripWrapper wrapper = ((PoiInTripWrapper) object);
		mHeader.updateView(position, wrapper);
		mFooter.updateView(position, wrapper);
	}
}
