package com.talraria.app.feature.journals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.util.AFR;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.enter.delegate.TripConsoleObserver;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.SnackBarProvider;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's published journals page by page, the sibling of DraftsFragment: the next page
 * loads at the bottom of the list, a console refresh reloads from the start, a row opens the
 * journal for reading and its "more" button opens the options sheet.
 */
public class JournalsFragment extends BaseFragment implements TripConsoleObserver, View.OnClickListener
{
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    private ActivityResultLauncher<Intent> mWriteAJournalActivityResultLauncher;
    private int mSkip;
    private boolean mDataNext, mIsRequesting, mIsShowOpts, mIsRefresh;
    static final int LIMIT = 10;

    /**
     * The intent that starts writing a new journal, revealed from the centre of the tapped view.
     */
    public static Intent createIntent(Activity activity, View v) {
        int[] pos = new int[2];
        v.getLocationInWindow(pos);
        pos[0] += v.getWidth() / 2;
        pos[1] += v.getHeight() / 2;
        return new Intent(activity, CreateJournalsActivity.class).putExtra("pos", pos);
    }

    /**
     * Handles one page of published journals, as DraftsFragment.onDraftsResult does for drafts.
     */
    public static void onJournalsResult(JournalsFragment fragment, FragmentActivity activity, Context context, Result result) {
        if (!fragment.isInside()) {
            return;
        }
        TripConsole.getInstance().notifySwipeRefreshLayout(fragment.mIsRequesting = false);

        List<JournalPublishDraftResult.JournalCell> data = null;
        if (result instanceof JournalPublishDraftResult) {
            if (result.isOK()) {
                JournalPublishDraftResult journalResult = (JournalPublishDraftResult) result;
                fragment.mDataNext = journalResult.dataNext();
                data = journalResult.data();
                fragment.mSkip += data == null ? 0 : data.size();
            }
        } else if (activity instanceof SnackBarProvider) {
            ((SnackBarProvider) activity).showSnackBar(R.string.snack_oops, Snackbar.LENGTH_SHORT);
        }

        RecyclerView rec = fragment.mRecyclerView;
        JournalPublishAdapter adapter = (JournalPublishAdapter) rec.getAdapter();
        if (adapter == null) {
            adapter = new JournalPublishAdapter(context, fragment, String.valueOf(fragment.hashCode()));
            adapter.mCells = data;
            rec.setAdapter(adapter);
            fragment.mIsRefresh = false;
            return;
        }
        if (fragment.mIsRefresh) {
            if (!adapter.isEmpty()) {
                adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
                adapter.mCells = null;
            }
            fragment.mIsRefresh = false;
        }
        boolean wasEmpty = adapter.isEmpty();
        if (adapter.mCells == null) {
            adapter.mCells = new ArrayList<>();
        }
        int oldSize = adapter.mCells.size();
        if (data != null && !data.isEmpty()) {
            adapter.mCells.addAll(data);
        }
        int sizeIncrement = adapter.mCells.size() - oldSize;
        if (wasEmpty && sizeIncrement > 0) {
            // The placeholder row gives way to the first rows.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        } else if (sizeIncrement > 0) {
            adapter.notifyItemRangeInserted(oldSize, sizeIncrement);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_journals, null);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TripConsole.getInstance().notifySwipeRefreshLayout(mIsRequesting = requestJournals());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1) && !mIsRequesting && mDataNext) {
                    TripConsole.getInstance().notifySwipeRefreshLayout(mIsRequesting = requestJournals());
                }
            }
        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWriteAJournalActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new JournalCallbackDispatcher(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        TripConsole console = TripConsole.getInstance();
        console.addObserver(this);
        console.notifyBtnReplace(null, null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        TripConsole.getInstance().removeObserver(this);
    }

    /**
     * Requests one page of the member's published journals at offset mSkip.
     */
    public final boolean requestJournals() {
        FragmentActivity activity = getActivity();
        PoiBank.Builder bld = new PoiBank.Builder()
                .setContext(activity)
                .setDomain(PoiBank.Domain.JOURNALS)
                .askJournalHeaders()
                .setUrl(String.format("api/journals/me/published?offset=%1$s&limit=%2$s", mSkip, LIMIT))
                .setClass(JournalPublishDraftResult.class);
        return PoiBank.instance().request(bld, ReqCode.JOURNAL_ME_PUBLISH, new RequestResultCallback(5, this, activity));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor or reader came back having changed or removed the journal: reload the list.
        if (requestCode == AFR.ACTION_JOURNAL_EDIT_DETAIL && (resultCode == -2 || resultCode == -3 || resultCode == -4)) {
            notifyObserverOnRefresh();
            TripConsole.getInstance().updateJournalPublishCount();
        }
    }

    /**
     * Opens a published journal in the journal screen, reading mode.
     */
    public final void readJournal(JournalPublishDraftResult.JournalCell cell) {
        if (cell == null || cell.author() == null) return;
        JournalDictionary.getInstance().mDictionary.remove(cell.idAsString());
        TripRequestMgr.getInstance().setCurrentTripRequest(new TripRequest()
                .setObjectId(cell.tripId())
                .setDayCount(String.valueOf(cell.dayCounts())));
        startActivityForResult(new Intent(getActivity(), JournalEditorActivity.class)
                .putExtra("entry", "readJournalFromPublish")
                .putExtra("journalId", cell.idAsString())
                .putExtra("authId", cell.author().userId()), 136);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.writeAJournal:
                mWriteAJournalActivityResultLauncher.launch(createIntent(getActivity(), v));
                return;
            case R.id.more: {
                JournalPublishDraftResult.JournalCell cell = ((JournalPublishTag) v.getTag()).getCell();
                Member member = member();
                if (cell == null || member == null || getActivity() == null || mIsShowOpts) return;
                JournalOptBottomSheet dialog = new JournalOptBottomSheet();
                dialog.setFragment(this);
                dialog.setType(JournalOptBottomSheet.Type.PUBLISH);
                dialog.setJournalEntry("editJournalPublish");
                dialog.setJournalCell(cell);
                dialog.setShareContent(cell.url());
                dialog.setCallback(new JournalOptCallback(this, member, cell));
                dialog.show(getActivity().getSupportFragmentManager(), null);
                mIsShowOpts = true;
                return;
            }
            case R.id.cover:
            case R.id.mask:
                readJournal(((JournalPublishTag) v.getTag()).getCell());
                return;
        }
    }

    @Override
    public final void notifyObserverOnRefresh() {
        mDataNext = false;
        mSkip = 0;
        mIsRefresh = true;
        TripConsole.getInstance().notifySwipeRefreshLayout(mIsRequesting = requestJournals());
    }

    /**
     * Clears the sheet guard; DELETE asks for confirmation, whose positive button deletes through
     * JournalOptCallback. The sheet itself handles share and edit.
     */
    public static void handleOptionChosen(JournalsFragment fragment, Member member, JournalPublishDraftResult.JournalCell cell, int item) {
        fragment.mIsShowOpts = false;
        FragmentActivity activity = fragment.getActivity();
        if (item == JournalOptBottomSheet.Callback.Item.DELETE && activity != null) {
            MaterialDialogUtil.showDialogWithResId(activity,
                    android.R.string.dialog_alert_title,
                    R.string.hint_confirm_to_delete_journal,
                    new JournalOptCallback(fragment, member, cell));
        }
    }
}
