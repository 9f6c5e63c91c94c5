package com.talraria.app.feature.journals;

import com.talraria.app.AppParams;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.core.bank.result.Trip;

/**
 * Decides how to react when a journal cell is tapped, based on the current
 * reading-mode flag.
 *
 * <ul>
 *   <li><b>Reading mode</b>: open the spot detail screen of the tapped POI.</li>
 *   <li><b>Edit mode</b>: show the
 *       {@link CreateJournalDetailOptBottomSheet} so the user can change the POI,
 *       hide / show it, or cancel.</li>
 * </ul>
 */
public abstract class JournalDetailLauncher {

    public static void show(
            JournalEditorActivity activity,
            JournalEditorAdapter adapter,
            JournalFlow flow,
            DaysItemAdapter daysItemAdapter,
            PoiInTripWrapper wrapper,
            Trip trip) {

        // Reading mode only opens spot detail. No current wrapper is recorded and no sheet is
        // shown.
        if (adapter.mIsReadingMode) {
            AppParams.getInstance().saveEntryPoint("FROM_JOURNAL_DISCOVER_ITEM");
            activity.startActivity(wrapper.getPoiInTripRequest()
                    .compoundSpotDetailIntentFromMyTrip(activity));
            return;
        }

        // Set before the sheet opens, so the wrapper is already current if an option starts the
        // search screen.
        PoiInTripWrapperMgr.getOrCreate(activity).setCurrentWrapper(wrapper);

        CreateJournalDetailOptBottomSheet dialog = new CreateJournalDetailOptBottomSheet();
        dialog.setCallback(new JournalDetailOptCallback(
                activity, adapter, flow, daysItemAdapter, wrapper, trip));
        // Must be set before show(): the sheet reads it when building its dialog to offer either
        // hide or show.
        dialog.setHideAttraction(wrapper.isHidden());
        dialog.show(activity.getSupportFragmentManager(), null);
    }
}
