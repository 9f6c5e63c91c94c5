package com.talraria.core;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import android.app.Application;

import com.talraria.app.AppParams;

public class DefaultInstance extends Application
{
    private RequestQueue mRequestQueue;

    private static DefaultInstance instance = new DefaultInstance();

    private DefaultInstance() { }

    public static final DefaultInstance newInstance()
    {
        return instance;
    }

    public RequestQueue getRequestQueue()
    {
        // The queue is created on the first call, and every later call returns that same queue. It
        // reads its cache folder through the app's context, since this instance is made with new.
        if( mRequestQueue == null )
        {
            mRequestQueue = Volley.newRequestQueue(AppParams.getInstance(), (com.android.volley.toolbox.BaseHttpStack) null);
        }

        return mRequestQueue;
    }

}
