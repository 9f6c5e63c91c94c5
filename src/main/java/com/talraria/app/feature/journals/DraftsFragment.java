/*
 * Shows the current user's journal drafts in a paged RecyclerView and handles the actions on each
 * draft. requestDrafts asks PoiBank for one page at the current offset. The reply reaches
 * onDraftsResult through RequestResultCallback kind 1, which appends the rows and advances the
 * offset. Scrolling to the bottom fetches the next page while the last reply reported more data
 * and no request is pending. A TripConsole refresh resets the offset and replaces the rows, and
 * editor results remove or rebind rows or report a publish.
 */
package com.talraria.app.feature.journals;

import com.talraria.app.analytics.EventTracker;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.callback.ActionCallback;

import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.enter.delegate.TripConsoleObserver;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AFR;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.SnackBarProvider;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.google.android.material.snackbar.Snackbar;

import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

public class DraftsFragment extends BaseFragment implements TripConsoleObserver, View.OnClickListener
{
    /**
     * Set by DraftsFragment_ViewBinding. Its adapter is created lazily in onDraftsResult.
     */
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    private ActivityResultLauncher mWriteAJournalActivityResultLauncher;
    /**
     * Offset of the next page. It grows by each successful page's size and is reset to 0 by
     * notifyObserverOnRefresh.
     */
    private int mSkip;
    /**
     * mDataNext is the server's more-pages flag and gates loading on scroll. mIsRequesting blocks
     * a second page request while one is pending. mIsShowOpts stops a second options sheet from
     * opening until an option is chosen. mIsRefresh makes the next reply clear the old rows
     * instead of appending to them.
     */
    private boolean mDataNext, mIsRequesting, mIsShowOpts, mIsRefresh;
    /**
     * The draft last opened in the editor, kept so that an edit result of -4 can remove it.
     */
    private JournalPublishDraftResult.JournalCell mLastJournalCell;
    static final int LIMIT = 10;

    /**
     * Handles a page reply and does nothing once the fragment is no longer isInside(). Only an OK
     * JournalPublishDraftResult supplies rows. A result of another type shows the oops snackbar if
     * the activity can show one, and a failed JournalPublishDraftResult adds nothing and shows
     * nothing.
     */
    public static void onDraftsResult(DraftsFragment fragment, FragmentActivity activity, Context context, Result result) {
        if(fragment.isInside()) {
            // The pending flag is cleared on every reply, so scrolling can request the next page
            // again.
            TripConsole.getInstance().notifySwipeRefreshLayout(fragment.mIsRequesting = false);

            var rec = fragment.mRecyclerView;

            List<JournalPublishDraftResult.JournalCell> data = null;

            if (result instanceof JournalPublishDraftResult) {
                if (result.isOK()) {
                    JournalPublishDraftResult journalResult = (JournalPublishDraftResult) result;
                    fragment.mDataNext = journalResult.dataNext();

                    // For example, an offset of 10 and a page of 7 cells move the next request to
                    // offset 17.
                    fragment.mSkip += journalResult.data().size();
                    data = journalResult.data();
                }
            } else {
                if (activity instanceof SnackBarProvider) {
                    ((SnackBarProvider) activity).showSnackBar(R.string.snack_oops, Snackbar.LENGTH_SHORT);
                }
            }

            var adapter = (JournalDraftAdapter) rec.getAdapter();

            // This is the first reply since the adapter was created or cleared. The page becomes
            // the cells as given, and a refresh has no old rows to remove.
            if (adapter == null) {
                adapter = new JournalDraftAdapter(
                        context,
                        new DraftsClickListener(fragment)
                );
                adapter.mCells = data;
                rec.setAdapter(adapter);
                fragment.mIsRefresh = false;
            } else {
                final boolean isDraftInvalid = adapter.isEmpty();

                // On refresh the old rows are cleared, whatever the new data is. An already empty
                // adapter is left alone.
                if (fragment.mIsRefresh) {
                    if (!isDraftInvalid) {
                        int oldSize = adapter.getItemCount();
                        adapter.notifyItemRangeRemoved(0, oldSize);
                        adapter.mCells = null;
                    }

                    fragment.mIsRefresh = false;
                }

                // Cells can be null after a refresh or when the first page had no data, so an
                // empty list is put in before appending.
                List<JournalPublishDraftResult.JournalCell> list = adapter.mCells;

                if (list == null) {
                    adapter.mCells = new ArrayList<>();
                }

                final int oldSize = adapter.mCells.size();

                if (data != null && !data.isEmpty()) {
                    adapter.mCells.addAll(data);
                }

                // Only the appended span is announced. With 10 old cells and 7 new ones, rows 10
                // to 16 are inserted; an empty or missing page notifies nothing.
                final int sizeIncrement = adapter.mCells.size() - oldSize;

                if (sizeIncrement > 0) {
                    adapter.notifyItemRangeInserted(oldSize, sizeIncrement);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_drafts, null);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        var rec= mRecyclerView;

        var console = TripConsole.getInstance();
        // The first page is requested as soon as the activity exists. The request's return value
        // both marks it pending and drives the swipe-refresh indicator.
        console.notifySwipeRefreshLayout(mIsRequesting = requestDrafts());

        rec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) turns false once the list cannot move further down. The
                // next page then loads, at most one at a time and only while the last reply
                // reported more data.
                if(!recyclerView.canScrollVertically(1) && !isRequesting(DraftsFragment.this) && hasMoreData(DraftsFragment.this)) {
                    var console = TripConsole.getInstance();
                    boolean requesting = requestDrafts();
                    setRequesting(DraftsFragment.this, requesting);
                    console.notifySwipeRefreshLayout(requesting);
                }
            }
        });

        rec.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher must be registered here, because AndroidX requires
        // registerForActivityResult to be called before the fragment is started.
        mWriteAJournalActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new JournalCallbackDispatcher(this, 0)
        );
    }

    @Override
    public final void onResume() {
        super.onResume();

        var console = TripConsole.getInstance();
        // The fragment observes TripConsole only between onResume and onPause.
        console.addObserver(this);
        console.notifyBtnReplace(null,null);
    }

    @Override
    public final void onPause() {
        super.onPause();

        var console = TripConsole.getInstance();
        console.removeObserver(this);
    }

    /**
     * Builds one page request at offset mSkip; for example, mSkip 20 gives
     * api/journals/me/draft?offset=20&limit=10. The reply goes to onDraftsResult, with the
     * activity as extra. The return value of PoiBank.request is what callers store as the pending
     * flag.
     */
    public final boolean requestDrafts() {
        FragmentActivity activity = getActivity();

        var bld = new PoiBank.Builder()
                .setContext(activity)
                .setDomain(PoiBank.Domain.JOURNALS)
                .askJournalHeaders()
                .setUrl(String.format("api/journals/me/draft?offset=%1$s&limit=%2$s", mSkip, LIMIT))
                .setClass(JournalPublishDraftResult.class);

        return PoiBank.instance().request(
            bld,
            ReqCode.JOURNAL_ME_DRAFT,
            new RequestResultCallback(1, this, activity));
    }

    public static void setRequesting(DraftsFragment fragment, boolean requesting) {
        fragment.mIsRequesting = requesting;
    }

    public static boolean isRequesting(DraftsFragment fragment) {
        return fragment.mIsRequesting;
    }

    public static boolean hasMoreData(DraftsFragment fragment) {
        return fragment.mDataNext;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter is dropped first, so the refreshed first page goes through the fresh-adapter
        // branch of onDraftsResult.
        if (requestCode == 135 && resultCode == -3) {
            mRecyclerView.setAdapter(null);
            notifyObserverOnRefresh();
            TripConsole.getInstance().updateJournalPublishCount();
        } else if (requestCode == AFR.ACTION_JOURNAL_EDIT_DETAIL) {
            // A -4 result removes the draft last opened. This check stands apart from the -2/-3
            // chain below.
            if (resultCode == -4) {
                if (mLastJournalCell != null) {
                    removeDraft(mLastJournalCell);
                }
            }
            // -2 rebinds every row in place, and -3 is passed on to TripConsole as a draft
            // publish.
            if (resultCode == -2) {
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                if (adapter != null) adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            } else if (resultCode == -3) {
                TripConsole.getInstance().notifyDraftPublish();
            }
        }
    }

    /**
     * Removes one cell from the draft adapter with an animation. The position is looked up before
     * removal so that notifyItemRemoved gets the old index, and indexOf and remove both match by
     * equals. Nothing happens for a null cell, a missing or empty list, or another adapter type.
     */
    public final void removeDraft(JournalPublishDraftResult.JournalCell cell) {
        var adapter = mRecyclerView.getAdapter();

        if(adapter instanceof JournalDraftAdapter) {
            var casted = (JournalDraftAdapter) adapter;

            var cells = casted.mCells;

            if (cells != null && ! cells.isEmpty() && cell != null) {
                int pos = casted.mCells.indexOf(cell);

                if(pos > -1) {
                    if(casted.mCells.remove(cell)) {
                        casted.notifyItemRemoved(pos);
                    }
                }

                if(casted.mCells.isEmpty()) {
                    casted.notifyItemInserted(0);
                }
            }
        }
    }

    /**
     * Opens the draft in JournalEditorActivity with request code 136, returning at once for a null
     * cell or a null member(). Before that, it drops the journal's JournalDictionary entry and
     * sets the current TripRequest to the draft's trip id and day count.
     */
    public final void editDraft(JournalPublishDraftResult.JournalCell cell) {
        if (cell == null || member() == null) return;

        var dict = JournalDictionary.getInstance();
        String journalId = cell.idAsString();
        dict.mDictionary.remove(journalId);

        var req = new TripRequest()
                .setObjectId(cell.tripId())
                .setDayCount(String.valueOf(cell.dayCounts()));

        TripRequestMgr.getInstance().setCurrentTripRequest(req);

        startActivityForResult(
                new Intent(getActivity(), JournalEditorActivity.class)
                        .putExtra("entry", "editJournalDraft")
                        .putExtra("journalId", cell.idAsString())
                        .putExtra("authId", cell.author().userId()),
                136
        );
    }

    @Override
    public void onClick(View v) {
        // The more, upload-status and item views must carry a JournalDraftTag; the cast throws for
        // any other tag.
        final var id = v.getId();

        switch (id) {
            case R.id.writeAJournal:
                EventTracker.trackEvent(R.id.MyTrip_D_Click_D_MyTripJournalsEmptyDraftAdd, null);
                mWriteAJournalActivityResultLauncher.launch(JournalsFragment.createIntent(getActivity(), v));
                return;
            case R.id.more:
                JournalPublishDraftResult.JournalCell cell = ((JournalDraftTag) v.getTag()).getCell();
                if(cell == null || getActivity() == null) return;

                var callback = new JournalEditorCallbacks(this, cell);

                // Guards against a second sheet on repeated taps; handleOptionChosen clears the
                // flag.
                if (!mIsShowOpts && getActivity() != null) {
                    var dialog = new JournalOptBottomSheet();
                    dialog.setJournalCell(cell);
                    dialog.setType("DRAFT");
                    dialog.setJournalEntry("editJournalDraft");
                    dialog.setCallback(callback);
                    dialog.setShareContent(cell.url());

                    dialog.show(getActivity().getSupportFragmentManager(), null);

                    mIsShowOpts = true;
                }
                return;
            case R.id.uploadingMaskStatus:
                // Clears the manual-retry flag on the journal's cached wrapper, if there is one.
                // It then dispatches an action.edit.journal intent carrying the journal id to
                // UploadJournalDataService.
                cell = ((JournalDraftTag) v.getTag()).getCell();
                FragmentActivity activity = getActivity();
                if(cell == null || activity == null) break;

                int journalId = cell.id();

                var dict = JournalDictionary.getInstance();
                var jWrapper = dict.findJournalWrapper(String.valueOf(journalId));

                if(jWrapper != null) {
                    jWrapper.setManualRetry(false);
                }

                var intent = new Intent("action.edit.journal").putExtra("flag.data.trip.id", journalId);
                UploadJournalDataService.dispatchIntent(activity, intent);
                break;
            case R.id.JournalDraftItem:
                cell = ((JournalDraftTag) v.getTag()).getCell();
                editDraft(cell);
                // Remembered so that a -4 editor result can remove this draft.
                mLastJournalCell = cell;
                break;
        }
    }

    @Override
    public final void notifyObserverOnRefresh() {
        mDataNext = false;
        mSkip = 0;
        mIsRefresh = true;
        TripConsole.getInstance().notifySwipeRefreshLayout(mIsRequesting = requestDrafts());
    }

    /**
     * Receives a chosen option and clears mIsShowOpts so that the sheet can open again. Type 3
     * opens the editor just as a row tap does, and type 4 asks for delete confirmation with the
     * cell's id and the cell. Other types only clear the flag.
     */
    public static void handleOptionChosen(DraftsFragment fragment, JournalPublishDraftResult.JournalCell cell, int type) {
        fragment.mIsShowOpts = false;

        final int id = cell.id();
        switch (type) {
            case 3:
                fragment.editDraft(cell);
                fragment.mLastJournalCell = cell;
                break;
            case 4:
                MaterialDialogUtil.showDialogWithResId(
                        fragment.getActivity(),
                        android.R.string.dialog_alert_title,
                        R.string.hint_confirm_to_delete_journal_draft,
                        new ActionCallback(fragment, id, cell, 3)
                        );
                break;
        }
    }
}
