/*
 * Runnable that acts on a JournalEditorActivity by kind: it clears the saving hint or triggers the
 * copy-trip control.
 */
package com.talraria.app.feature.journals;

import android.widget.TextView;

import com.talraria.app.R;

public final class JournalEditorTask
	implements Runnable
{
	public final JournalEditorActivity activity;
	public final int kind;

	@Override
	public final void run()
	{
		JournalEditorActivity a = activity;
		switch (kind)
		{
			case 0:
			{
				TextView hintSaving = a.mSavingHintSaving;
				// The hint view may be absent, in which case nothing happens.
				if (null != hintSaving)
				{
					hintSaving.setText(null);
				}
				break;
			}
			default:
			{
				// callOnClick invokes the view's click listener directly, without the sound or
				// accessibility event of performClick.
				a.findViewById(R.id.smtCopyTrip).callOnClick();
			}
		}
	}

	public JournalEditorTask(JournalEditorActivity activityInstance, int code)
	{
		this.kind = code;
		activity = activityInstance;
	}
}
