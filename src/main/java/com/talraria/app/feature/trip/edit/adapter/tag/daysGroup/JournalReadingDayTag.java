/*
 * Journal day row adding nothing; the adapter uses it for reading journals and hides its drag and
 * delete controls.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

import android.content.Context;
import android.view.View;

public class JournalReadingDayTag extends JournalDayTag
{
    public JournalReadingDayTag(Context context, DayTag.CurrentDayTag tagListener, View.OnClickListener onClickListener)
    {
        super(context, tagListener, onClickListener);
    }
}
