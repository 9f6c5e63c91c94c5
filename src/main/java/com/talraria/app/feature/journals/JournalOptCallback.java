/*
 * Handles both the delete confirmation and the options sheet for one journal cell of
 * JournalsFragment. Only the POSITIVE button acts: it sends the delete request for the cell's id,
 * and its return value drives the swipe-refresh indicator. The reply goes to RequestResultCallback
 * kind 0, which takes the cell off the list. A picked sheet item is passed to
 * JournalsFragment.handleOptionChosen with the same member and cell.
 */
package com.talraria.app.feature.journals;

import androidx.fragment.app.FragmentActivity;

import dialog.ButtonCallback;
import dialog.ButtonType;
import dialog.CardRequest;
import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.app.request.Member;

public final class JournalOptCallback implements ButtonCallback, JournalOptBottomSheet.Callback {
    public final JournalsFragment fragment;
    public final Member member;
    public final JournalPublishDraftResult.JournalCell cell;

    public JournalOptCallback(JournalsFragment fragment, Member member, JournalPublishDraftResult.JournalCell cell) {
        this.fragment = fragment;
        this.member = member;
        this.cell = cell;
    }

    @Override
    public void onButtonClicked(CardRequest dialog, ButtonType button) {
        var fragment = this.fragment;

        switch (button) {
            case POSITIVE:
                TripConsole console = TripConsole.getInstance();
                FragmentActivity activity = fragment.getActivity();

                int id = cell.id;

                console.notifySwipeRefreshLayout(JournalOptBottomSheet.deleteJournal(
                                activity,
                                member,
                                id,
                                new RequestResultCallback(0, fragment, cell))
                );
                break;
        }
    }

    @Override
    public void onItemSelected(int id) {
        JournalsFragment.handleOptionChosen(fragment, member, cell, id);
    }
}
