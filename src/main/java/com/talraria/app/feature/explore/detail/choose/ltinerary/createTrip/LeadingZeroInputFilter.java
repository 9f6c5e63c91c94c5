package com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip;

import android.text.InputFilter;
import android.text.Spanned;

public final class LeadingZeroInputFilter implements InputFilter
{
    /** Drops a "0" typed at the very start of the field. */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd)
    {
        // Only an insert of exactly "0" at offset 0 is dropped. Pasting "05", or typing 0 after a
        // digit, passes through unchanged.
        if (dStart == 0 && dEnd == 0 && source != null && "0".contentEquals(source)) {
            return "";
        }

        return source;
    }
}
