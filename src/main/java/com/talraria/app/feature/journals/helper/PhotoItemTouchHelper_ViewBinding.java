/*
 * Fills PhotoItemTouchHelper.dragElevation from the R.dimen.t32 dimension, as whole pixels read
 * through the root view's resources. unbind has nothing to release.
 */
package com.talraria.app.feature.journals.helper;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class PhotoItemTouchHelper_ViewBinding implements Unbinder {

    @Deprecated
    public PhotoItemTouchHelper_ViewBinding(PhotoItemTouchHelper helper, View root) {
        final Context context = root.getContext();
        final Resources res = context.getResources();

        helper.dragElevation = res.getDimensionPixelSize(R.dimen.t32);
    }

    @Override
    public final void unbind() {

    }
}
