/*
 * Fills a spinner with consecutive numbers and preselects one by position.
 */
package com.talraria.app.rental;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class Options
{
    Spinner mSpinner;
    int mCount;

    public Options (Context context, Spinner spinner, int count, int selected, int offset)
    {
        mSpinner = spinner;
        mCount = count;

        String[] counts = new String[count];

        for (int i=0;i<count;i++)
        {
            // Shown values start at offset + 1; count 3 with offset 0 lists "1", "2", "3", and
            // offset 2 lists "3", "4", "5".
            counts[i] = String.valueOf(i + 1 + offset);
        }

        mSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, counts));
        // selected is a position in that list, not the shown number; false skips the selection
        // animation.
        mSpinner.setSelection(selected, false);
    }
}
