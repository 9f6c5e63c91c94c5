/*
 * Snackbar action that dismisses the snackbar, then triggers the cover activity's share button.
 */
package com.talraria.app.feature.journals;

import android.view.View;

import com.talraria.app.R;

public final class ShareClickListener
	implements View.OnClickListener
{
	public final JournalCoverActivity activity;
	public final com.google.android.material.snackbar.Snackbar listener;

	public ShareClickListener(JournalCoverActivity a, com.google.android.material.snackbar.Snackbar l)
	{
		activity = a;
		listener = l;
	}

	@Override
	public final void onClick(View v)
	{
		JournalCoverActivity context = activity;
		listener.dismiss();
		// performClick reuses the share view's own click handler rather than repeating the share
		// logic.
		context.findViewById(R.id.share).performClick();
	}
}
