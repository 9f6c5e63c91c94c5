/*
 * Forwards each broadcast intent it receives to the listener given at construction. When that
 * listener is null, incoming broadcasts are ignored and nothing is forwarded.
 */
package com.talraria.app.feature.trip.container.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ContainerBookingNoteDataReceiver extends BroadcastReceiver
{
	public interface ContainerBookingNoteDataListener
	{
		void onDataReceived(Intent intent);
	}

	/**
	 * Set once in the constructor and checked for null on every broadcast.
	 */
	ContainerBookingNoteDataListener mCallback;

	public ContainerBookingNoteDataReceiver(ContainerBookingNoteDataListener callback)
	{
		mCallback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (mCallback != null)
		{
			mCallback.onDataReceived(intent);
		}
	}
}
