/*
 * Adds the title view to CardInputTag's bindings and clears it on unbind.
 */
package com.talraria.app.shop.tag.card;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsPayWayCreditCardInputTag_ViewBinding extends CardInputTag_ViewBinding
{
	private GoodsPayWayCreditCardInputTag target;

	public GoodsPayWayCreditCardInputTag_ViewBinding(GoodsPayWayCreditCardInputTag target, View view)
	{
		super(target, view);
		this.target = target;

		target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
	}

	@Override
	public final void unbind()
	{
		GoodsPayWayCreditCardInputTag target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// This class's own target check runs first. Then super.unbind clears the base fields and
		// applies its own once-only check.
		target.mTitle = null;

		super.unbind();
	}
}
