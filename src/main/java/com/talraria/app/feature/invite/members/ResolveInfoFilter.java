/*
 * A Guava predicate that picks share targets. Mode 0 keeps a ResolveInfo whose package is listed
 * in the activity's mPkgNames and whose activity class name is not listed in mExcludings. Any
 * other mode tests whether a String equals the activity class name of the captured ResolveInfo.
 */
package com.talraria.app.feature.invite.members;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

public final class ResolveInfoFilter implements Predicate {
    private final int mode;
    private final Object target;

    public ResolveInfoFilter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean apply(Object t) {
        final Object target = this.target;
        boolean result = false;
        switch (mode) {
            case 0 -> {
                ResolveInfo info = (ResolveInfo) t;
                ShareOptsActivity activity = (ShareOptsActivity) target;

                // This stays null when info or its activityInfo is null. PackageNameFilter mode 0
                // then matches nothing, so filterByPn is false.
                String pkgName = null;

                if (info != null) {
                    ActivityInfo activityInfo = info.activityInfo;
                    if (activityInfo != null) {
                        pkgName = activityInfo.applicationInfo.packageName;
                    }
                }

                // Collections2.filter returns a filtered view; a non-empty view means at least one
                // listed name equals pkgName.
                final boolean filterByPn = !Collections2.filter(activity.mPkgNames, new PackageNameFilter(pkgName, 0)).isEmpty();

                final String name = info.activityInfo.name;

                // Keep allowed packages whose activity is not excluded
                result = filterByPn && Collections2.filter(activity.mExcludings, new PackageNameFilter(name, 1)).isEmpty();
            }
            default -> {
                String id = (String) t;
                ResolveInfo info = (ResolveInfo) target;
                // A null captured info gives false instead of a match.
                result = info != null && info.activityInfo.name.equals(id);
            }
        }
        return result;
    }
}
