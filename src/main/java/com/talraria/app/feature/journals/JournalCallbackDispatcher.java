/*
 * Single callback adapter that implements four listener interfaces for several journal screens.
 * The kind code and the untyped target decide what each callback does. Callers must only invoke
 * the interface matching the target's type, since every method casts target without checking.
 */
package com.talraria.app.feature.journals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;

import com.talraria.app.R;
import com.talraria.app.feature.discover.ArticlePass;

public final class JournalCallbackDispatcher
	implements androidx.activity.result.ActivityResultCallback
		, ArticlePass.OnPassListener
		, JournalOptBottomSheet.Callback
		, JournalHintSmartPhotosDialog.JournalHintSmartPhotosCallback
{
	/**
	 * Used only by onActivityResult and onItemSelected; onPass and onPhotosPicked ignore it.
	 */
	public final int kind;
	public final Object target;

	@Override
	public final void onActivityResult(Object result)
	{
		switch (kind)
		{
			case 0:
			{
				DraftsFragment f = (DraftsFragment) target;
				f.mRecyclerView.setAdapter(null);
				f.notifyObserverOnRefresh();
				break;
			}
			// Any kind other than 0 treats target as JournalsFragment.
			default:
			{
				JournalsFragment f = (JournalsFragment) target;

				// Result code -2 switches to the "my trip" group
				if (((ActivityResult) result).getResultCode() == -2)
				{
					Activity activity = f.getActivity();
					View view = null == activity ? null : activity.findViewById(R.id.btMyTripGroup);

					// The click happens only when the group button is not already selected, so an
					// active group is not toggled again.
					if (null != view && !view.isSelected())
					{
						view.performClick();
					}
				}
			}
		}
	}

	@Override
	public final void onItemSelected(int which)
	{
		switch (kind)
		{
			case 2:
			{
				JournalFlowReading r = (JournalFlowReading) target;
				// which 0 maps to the copy event id, 2 to the share event id, and any other value
				// to 0.
				r.trackEvent(which != 0
						? (which != 2 ? 0 : R.id.Discover_D_Share_D_JournalShare)
						: R.id.Discover_D_Copy_D_JournalCopy);
				break;
			}
			default: JournalOptBottomSheet.performOptionAction((JournalOptBottomSheet) target, which);
		}
	}

	@Override
	public final void onPass(Context context, String placeName, String placeImg, Intent intent)
	{
		// target must be a DeepLinkHandleActivity. The intent is started before finish(), so the
		// deep-link screen closes behind it.
		DeepLinkHandleActivity a = (DeepLinkHandleActivity) target;
		a.startActivity(intent);
		a.finish();
	}

	@Override
	public final void onPhotosPicked(Activity activity, Intent intent, boolean granted)
	{
		JournalHintSmartPhotosDialog.onGalleryPermissionResult((JournalHintSmartPhotosDialog) target, activity, intent, granted);
	}

	public JournalCallbackDispatcher(Object target, int kindCode)
	{
		kind = kindCode;
		this.target = target;
	}
}
