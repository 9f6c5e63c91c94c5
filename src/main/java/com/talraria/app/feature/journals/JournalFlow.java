/*
 * Contract through which the journal editor activity hands entry-specific behaviour to a flow
 * object. That behaviour covers header layout and binding, exit handling, adapter setup, and
 * reactions to loaded member, trip and author data. Entry strings name the ways a journal is
 * opened, and Behavior strings name actions.
 */
package com.talraria.app.feature.journals;

import android.view.View;

import androidx.annotation.StringDef;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.Common;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.Member;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.JournalBanner;
import com.talraria.core.bank.result.Trip;

public interface JournalFlow {

    /**
     * Lets lint check that a String holds one of these entry values.
     */
    @StringDef({JournalFlow.Entry.CREATE_JOURNAL,
            JournalFlow.Entry.READ_JOURNAL_FROM_DISCOVER,
            JournalFlow.Entry.READ_JOURNAL_FROM_LIKED,
            JournalFlow.Entry.READ_JOURNAL_FROM_PUBLISH,
            JournalFlow.Entry.EDIT_JOURNAL_PUBLISH,
            JournalFlow.Entry.EDIT_JOURNAL_DRAFT
    })
    @interface Entry {
        String CREATE_JOURNAL = "createJournal";
        String READ_JOURNAL_FROM_DISCOVER = "readJournalFromDiscover";
        String READ_JOURNAL_FROM_LIKED = "readJournalFromLiked";
        String READ_JOURNAL_FROM_PUBLISH = "readJournalFromPublish";

        String EDIT_JOURNAL_PUBLISH = "editJournalPublish";
        String EDIT_JOURNAL_DRAFT = "editJournalDraft";
    }

    String BEHAVIOR = "BEHAVIOR";

    @StringDef({JournalFlow.Behavior.DELETE, JournalFlow.Behavior.PERSONAL, JournalFlow.Behavior.SIGN_IN, JournalFlow.Behavior.PERSONAL_SWITCH_ACCOUNT, JournalFlow.Behavior.LIKE})
    @interface Behavior {
        String DELETE = "DELETE";
        String PERSONAL = "PERSONAL";
        String SIGN_IN = "SIGN_IN";
        String PERSONAL_SWITCH_ACCOUNT = "PERSONAL_SWITCH_ACCOUNT";
        String LIKE = "LIKE";
    }

    int getHeaderLayout();

    /**
     * Returns whether the flow handled the exit; the editor implementation always returns true.
     */
    boolean handleExit(JournalEditorActivity activity, Member member, Trip trip);

    void bindHeader(View header, View.OnClickListener onClickListener);

    void bindAdapter(JournalEditorAdapter adapter);

    void onDaysAdapterAttached(DaysItemAdapter adapter);

    /**
     * The sorted list stored here is the one getWrappers hands back.
     */
    void setWrappers(SortedList journalInfoWrappers);

    void onPageChanged(int page);

    SortedList getWrappers();

    /**
     * Returns a flow so calls can be chained; the editor implementation returns itself.
     */
    JournalFlow configure(Member member, JournalBanner journalBanner, Common common);

    void onMemberLoaded(JournalEditorActivity activity, Member member, Trip trip, DaysItemAdapter daysItemAdapter);

    void onTripLoaded(JournalEditorActivity activity, int status, Trip trip);

    void setupAdapter(JournalEditorActivity activity, JournalEditorAdapter adapter, Trip trip, DaysItemAdapter daysItemAdapter, PoiInTripWrapper chosenWrapper);

    boolean isOwner();

    boolean isDraftMode();

    void onItemLongPressed(int index);

    void onAuthorLoaded(Author author);

    void onItemSelected(int position);

    /**
     * Callback for asking the host to start sign-in.
     */
    interface OnRequestSignInListener {
        void onSignInRequested();
    }
}
