/*
 * Forwards two kinds of callbacks to a single target object: an activity result goes to
 * CarRentalMapPoiOperator.applyPoiResult, and a picked date range goes to
 * CarRentalOptsTag.updateDates.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.talraria.app.rental.car.CarRentalDatePicker;

import java.util.Calendar;

public final class DelegatingCallback implements ActivityResultCallback<ActivityResult>, CarRentalDatePicker.OnDatePickedListener {

    public final Object target;

    public DelegatingCallback(Object target) {
        this.target = target;
    }

    /**
     * target must be a CarRentalMapPoiOperator here, or the cast throws ClassCastException.
     */
    @Override
    public void onActivityResult(ActivityResult activityResult) {
        CarRentalMapPoiOperator.applyPoiResult(
                (CarRentalMapPoiOperator) target,
                activityResult
        );
    }

    /**
     * Here target must be a CarRentalOptsTag, so an instance can serve only the role that matches
     * its target's type.
     */
    @Override
    public void onDatePicked(Calendar begin, Calendar end) {
        CarRentalOptsTag.updateDates(
                (CarRentalOptsTag) target,
                begin,
                end
        );
    }
}
