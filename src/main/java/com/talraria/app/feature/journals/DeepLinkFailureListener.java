/*
 * Closes the deep-link activity when the task this is attached to fails, so that screen ends
 * without handling the link.
 */
package com.talraria.app.feature.journals;

import com.google.android.gms.tasks.OnFailureListener;

public final class DeepLinkFailureListener implements OnFailureListener {
    public final DeepLinkHandleActivity activity;

    public DeepLinkFailureListener(DeepLinkHandleActivity context) {
        activity = context;
    }

    @Override
    public final void onFailure(Exception e) {
        activity.finish();
    }
}
