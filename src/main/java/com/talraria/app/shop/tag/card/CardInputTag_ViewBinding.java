/*
 * Binds CardInputTag's seven input fields and its save checkbox from an inflated view by id, after
 * the parent binding runs, and clears them again on unbind.
 */
package com.talraria.app.shop.tag.card;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CardInputTag_ViewBinding extends GoodsTag_ViewBinding
{
	private CardInputTag target;

	public CardInputTag_ViewBinding(CardInputTag target, View view)
	{
		// The parent binding receives only the view's context, not the view.
		super(target, view.getContext());
		this.target = target;

		// Each lookup fails at bind time if the id is missing or the view has another type,
		// instead of leaving the field null.
		target.mArea1 = Utils.findRequiredViewAsType(view, R.id.area1, "field 'mArea1'", EditText.class);
		target.mArea2 = Utils.findRequiredViewAsType(view, R.id.area2, "field 'mArea2'", EditText.class);
		target.mArea3 = Utils.findRequiredViewAsType(view, R.id.area3, "field 'mArea3'", EditText.class);
		target.mArea4 = Utils.findRequiredViewAsType(view, R.id.area4, "field 'mArea4'", EditText.class);
		target.mArea5 = Utils.findRequiredViewAsType(view, R.id.area5, "field 'mArea5'", EditText.class);
		target.mArea6 = Utils.findRequiredViewAsType(view, R.id.area6, "field 'mArea6'", EditText.class);
		target.mArea7 = Utils.findRequiredViewAsType(view, R.id.area7, "field 'mArea7'", EditText.class);
		target.mAllowSaveCreditCard = Utils.findRequiredViewAsType(view, R.id.allowSaveCreditCard, "field 'mAllowSaveCreditCard'", CheckBox.class);
	}

	@Override
	public void unbind()
	{
		CardInputTag target = this.target;
		// unbind may run only once. A second call throws because target has already been set to
		// null.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mArea1 = null;
		target.mArea2 = null;
		target.mArea3 = null;
		target.mArea4 = null;
		target.mArea5 = null;
		target.mArea6 = null;
		target.mArea7 = null;
		target.mAllowSaveCreditCard = null;
	}
}
