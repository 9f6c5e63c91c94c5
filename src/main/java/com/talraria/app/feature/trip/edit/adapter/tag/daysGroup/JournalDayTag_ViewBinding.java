/*
 * Extends the day-row binding by loading the blind and unblind drawables into the journal row
 * after the base binding has set its views and listeners.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import com.talraria.app.R;

public class JournalDayTag_ViewBinding extends DayTag_ViewBinding
{
    public JournalDayTag_ViewBinding(JournalDayTag target, View source)
    {
        super(target, source);

        Context c = source.getContext();

        target.IC_BLIND = ContextCompat.getDrawable(c, R.drawable.ic_blind);
        target.IC_NO_BLIND = ContextCompat.getDrawable(c, R.drawable.ic_unblind);
    }
}
