/*
 * Runnable that carries out one of several journal UI actions, chosen by kind. first and second
 * are untyped and are cast to whatever that case expects.
 */
package com.talraria.app.feature.journals;

import android.app.Activity;

import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.core.bank.result.Trip;

import java.util.Map;

public final class JournalActionTask
	implements Runnable
{
	/**
	 * Selects the case in run(); a first/second pair that does not match the case's casts throws
	 * ClassCastException.
	 */
	public final int kind;
	public final Object first;
	public final Object second;

	@Override
	public final void run()
	{
		switch (kind)
		{
			// Upload finished: the UI callback learns the journal id and tags are refreshed. The
			// poi wrapper, if any, has its reordering locked before its content tag is told it
			// changed.
			case 1:
			{
				UploadJournalDataService.UICallback cb = JournalDictionary.getInstance().mUICallback;
				JournalDictionary.JournalWrapper r = (JournalDictionary.JournalWrapper) first;

				if (cb != null) {
					cb.onCompleted(r.getJournalId());
				}

				r.notifyTagChanged();

				JournalDictionary.JournalPoiWrapper wrapper = (JournalDictionary.JournalPoiWrapper) second;

				if (wrapper != null) {
					wrapper.setLockReorder(true);

					JournalContentTag ct = wrapper.getJournalContentTag();

					if (ct != null)
					{
						ct.onPoiWrapperChanged(wrapper);
					}
				}
				break;
			}
			// Failure path: when retry is impossible, each poi wrapper's content tag is updated.
			// Then the callback gets "fail" and the UI callback gets onStarted.
			case 2:
			{
				JournalDictionary.JournalWrapper r = (JournalDictionary.JournalWrapper) first;

				if (!r.canRetry()) {
					for (Map.Entry<String, JournalDictionary.JournalPoiWrapper> set : ((Map<String, JournalDictionary.JournalPoiWrapper>) r.getPoiWrappers()).entrySet()) {

						final JournalDictionary.JournalPoiWrapper wrapper = set.getValue();

						// A null wrapper in the map is skipped through the null-safe tag lookup.
						JournalContentTag ct = wrapper == null ? null : wrapper.getJournalContentTag();
						if (ct != null) ct.onPoiWrapperUpdated(wrapper);
					}
				}
				((UploadJournalDataService.Callback) second).onResult("fail", r, false);

				UploadJournalDataService.UICallback cb = JournalDictionary.getInstance().mUICallback;

				if (cb != null) {
					cb.onStarted(r.getJournalId());
				}
				break;
			}
			case 4:
			{
				JournalEditorActivity a = (JournalEditorActivity) first;
				JournalCommentsCoachMark hint = (JournalCommentsCoachMark) second;

				// Fragment transactions can throw IllegalStateException once the activity state is
				// saved. The exception is caught and printed, so the hint is simply not shown.
				try {
					hint.show(a.getSupportFragmentManager(), "");
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;
			}
			case 5: SocialEventsCollections.removeByActivity((SocialEventsCollections) first, (Activity) second); break;
			// Although default comes before cases 0 and 3, it only handles kinds with no matching
			// case, such as 6.
			default: SocialEventsCollections.removeByRecognizedKey((SocialEventsCollections) first, (String) second); break;
			case 0:
			{
				JournalCoverActivity a = (JournalCoverActivity) first;
				ImageExt i = (ImageExt) second;

				// A null image, passed by JournalCoverTask when no journal photo exists, leaves
				// the current cover untouched.
				if (null != i) {
					a.mImage = i;
					a.loadCover(i.getUri());
				}
				break;
			}
			case 3:
			{
				JournalEditorActivity a = (JournalEditorActivity) first;
				Trip trip = (Trip) second;

				JournalEditorActivity.applyTrip(a, trip);
				break;
			}
		}
	}

	public JournalActionTask(int code, Object arg1, Object arg2)
	{
		kind = code;
		first = arg1;
		second = arg2;
	}
}
