package com.talraria.app.feature.explore.enter.options;

import android.content.Context;

public final class OptionSelectedRunnable implements Runnable {

    public final POIsOptionsHelper$1 outer;
    public final POIsOptionsHelper.OnOptionSelectedListener listener;

    public OptionSelectedRunnable(POIsOptionsHelper$1 outer, POIsOptionsHelper.OnOptionSelectedListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The values given to the listener are read before it runs.
        final String type = POIsOptionsHelper.readType(outer.helper);
        final String cityId = POIsOptionsHelper.readCityId(outer.helper);
        final String countryId = POIsOptionsHelper.readCountryId(outer.helper);
        listener.onOptionSelected(
                outer.helper,
                type,
                cityId,
                countryId);

        // Remember the selected type for the next launch
        Context context = POIsOptionsHelper.readContext(outer.helper);
        // Type is read again after the listener, so a change the listener made is what gets
        // stored. The store is named after the context's class, so each activity class keeps its
        // own.
        context.getSharedPreferences(context.getClass().getName(), Context.MODE_PRIVATE)
                .edit().putString("type", POIsOptionsHelper.readType(outer.helper)).apply();
    }
}
