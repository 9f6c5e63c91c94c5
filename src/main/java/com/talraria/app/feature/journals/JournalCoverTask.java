/*
 * Runnable that, for kind 0, positions a coach mark around its target. Otherwise it finds the
 * first journal photo among the trip's POI wrappers on the current thread. It then posts
 * JournalActionTask kind 0 to the main thread to apply that photo as the cover.
 */
package com.talraria.app.feature.journals;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.util.Util;

import java.util.List;

public final class JournalCoverTask
	implements Runnable
{
	public final int kind;
	public final Object target;

	@Override
	public final void run()
	{
		switch (kind)
		{
			case 0: JournalCommentsCoachMark.layoutAroundTarget((JournalCommentsCoachMark) target); break;
			default:
			{
				JournalCoverActivity a = (JournalCoverActivity) target;
				ImageExt i = null;

				final SortedList listWrapper = PoiInTripWrapperMgr.getOrCreate(a).getSortedListWrappers();
				// A null sorted list counts as empty, so the loop is skipped and i stays null.
				final int size = (null == listWrapper) ? 0 : listWrapper.size();
				PoiInTripWrapper wrapper;

				// First journal photo of the trip becomes the cover
				for (int index = 0; index < size; index++)
				{
					wrapper = (PoiInTripWrapper) listWrapper.get(index);

					// Only wrappers with journaling enabled and a non-empty photo list qualify;
					// the scan stops at the first match.
					if (wrapper.isJournalEnabled())
					{
						List list = wrapper.getJournalUri();

						if (!list.isEmpty())
						{
							i = (ImageExt) list.get(0);
							break;
						}
					}
				}

				// Posted even when no photo was found; the action task then leaves the cover
				// unchanged.
				Util.postOnMainThread(new JournalActionTask(0, a, i));
			}
		}
	}

	public JournalCoverTask(Object targetRef, int code)
	{
		kind = code;
		target = targetRef;
	}
}
