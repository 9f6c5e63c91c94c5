/*
 * Input filter for an hour field that keeps new input only when the existing text followed by it
 * matches a value from 0 to 23. For example, "2" then "3" passes, but "2" then "4" becomes empty.
 */
package com.talraria.app.feature.trip.edit.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class HourFilter implements InputFilter {

    static final Pattern PATTERN;

    static {
        PATTERN = Pattern.compile("[0-9]|1[0-9]|2[0-3]");
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence s = PATTERN.matcher(dest.toString() + source).matches()
                ? source
                : "";

        return s;
    }
}
