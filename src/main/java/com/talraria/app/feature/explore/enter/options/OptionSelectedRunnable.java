/*
 * Runnable that reads the type, city id and country id held by a POIsOptionsHelper and passes
 * them, with the helper itself, to a selection listener. Afterwards it saves the type in private
 * shared preferences.
 */
package com.talraria.app.feature.explore.enter.options;

import android.content.Context;

public final class OptionSelectedRunnable implements Runnable {

    public final POIsOptionsHelper outer;
    public final POIsOptionsHelper.OnOptionSelectedListener listener;

    public OptionSelectedRunnable(POIsOptionsHelper outer, POIsOptionsHelper.OnOptionSelectedListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final String type = POIsOptionsHelper.readType(outer);
        final String cityId = POIsOptionsHelper.readCityId(outer);
        final String countryId = POIsOptionsHelper.readCountryId(outer);
        listener.onOptionSelected(
                outer,
                type,
                cityId,
                countryId);

        // Remember the selected type for the next launch
        Context context = POIsOptionsHelper.readContext(outer);
        // The preferences file is named after the runtime class of the helper's context, so a
        // different Context subclass uses a different file. The type is read again after the
        // listener runs, so any change the listener made is what gets stored.
        context.getSharedPreferences(context.getClass().getName(), Context.MODE_PRIVATE)
                .edit().putString("type", POIsOptionsHelper.readType(outer)).apply();
    }
}
