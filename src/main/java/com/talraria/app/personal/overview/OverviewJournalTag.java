/*
 * Shows a profile overview row with a title and up to two published journals of a member, plus a
 * more view when there are more. updateView takes the title from mTitles by getItemPosition and,
 * given a Member, starts a request for three journals. The reply reaches the static handleResult,
 * which ends loading, fills the adapter or marks an error, and toggles the more view.
 * mIsRequesting stops a second request while one is in flight; handleResult resets it, and the
 * retry click repeats the request with the stored user id.
 */
package com.talraria.app.personal.overview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.journals.JournalPublishDraftResult;
import com.talraria.app.personal.journal.PersonalJournalListAdapter;
import com.talraria.app.request.Member;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;

import java.util.List;

public class OverviewJournalTag extends Tag implements OverviewItemMoreListener, View.OnClickListener {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.journalMore)
    View mJournalMore;

    @BindView(R.id.moreText)
    TextView mMoreText;

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable DIVIDER;

    /**
     * Saved from the last bound Member so the retry click can repeat the request. While it is
     * null, requestJournals refuses to start.
     */
    private String mUserId;
    /**
     * True from a started request until handleResult runs. updateView and the retry click both
     * check it before requesting.
     */
    private boolean mIsRequesting;
    private View.OnClickListener mOnClickListener;
    private final PersonalJournalListAdapter mPersonalJournalListAdapter;
    private int[] mTitles;
    /**
     * Zero until setOffset is called.
     */
    private int mOffset;

    public OverviewJournalTag(Context context, ViewGroup parent, View.OnClickListener onClickListener, int[] titles) {
        super(R.layout.adapter_item_personal_overview_journal, context, parent);
        mOnClickListener = onClickListener;

        // The adapter starts in loading state and keeps it until handleResult or a retry changes
        // it.
        mPersonalJournalListAdapter = new PersonalJournalListAdapter(context, this, true);
        mPersonalJournalListAdapter.setLoading(true);

        mTitles = titles;

        // These lines use mRecyclerView and DIVIDER, so both must be bound by the time super
        // returns.
        mRecyclerView.setAdapter(mPersonalJournalListAdapter);
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer list.
        mRecyclerView.setNestedScrollingEnabled(false);

        DividerItemDecoration linesDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        linesDecoration.setDrawable(DIVIDER);
        mRecyclerView.addItemDecoration(linesDecoration);
    }

    /**
     * A null mRecyclerView means unbind has already cleared the views, so a late reply is dropped.
     * Otherwise the adapter is emptied before the new outcome is applied.
     */
    public static void handleResult(OverviewJournalTag tag, Result result) {
        if (tag.mRecyclerView != null) {
            tag.mPersonalJournalListAdapter.clearData();
            tag.mIsRequesting = false;
            tag.mPersonalJournalListAdapter.setLoading(false);

            // Stays true, which hides the more view, for every outcome except a successful list
            // longer than two.
            boolean isFull = true;
            if (result instanceof JournalPublishDraftResult) {
                final JournalPublishDraftResult journalPublishDraftResult = (JournalPublishDraftResult) result;
                if (journalPublishDraftResult.isNoResult()) {
                    // With no journals, only row 0 is refreshed and the more view stays hidden.
                    tag.mPersonalJournalListAdapter.notifyItemChanged(0);
                } else if (result.isOK()) {
                    List<JournalPublishDraftResult.JournalCell> journalCellList = journalPublishDraftResult.data();

                    final boolean isTwoJournals = (journalCellList.size() == 2);
                    final boolean isUnderTwoJournals = (journalCellList.size() < 2);
                    
                    isFull = isTwoJournals || isUnderTwoJournals;
                    // Example: three journals give isFull false, the list is cut to its first two
                    // items, and the more view is shown. Two or fewer are added unchanged.
                    if (!isUnderTwoJournals && !isTwoJournals) {
                        journalCellList = journalCellList.subList(0, 2);
                    }
                    tag.mPersonalJournalListAdapter.addData(journalCellList);
                }
            } else {
                // Any other result type is treated as an error. The rows from 0 up to the current
                // count are announced as removed, and one row is announced as inserted at 0.
                tag.mPersonalJournalListAdapter.setError();
                tag.mPersonalJournalListAdapter.notifyItemRangeRemoved(0, tag.mPersonalJournalListAdapter.getItemCount());
                tag.mPersonalJournalListAdapter.notifyItemInserted(0);
            }
            
            // The more view is hidden when full and shown again otherwise.
            if(isFull){
                tag.mJournalMore.setVisibility(View.GONE);
            } else {
                tag.mJournalMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns false without requesting when userId is null or empty; otherwise it returns what
     * PoiBank.request reports. Offset 0 and limit 3 ask for one more than the two rows
     * handleResult keeps, so a third journal shows that more exist.
     */
    public final boolean requestJournals(String userId) {
        boolean isSuccess = false;

        if (!(isSuccess = !TextUtils.isEmpty(userId))) {
            return isSuccess;
        }

        PoiBank.Builder builder = new PoiBank.Builder<>()
                .setContext(getContext())
                .setDomain(PoiBank.Domain.JOURNALS)
                .setUrl(String.format("api/journals/%1$s/published?offset=%2$s&limit=%3$s&public_status=2", userId, 0, 3))
                .askJournalHeaders()
                .setMethod(HttpRequest.Method.GET)
                .setClass(JournalPublishDraftResult.class);


        isSuccess = PoiBank.instance().request(builder, ReqCode.PERSON_JOURNAL_PUBLISH, new CollectionResultRouter(this, 20));

        return isSuccess;
    }

    /**
     * Adapter position plus the offset from setOffset. updateView uses it to index mTitles, so it
     * must stay below mTitles.length. For example, position 1 with offset 2 reads mTitles[3].
     */
    @Override
    public final int getItemPosition() {
        return getAbsoluteAdapterPosition() + mOffset;
    }

    @OnClick(R.id.journalMore)
    @Override
    public void onClick(View v) {
        // The default branch sits between the cases, but matching does not depend on order. Only
        // journalMore and askRetryJournal get special handling, and every other id goes straight
        // to the outer listener.
        switch (v.getId()) {
            case R.id.journalMore:
                // Puts this row on the view as its tag, so the outer listener receives the row
                // along with the clicked view.
                v.setTag(this);
                mOnClickListener.onClick(v);
                break;
            default:
                mOnClickListener.onClick(v);
                break;
            case R.id.askRetryJournal:
                // Ignored while a request is in flight. If no user id is stored, requestJournals
                // returns false, so loading is switched off again and row 0 is redrawn.
                if (!mIsRequesting) {
                    mPersonalJournalListAdapter.clearData();
                    mIsRequesting = requestJournals(mUserId);
                    mPersonalJournalListAdapter.setLoading(mIsRequesting);
                    mPersonalJournalListAdapter.notifyItemChanged(0);
                }
                break;
        }
    }

    @Override
    public final void updateView(int position, Object object) {
        int title = mTitles[getItemPosition()];
        mTitle.setText(title);

        if (object instanceof Member) {
            // A Member bound while a request is in flight starts nothing and leaves mUserId as it
            // was.
            if (!mIsRequesting) {
                Member member = (Member) object;
                mUserId = member.userId();

                mIsRequesting = requestJournals(mUserId);
            }
        }

        // Only the journal summary title changes the more text. For any other title the text keeps
        // what it showed before.
        if (title == R.string.profile_summary_journal) {
            mMoreText.setText(R.string.frag_more_recommend_journal);
        }
    }

    @Override
    public final OverviewItemMoreListener setOffset(int offset) {
        mOffset = offset;
        return this;
    }
}
