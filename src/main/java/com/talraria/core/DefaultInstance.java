package com.talraria.core;

import G1.l_2;

import android.app.Application;

public class DefaultInstance extends Application
{
    private l_2 mRequestQueue;

    private static DefaultInstance instance = new DefaultInstance();

    private DefaultInstance() { }

    public static final DefaultInstance newInstance()
    {
        return instance;
    }

    public l_2 getRequestQueue()
    {
        // The queue is created on the first call, and every later call returns that same queue.
        if( mRequestQueue == null )
        {
            mRequestQueue = i5.a_2.l(this, null);
        }

        return mRequestQueue;
    }

}
