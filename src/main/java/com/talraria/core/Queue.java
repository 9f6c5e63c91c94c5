/*
 * Holds one app-wide Volley RequestQueue, made by init(Application), whose HTTP stack passes every
 * URL through standIn. As an activity lifecycle listener it cancels requests tagged with an
 * activity when that activity is destroyed. Five listed activity types are exempt. INSTANCE()
 * returns null until init has run.
 */
package com.talraria.core;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.feature.intro.NewIntroActivity;
import com.talraria.app.feature.journals.DeepLinkHandleActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;

import java.util.Iterator;

public class Queue implements Application.ActivityLifecycleCallbacks
{
	/**
	 * Set only by init(); a later init replaces it with a new queue.
	 */
	public static Queue mRequest;

	private RequestQueue mRequestQueue;
	/**
	 * Presenter from the latest tagged addRequest, cleared when that same activity is destroyed.
	 */
	private Object mTag;

	public Queue() {}

	public static final Queue INSTANCE()
	{
		return mRequest;
	}

	public static final void init(Application application)
	{
		mRequest = new Queue(application);
	}

	public Queue(Application application)
	{
		// HurlStack calls standIn on each request's URL before connecting.
		mRequestQueue = Volley.newRequestQueue(application, new HurlStack(Queue::standIn));
		application.registerActivityLifecycleCallbacks(this);
	}

	/**
	 * With the system property talraria.server set (e.g. "http://127.0.0.1:8080", the stand-in
	 * server), any http(s) URL goes to that scheme, host and port, path and query kept; unset, URLs
	 * stay as given.
	 */
	public static String standIn(String url)
	{
		okhttp3.HttpUrl to = okhttp3.HttpUrl.parse(System.getProperty("talraria.server", ""));
		okhttp3.HttpUrl from = to == null || url == null ? null : okhttp3.HttpUrl.parse(url);
		return from == null ? url : from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
	}

	/** The same for the app's OkHttp clients. */
	public static final okhttp3.Interceptor STAND_IN = chain -> chain.proceed(chain.request().newBuilder().url(standIn(chain.request().url().toString())).build());

	public RequestQueue requestQueue()
	{
		return mRequestQueue;
	}

	public <T> void addRequest(Request request)
	{
		// A null tag never matches in cancelRequests, so these requests are only cancelled by
		// other means.
		requestQueue().add(request.setTag(null));
	}

	public <T> void addRequest(Request request, Object presenter)
	{
		mTag = presenter;
		// Requests are later matched by this exact object, not by equality.
		requestQueue().add(request.setTag(presenter));
	}

	public void cancelRequests(Object presenter)
	{
		if (null != mRequestQueue)
		{
			if (presenter == null)
			{
				throw new IllegalArgumentException("Cannot cancelAll with a null tag");
			}

			// Identity comparison: only requests tagged with this very object are cancelled.
			mRequestQueue.cancelAll(task -> task.getTag() == presenter);
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		if (mTag == activity) mTag = null;
		// Requests tagged with one of these five activity types keep running when it is destroyed.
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
