/*
 * Input filter for a minute field that keeps new input only when the existing text followed by it
 * reads as 0 to 59. For example, "5" then "9" passes, but "6" then "0" becomes empty.
 */
package com.talraria.app.feature.trip.edit.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class MinuteFilter implements InputFilter {

    static final Pattern PATTERN;

    static {
        PATTERN = Pattern.compile("[0-9]|[0-5][0-9]");
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence s = PATTERN.matcher(dest.toString() + source).matches()
                ? source
                : "";

        return s;
    }
}
