/*
 * Wraps one goods detail tag, picked by view type, inside a journal product row and forwards
 * updates to it. View type 14 gives customer service, 15 cautions and 16 cancel rules; any other
 * type leaves the row empty, and updateView then does nothing. Data may come as a
 * PoiInTripWrapper, whose product is unwrapped, or as a Product; other objects are ignored.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.tag.GoodsCancelRulesTag;
import com.talraria.app.shop.tag.GoodsCautionsTag;
import com.talraria.app.shop.tag.GoodsCustomersServiceTag;

public class JournalProductExtrasTag extends PoiSeqItem {

	private Tag mTag = null;

	public JournalProductExtrasTag(int viewType, Context context, View.OnClickListener listener, ViewGroup viewGroup) {
		super(R.layout.adapter_journal_product_extras, context, viewGroup);
		switch (viewType) {
			case 14: {
				mTag = new GoodsCustomersServiceTag(context, viewGroup, listener);
				break;
			}
			case 15: {
				mTag = new GoodsCautionsTag(context, viewGroup, listener);
				break;
			}
			case 16: {
				mTag = new GoodsCancelRulesTag(context, viewGroup, listener);
				break;
			}
		}

        // The tag's view is appended inside this row's root layout, which must be a ViewGroup.
        if(mTag != null) {
			ViewGroup group = (ViewGroup) itemView;
			group.addView(mTag.itemView);
		}
	}

	@Override
	public final void updateView(int position, Object object) {
		if(mTag != null) {
			if(object instanceof PoiInTripWrapper) {
				mTag.updateView(position, ((PoiInTripWrapper) object).getProduct());
			} else if(object instanceof Product) {
				mTag.updateView(position, object);
			}
		}
	}
}
