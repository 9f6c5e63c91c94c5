/*
 * Callback adapter for JournalCoverActivity. It serves activity results selected by kind, plus
 * publish completion.
 */
package com.talraria.app.feature.journals;

import android.net.Uri;

import androidx.activity.result.ActivityResult;

import com.talraria.app.util.Shot;

public final class JournalCoverCallback
	implements androidx.activity.result.ActivityResultCallback
		, JournalPublishRequest.PublishCallback
{
	public final int kind;
	public final JournalCoverActivity activity;

	@Override
	public final void onActivityResult(Object result)
	{
		JournalCoverActivity a = activity;
		switch (kind)
		{
			// Permission result: the change-photo button is clicked again only once storage
			// permission is no longer missing.
			case 0:
				if (!Shot.hasMissingStoragePermission(a)) a.mChangePhotoBtn.performClick();
				break;
			// kind 1 expects a picked Uri; any other kind expects an ActivityResult from the cover
			// editor.
			case 1: JournalCoverActivity.onCoverPicked(a, (Uri) result); break;
			default: JournalCoverActivity.onEditCoverResult(a, (ActivityResult) result); break;
		}
	}

	@Override
	public final void onPublished(String journalId, String tripId)
	{
		JournalCoverActivity.onPublishResult(activity, journalId);
	}

	public JournalCoverCallback(JournalCoverActivity activityInstance, int code)
	{
		this.kind = code;
		activity = activityInstance;
	}
}
