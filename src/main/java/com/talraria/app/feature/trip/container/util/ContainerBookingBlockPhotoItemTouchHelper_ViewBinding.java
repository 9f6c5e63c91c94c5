/*
 * Reads R.dimen.t32 from the source view's resources as a whole pixel size into the helper's
 * dragElevation field. unbind does nothing, because only a primitive value is bound.
 */
package com.talraria.app.feature.trip.container.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class ContainerBookingBlockPhotoItemTouchHelper_ViewBinding implements Unbinder
{
	@Deprecated
	public ContainerBookingBlockPhotoItemTouchHelper_ViewBinding(ContainerBookingBlockPhotoItemTouchHelper helper, View source)
	{
		Context context = source.getContext();
		Resources res = context.getResources();

		helper.dragElevation = res.getDimensionPixelSize(R.dimen.t32);
	}

	@Override
	public void unbind()
	{

	}
}
