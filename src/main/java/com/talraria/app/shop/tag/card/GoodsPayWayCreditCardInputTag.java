/*
 * Concrete card-entry tag that shows the detected brand as the start drawable of its title row.
 */
package com.talraria.app.shop.tag.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;

public class GoodsPayWayCreditCardInputTag extends CardInputTag
{
	@BindView(R.id.title)
	TextView mTitle;

	@Override
	public final void setBrandIcon(int iconResId)
	{
		mTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0);
	}

	@Override
	public final void updateView(int methodStyle, Object object)
	{
		// bindCard clears the fields with the watchers off, so the icon is reset here to the
		// generic card. methodStyle is not used.
		bindCard(object);

		setBrandIcon(R.drawable.ic_credit_card);
	}

	public GoodsPayWayCreditCardInputTag(int itemViewTypeOrLayoutId
			, Context context
			, View.OnClickListener onClickListener
			, ViewGroup container)
	{
		super(itemViewTypeOrLayoutId, context, onClickListener, container);
	}
}
