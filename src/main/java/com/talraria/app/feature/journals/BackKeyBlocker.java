/*
 * Dialog key listener that consumes every key event, so back cannot dismiss the dialog.
 */
package com.talraria.app.feature.journals;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyBlocker
	implements DialogInterface.OnKeyListener
{
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		return true;
	}
}
