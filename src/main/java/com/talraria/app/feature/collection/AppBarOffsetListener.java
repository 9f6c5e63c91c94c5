/*
 * Forwards each app bar offset change, unchanged, to one of three host screens picked by the kind
 * fixed at construction.
 */
package com.talraria.app.feature.collection;

import com.talraria.app.core.CommonActivity;
import com.talraria.app.personal.PersonalActivity;
import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final int kind;
    public final CommonActivity activity;

    public AppBarOffsetListener(CommonActivity host, int kind) {
        this.kind = kind;
        activity = host;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Kinds 0 and 1 reach instance methods and any other value reaches a static helper. The
        // host must be the matching activity type, or the cast throws ClassCastException.
        switch (kind) {
            case 0: ((CollectionsFolderActivity) activity).updateAppBarOffset(appBarLayout, verticalOffset); break;
            case 1: ((CollectionsFolderSelectorActivity) activity).onAppBarOffsetChanged(appBarLayout, verticalOffset); break;
            default: PersonalActivity.applyScrollAnimation((PersonalActivity) activity, appBarLayout, verticalOffset); break;
        }
    }
}
