/*
 * Click listener that passes every view click unchanged to the DraftsFragment it was built with.
 */
package com.talraria.app.feature.journals;

import android.view.View;

public final class DraftsClickListener
	implements View.OnClickListener
{
	public final DraftsFragment fragment;

	public DraftsClickListener(DraftsFragment f)
	{
		fragment = f;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.onClick(v);
	}
}
