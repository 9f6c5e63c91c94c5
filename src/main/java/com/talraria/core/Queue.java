package com.talraria.core;

import G1.k_2;
import G1.l_2;

import I2.c_2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.feature.intro.NewIntroActivity;
import com.talraria.app.feature.journals.DeepLinkHandleActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;

import java.util.Iterator;

/**
 * Holds the app-wide request queue and cancels requests tagged with an activity when that activity
 * is destroyed, except for the activity types listed in onActivityDestroyed.
 */
public class Queue implements Application.ActivityLifecycleCallbacks
{
	public static Queue mRequest;

	private l_2 mRequestQueue;
	private Object mTag;

	public Queue() {}

	/**
	 * Returns null until init() has run.
	 */
	public static final Queue INSTANCE()
	{
		return mRequest;
	}

	public static final void init(Application application)
	{
		// Each call builds a new queue and registers one more lifecycle callback, so call it once.
		mRequest = new Queue(application);
	}

	public Queue(Application application)
	{
		mRequestQueue = i5.a_2.l(application, new c_2(false));
		application.registerActivityLifecycleCallbacks(this);
	}

	public l_2 requestQueue()
	{
		return mRequestQueue;
	}

	public <T> void addRequest(k_2 request)
	{
		requestQueue().a(request.setTag(null));
	}

	public <T> void addRequest(k_2 request, Object presenter)
	{
		mTag = presenter;
		requestQueue().a(request.setTag(presenter));
	}

	/**
	 * Matches tags by identity, not equals. A null tag throws; an unbuilt queue makes this a
	 * no-op.
	 */
	public void cancelRequests(Object presenter)
	{
		if (null != mRequestQueue)
		{
			if (presenter == null)
			{
				throw new IllegalArgumentException("Cannot cancelAll with a null tag");
			}

			synchronized (mRequestQueue.b)
			{
				Iterator<k_2> iterator = mRequestQueue.b.iterator();
				while (iterator.hasNext())
				{
					k_2 task = iterator.next();
					if (task.getTag() == presenter)
					{
						task.cancel();
					}
				}
			}
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		// Requests tagged with these activities keep running after the activity is destroyed.
		if (!(activity instanceof LogInActivity
				|| activity instanceof NewIntroActivity
				|| activity instanceof DeepLinkHandleActivity
				|| activity instanceof MainActivity
				|| activity instanceof TripPlansEditActivity))
		{
			cancelRequests(activity);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityResumed(Activity activity) {}

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
