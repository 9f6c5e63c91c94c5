/*
 * Merges newly picked photos into a POI's photo list, skipping any whose path is already present.
 * It records pending uploads and removals on the shared JournalDictionary entry for that trip and
 * POI. New photos get increasing sequence values, and an upload intent is dispatched if upload is
 * set.
 */
package com.talraria.app.feature.journals;

import android.content.Intent;

import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.core.bank.result.TripInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class JournalImageMergeTask
	implements Runnable
{
	public final JournalEditorActivity activity;
	/**
	 * Photos just picked; read only, filtered through a copy.
	 */
	public final List<ImageExt> selected;
	/**
	 * Photos already attached to the POI, compared with the picked ones by path.
	 */
	public final ArrayList<ImageExt> existing;
	/**
	 * Caller's list, mutated in place: new photos are appended and unmatched existing ones may be
	 * removed.
	 */
	public final List<ImageExt> target;
	/**
	 * Photos queued for removal; an empty list disables the second matching pass.
	 */
	public final List<ImageExt> current;
	public final PoiInTripWrapper poiWrapper;
	public final boolean upload;

	@Override
	public final void run()
	{
		JournalEditorActivity a = activity;
		// Copy, so that filtering never changes the caller's selected list.
		ArrayList<ImageExt> pickedPhotos = new ArrayList<>(selected);
		ArrayList<ImageExt> toRemove = new ArrayList<>();
		ArrayList<String> resKeyImport = new ArrayList<>();

		// resKeyImport index i matches selected index i, which the lookup below relies on.
		for (int i = 0; i < selected.size(); i++)
		{
			ImageExt u = selected.get(i);
			resKeyImport.add(u.getPath());
		}

		ArrayList<String> resKeyCurrent = new ArrayList<>();
		final ArrayList<ImageExt> currentPhotos = existing;

		for (int i = 0; i < currentPhotos.size(); i++)
		{
			ImageExt u = currentPhotos.get(i);
			resKeyCurrent.add(u.getPath());
		}

		// Photos already present (matched by path) are not imported again
		for (int i = 0; i < resKeyCurrent.size(); i++)
		{
			// indexOf returns the first match. For example, with picked paths [a, b] and existing
			// [b], only b is dropped, leaving [a] to import.
			int index = resKeyImport.indexOf(resKeyCurrent.get(i));

			if (index > -1) toRemove.add(selected.get(index));
		}

		pickedPhotos.removeAll(toRemove);
		List<ImageExt> updateList = target;
		updateList.addAll(pickedPhotos);

		final List<ImageExt> deleteList = current;
		final boolean currentDeleteEmpty = deleteList.isEmpty();

		// Runs only when there are existing photos and a removal is pending.
		if (!currentPhotos.isEmpty() && !currentDeleteEmpty)
		{
			removeDuplicatedPhotos:
			{
				toRemove.clear();
				for (int i = 0; i < resKeyImport.size(); i++)
				{
					int index = resKeyCurrent.indexOf(resKeyImport.get(i));

					if (index > -1) toRemove.add(currentPhotos.get(index));
				}

				if (toRemove.isEmpty()) break removeDuplicatedPhotos;

				// Removes from updateList every existing photo that was not picked again. For
				// example, with existing [b, c] and re-picked [b], c is removed.
				ArrayList<ImageExt> temp = new ArrayList<>(currentPhotos);
				temp.removeAll(toRemove);
				updateList.removeAll(temp);
			}
		}

		// The dictionary entry is touched only when something new was picked or removals are
		// queued.
		if (!pickedPhotos.isEmpty() || !currentDeleteEmpty)
		{
			PoiInTripWrapper poiInTripWrapper = poiWrapper;
			TripInfo poi = poiInTripWrapper.getPoiInTripRequest().tripInfo();

			final int tripId = a.mTripData.common().id();
			Intent intent = new Intent("action.edit.journal")
					.putExtra("flag.data.trip.id", tripId);
			JournalDictionary.JournalPoiWrapper mJournalPoiWrapper = JournalDictionary.getInstance().getPoiWrapper(String.valueOf(tripId), poi.mid());

			mJournalPoiWrapper.addPendingUploadPhotos(pickedPhotos);
			mJournalPoiWrapper.addPendingRemovePhotos(deleteList);
			mJournalPoiWrapper.setTripInfo(poi);

			if (!pickedPhotos.isEmpty())
			{
				// Photos are spaced 1E07 apart above the current maximum. For example, with a max
				// of 5, two photos get 10000005 and 20000005.
				final double SEQ_OFFSET = 1E07;
				BigDecimal seqNum = mJournalPoiWrapper.getCurrentMaxSeq();

				for (int i = 0; i < pickedPhotos.size(); i++)
				{
					ImageExt image = pickedPhotos.get(i);
					seqNum = seqNum.add(BigDecimal.valueOf(SEQ_OFFSET));
					image.setSeq(seqNum.toPlainString());
				}

				// Stored so the next batch continues above these values.
				mJournalPoiWrapper.setCurrentMaxSeq(seqNum);
			}

			// The wrapper state has already changed even when the upload intent is not dispatched.
			if (upload)
			{
				UploadJournalDataService.dispatchIntent(a, intent);
			}
		}
	}

	public JournalImageMergeTask(JournalEditorActivity act, List<ImageExt> photos, ArrayList<ImageExt> existingPhotos, List<ImageExt> resultList, List<ImageExt> removeList, PoiInTripWrapper wrapper, boolean enableUpload)
	{
		activity = act;
		selected = photos;
		existing = existingPhotos;
		target = resultList;
		current = removeList;
		poiWrapper = wrapper;
		upload = enableUpload;
	}
}
