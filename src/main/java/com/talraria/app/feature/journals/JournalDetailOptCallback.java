/*
 * Carries out the option picked for one journal cell. Item 0 (change POI) records the entry point,
 * registers the activity with Events and opens the attraction search. Items 1 and 2 (hide and
 * show) set the cell's hidden flag and redraw the cell. They also store the visibility in
 * JournalDictionary, queue an upload of the trip's journal, and update the head cell of the cell's
 * chain, redrawing that head's day item when its state changes. Any other value, CANCEL included,
 * does nothing.
 */
package com.talraria.app.feature.journals;

import android.content.Intent;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.AppParams;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.feature.trip.options.TripSearchAttractionsActivity;
import com.talraria.core.bank.result.Trip;
import com.talraria.core.bank.result.TripInfo;

public final class JournalDetailOptCallback implements CreateJournalDetailOptBottomSheet.Callback {

    /**
     * Every field is fixed at construction, so each instance acts on exactly one cell of one trip.
     */
    public final JournalFlow flow;
    public final PoiInTripWrapper wrapper;
    public final JournalEditorAdapter adapter;
    public final Trip trip;
    public final JournalEditorActivity activity;
    public final DaysItemAdapter
            daysAdapter;

    public JournalDetailOptCallback(
            JournalEditorActivity activity,
            JournalEditorAdapter adapter,
            JournalFlow flow,
            DaysItemAdapter daysAdapter,
            PoiInTripWrapper wrapper,
            Trip trip) {
        this.flow = flow;
        this.wrapper = wrapper;
        this.adapter = adapter;
        this.trip = trip;
        this.activity = activity;
        this.daysAdapter = daysAdapter;
    }

    @Override
    public final void onItemSelected(int item) {
        JournalEditorActivity activity = this.activity;
        switch (item) {
            case 0: {
                AppParams.getInstance().saveEntryPoint("FROM_JOURNAL_CHANGE_POI");
                Events.getInstance().register(activity);
                // The activity is registered with Events before the search screen starts.
                activity.startActivity(new Intent(activity, TripSearchAttractionsActivity.class));
                return;
            }
            case 1:
            case 2: {
                // Item 1 hides and item 2 shows, so hideMode is true only for 1.
                boolean hideMode = 1 == item;

                // ── Toggle the wrapper's hidden flag ──────────────────────────
                wrapper.setHidden(hideMode);

                // ── Locate the cell position in the current wrapper list ──────
                SortedList wrappers = flow.getWrappers();
                // A null list is treated the same as a cell that was not found.
                int posIndex = (wrappers == null) ? -1 : wrappers.indexOf(wrapper);

                // If the cell is missing from the list, the method returns here with the wrapper's
                // hidden flag already changed. There is no redraw, no dictionary update, no upload
                // and no change to the head cell.
                if (posIndex <= -1) return;

                adapter.notifyItemChanged(posIndex);

                // ── Persist the state to the JournalDictionary PoiWrapper ─────
                // vision is the inverse of the wrapper's hidden flag.
                TripInfo tripInfo = wrapper.getPoiInTripRequest().tripInfo();
                JournalDictionary dictionary = JournalDictionary.getInstance();
                // The dictionary entry is looked up by the trip id as a string plus the POI's mid,
                // and the result is used without a null check.
                JournalDictionary.JournalPoiWrapper poiWrapper = dictionary.getPoiWrapper(trip.common().idAsString(), tripInfo.mid());

                poiWrapper.setTripInfo(tripInfo);
                poiWrapper.setVision(!wrapper.isHidden());

                // Upload the edited journal of this trip
                int tripId = trip.common().id();
                // The upload request carries only the trip id, so the upload service must reload
                // the journal data itself.
                UploadJournalDataService.dispatchIntent(
                        activity,
                        new Intent("action.edit.journal")
                                .putExtra("flag.data.trip.id", tripId));

                if (tripId > 0) {
                    String.valueOf(tripId);
                }

                // Walk back along the chain to its head cell
                PoiInTripWrapper last = wrapper;
                boolean hasNext = true;
                while (hasNext) {
                    hasNext = last.isNormalContent();
                    if (hasNext) last = last.getLastWrapper();
                }
                // Position of the head's day item, if the head is a header cell
                int dayIndex = -1;
                // Only a header-type head has a day item to redraw; otherwise dayIndex stays -1
                // and no day item is redrawn.
                if (last.isType("MixHeaderFooter")
                        || last.isType("EdgeHeader")) {
                    dayIndex = daysAdapter.getDayItems().indexOf(last.getDayItem());
                }

                boolean hiding = wrapper.isHidden();
                boolean state;
                if (hiding) {
                    // The head is hidden only when every following chained cell is hidden
                    PoiInTripWrapper child = last.getNextWrapper();
                    boolean hasChild = child != null && child.isNormalContent();
                    boolean allChildHidden = true;
                    while (hasChild) {
                        // For example, if H is followed by A hidden and B visible, allChildHidden
                        // ends false, and H is not hidden.
                        allChildHidden = child.isHidden() && allChildHidden;
                        hasChild = child.isNextContent();
                        if (hasChild) {
                            child = child.getNextWrapper();
                        }
                    }
                    // state becomes true only when the head was visible and every chained cell is
                    // hidden; in that case the head becomes hidden.
                    state = allChildHidden && !last.isHidden();
                    last.setHidden(state);
                } else {
                    // When showing, the head is made visible. state is true only when it goes
                    // from hidden to visible.
                    state = last.isHidden();
                    last.setHidden(false);
                }

                // The day item is redrawn only when the head changed state and a matching day item
                // was found.
                if (state && dayIndex > -1) {
                    daysAdapter.notifyItemChanged(dayIndex);
                }
                return;
            }
            default:
                return;
        }
    }
}
