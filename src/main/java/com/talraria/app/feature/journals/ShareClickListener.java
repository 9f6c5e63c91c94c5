package com.talraria.app.feature.journals;

import android.view.View;

import com.talraria.app.R;

public final class ShareClickListener
	implements View.OnClickListener
{
	public final JournalCoverActivity activity;
	public final k6.l_2 listener;

	public ShareClickListener(JournalCoverActivity a, k6.l_2 l)
	{
		activity = a;
		listener = l;
	}

	@Override
	public final void onClick(View v)
	{
		JournalCoverActivity context = activity;
		// The listener is notified first, then the click is forwarded to the activity's share
		// view.
		listener.b(3);
		context.findViewById(R.id.share).performClick();
	}
}
