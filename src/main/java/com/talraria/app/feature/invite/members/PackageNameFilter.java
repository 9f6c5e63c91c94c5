/*
 * A Guava predicate that compares a String candidate with the captured text. Mode 0 also requires
 * text to be non-empty, so a null or empty text never matches. Other modes call
 * candidate.equals(text), which needs a non-null candidate.
 */
package com.talraria.app.feature.invite.members;

import android.text.TextUtils;

import com.google.common.base.Predicate;

public final class PackageNameFilter implements Predicate {

    private final int mode;
    private final String text;

    public PackageNameFilter(String text, int mode) {
        this.mode = mode;
        this.text = text;
    }

    @Override
    public final boolean apply(Object t) {
        final String candidate = (String) t;
        switch (mode) {
            case 0 -> {
                return !TextUtils.isEmpty(text) && text.equals(candidate);
            }
            default -> {
                return candidate.equals(text);
            }
        }
    }
}
