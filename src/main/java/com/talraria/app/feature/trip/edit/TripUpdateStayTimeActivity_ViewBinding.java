/*
 * Butter Knife binding that assigns the hour, minute and swipe layout views from source to
 * TripUpdateStayTimeActivity fields, and clears them on unbind.
 */
package com.talraria.app.feature.trip.edit;

import android.view.View;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TripUpdateStayTimeActivity_ViewBinding implements Unbinder {

    private TripUpdateStayTimeActivity target;

    public TripUpdateStayTimeActivity_ViewBinding(TripUpdateStayTimeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or is not of the given class.
        target.mHour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'mHour'", EditText.class);
        target.mMinute = Utils.findRequiredViewAsType(source, R.id.minutes, "field 'mMinute'", EditText.class);
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipe'", SwipeRefreshLayout.class);
    }

    @Override
    public final void unbind() {
        TripUpdateStayTimeActivity target = this.target;
        // unbind may run once; a second call throws. After it, mSwipe is null, and
        // onStayTimeUpdated checks for that before finishing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHour = null;
        target.mMinute = null;
        target.mSwipe = null;
    }

}
