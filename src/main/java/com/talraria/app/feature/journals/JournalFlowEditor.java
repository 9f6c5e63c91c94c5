/*
 * Flow used when a journal is created or edited. It always reports ownership and never draft mode,
 * titles its header by entry, and passes detail display to JournalDetailLauncher. Most lifecycle
 * callbacks do nothing. On exit it looks up the journal wrapper by the trip's id: an unknown or
 * modified journal finishes with result -2, an untouched new journal is deleted while the refresh
 * spinner reflects the request, and anything else simply finishes.
 */
package com.talraria.app.feature.journals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.SortedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.core.Common;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.Member;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.JournalBanner;
import com.talraria.core.bank.result.Trip;

public class JournalFlowEditor implements JournalFlow {

    @JournalFlow.Entry
    private String mEntry;

    /**
     * The entry must be non-null because handleExit switches on it; it is also compared with Entry
     * constants in bindHeader.
     */
    public JournalFlowEditor(String entry, SwipeRefreshLayout swipeRefreshLayout) {
        mEntry = entry;
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Stops the spinner and finishes the activity, but only when the flow has a refresh layout;
     * without one, nothing happens.
     */
    public static void stopRefreshAndFinish(JournalFlowEditor flow, JournalEditorActivity activity) {
        SwipeRefreshLayout refreshLayout = flow.mSwipeRefreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            activity.finish();
        }
    }

    @Override
    public final boolean isDraftMode() {
        return false;
    }

    @Override
    public final void onItemLongPressed(int index) {
    }

    @Override
    public final void onItemSelected(int position) {
    }

    @Override
    public final void onAuthorLoaded(Author author) {

    }

    @Override
    public final void onTripLoaded(JournalEditorActivity activity, int status, Trip trip) {

    }

    @Override
    public final void onMemberLoaded(JournalEditorActivity activity, Member member, Trip trip, DaysItemAdapter daysItemAdapter) {

    }

    @Override
    public final void setupAdapter(JournalEditorActivity activity, JournalEditorAdapter adapter, Trip trip, DaysItemAdapter daysItemAdapter, PoiInTripWrapper chosenWrapper) {

        // Display is delegated, with this flow passed along to the launcher.
        JournalDetailLauncher.show(activity, adapter, this, daysItemAdapter, chosenWrapper, trip);
    }

    @Override
    public final void onPageChanged(int page) {

    }

    @Override
    public final int getHeaderLayout() {
        return R.layout.header_journal_editor;
    }

    /**
     * Only stored and returned; this flow never reads it itself.
     */
    private SortedList mWrappers;

    @Override
    public final void setWrappers(SortedList wrappers) {
        mWrappers = wrappers;
    }

    @Override
    public final void bindAdapter(JournalEditorAdapter adapter) {

    }

    @Override
    public final void onDaysAdapterAttached(DaysItemAdapter adapter) {

    }

    @Override
    public final SortedList getWrappers() {
        return mWrappers;
    }

    @Override
    public final boolean handleExit(JournalEditorActivity activity, Member member, Trip trip) {

        switch (mEntry) {
            case Entry.EDIT_JOURNAL_DRAFT:
            case Entry.EDIT_JOURNAL_PUBLISH:
                break;

            case Entry.CREATE_JOURNAL:
                break;
        }

        // The lookup key is the trip's common id as a string, or null when there is no trip or no
        // common part.
        String authorId = trip == null ? null : trip.common() != null ? trip.common().idAsString() : null;
        final JournalDictionary.JournalWrapper journalWrapper = JournalDictionary.getInstance().findJournalWrapper(authorId);

        // A missing or modified wrapper ends the screen at once with result code -2.
        if (journalWrapper == null || journalWrapper.isModified()) {
            activity.setResult(-2);
            activity.finish();
            return true;
        }

        if (Entry.CREATE_JOURNAL.equals(mEntry) && !journalWrapper.isModified()) {
            // An unmodified new journal is deleted. The boolean returned by deleteJournal sets the
            // spinner state, and a null trip leaves the spinner off.
            mSwipeRefreshLayout.setRefreshing(trip==null?false:JournalOptBottomSheet.deleteJournal(activity, member, trip.common().id(), new RequestResultCallback(3, this, activity)));
        }
        else {
            // An existing journal that is unmodified just finishes.
            activity.finish();
        }
        return true;
    }

    @Override
    public final JournalFlow configure(Member member, JournalBanner journalBanner, Common common) {
        return this;
    }

    @Override
    public final void bindHeader(View view, View.OnClickListener onClickListener) {
        // The done button uses the host's listener, and the title reads new or edit depending on
        // whether the entry is CREATE_JOURNAL.
        view.findViewById(R.id.done).setOnClickListener(onClickListener);

        ((TextView) view.findViewById(R.id.title))
                .setText(Entry.CREATE_JOURNAL.equals(mEntry) ? R.string._new_journal : R.string._edit_journal);
    }

    @Override
    public final boolean isOwner() {
        return true;
    }
}
