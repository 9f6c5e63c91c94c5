package com.talraria.app.feature.invite.members;

import android.text.TextUtils;

import com.google.common.base.Predicate;

/**
 * Mode 0 matches only a non-empty equal text, so null or "" never match. Other modes use plain
 * equality with t.
 */
public final class PackageNameFilter implements Predicate {

    private final int mode;
    private final String text;

    public PackageNameFilter(String s, int mode) {
        this.mode = mode;
        text = s;
    }

    @Override
    public final boolean apply(Object t) {
        final String s1 = text;
        final String s2 = (String) t;
        switch (mode) {
            case 0 -> {
                return !TextUtils.isEmpty(s1) && s1.equals(s2);
            }
            default -> {
                return s2.equals(s1);
            }
        }
    }
}
