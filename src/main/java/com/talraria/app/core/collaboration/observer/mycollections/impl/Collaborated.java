/*
 * Base class for the collection handlers; it only keeps the Context passed to its constructor.
 */
package com.talraria.app.core.collaboration.observer.mycollections.impl;

import android.content.Context;

class Collaborated
{
    private Context mContext;

    public Collaborated(Context context)
    {
        mContext = context;
    }
}
