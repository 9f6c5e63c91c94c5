/*
 * Copies the _t33 dimension resource, as an unrounded float in pixels, into the target's _T33
 * field when constructed. Unbind has nothing to release.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class JournalAddCoverTag_ViewBinding implements Unbinder {
    @Deprecated
    public JournalAddCoverTag_ViewBinding(JournalAddCoverTag target, View source) {
        Context context = source.getContext();
        target._T33 = context.getResources().getDimension(R.dimen._t33);
    }

    @Override
    public void unbind() {
    }
}
