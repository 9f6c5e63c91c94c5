/*
 * Runs deferred UI work for the hotel screens. For the three screen kinds it builds a date picker
 * from the given POIsHotelOpts and shows it; for HOTELS_SEARCH_UTIL it forwards a price list to
 * the search helper. Target and arg are cast by kind, so callers must pass matching types.
 */
package com.talraria.app.rental.hotels;

import com.talraria.app.feature.explore.enter.POIsHotelOpts;

import java.util.ArrayList;

public final class HotelsPickerRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object arg;

    public HotelsPickerRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case HOTELS_ACTIVITY: {
                HotelsActivity activity = (HotelsActivity) target;
                POIsHotelOpts opts = (POIsHotelOpts) arg;
                // The picker's callback carries these same opts as its arg, so the picked dates
                // reach launchResults alongside the options the picker was built from. The
                // callback kind uses HotelsResultCallback's own numbering, not this class's.
                opts.createDatePicker(new HotelsResultCallback(HotelsResultCallback.HOTELS_ACTIVITY, activity, opts))
                        .show(activity.getSupportFragmentManager(), "");
                break;
            }
            case HOTELS_FRAGMENT: {
                HotelsFragment fragment = (HotelsFragment) target;
                POIsHotelOpts opts = (POIsHotelOpts) arg;
                // A fragment shows the dialog through its host activity's fragment manager.
                opts.createDatePicker(new HotelsResultCallback(HotelsResultCallback.HOTELS_FRAGMENT, fragment, opts))
                        .show(fragment.getActivity().getSupportFragmentManager(), "");
                break;
            }
            case HOTELS_LEGACY_ACTIVITY: {
                HotelsLegacyActivity activity = (HotelsLegacyActivity) target;
                POIsHotelOpts opts = (POIsHotelOpts) arg;
                opts.createDatePicker(new HotelsResultCallback(HotelsResultCallback.HOTELS_LEGACY_ACTIVITY, activity, opts))
                        .show(activity.getSupportFragmentManager(), "");
                break;
            }
            // Reached from HotelsResultCallback.onPricesLoaded, which posts this runnable to the
            // main thread with the price list as arg.
            default:
                HotelsSearchUtil.notifyVisiblePricesChanged((HotelsSearchUtil) target, (ArrayList) arg);
                break;
        }
    }

    static final int
            HOTELS_ACTIVITY = 0, HOTELS_FRAGMENT = 1, HOTELS_LEGACY_ACTIVITY = 2, HOTELS_SEARCH_UTIL = 3;
}
