/*
 * Inflates the invitations layout, passes its toolbar to OffLineActivity.initActionBar and calls
 * makeStatusTransparent; it has no other behavior.
 */
package com.talraria.app.feature.about;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;

public class InvitationsActivity extends OffLineActivity
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitations);
		OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
		makeStatusTransparent(true);
	}

	/**
	 * Empty override, so network status updates have no effect on this screen.
	 */
	@Override
	public final void notifyNetworkStatus(int status, int segmentId)
	{

	}
}
