/*
 * Sets the adapter's IMAGE_SIZE to the pixel size of the t48 dimension, read through the resources
 * of the source view's context; it holds no views or listeners.
 */
package com.talraria.app.feature.trip.onMap.mapInfo;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class SimpleMapInfoWindowAdapter_ViewBinding implements Unbinder {

    @Deprecated
    public SimpleMapInfoWindowAdapter_ViewBinding(SimpleMapInfoWindowAdapter target, View source) {
        Context context = source.getContext();
        Resources res = context.getResources();

        target.IMAGE_SIZE = res.getDimensionPixelSize(R.dimen.t48);
    }

    @Override
    public void unbind() {

    }
}
