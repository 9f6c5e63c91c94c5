/*
 * Shows a user's published journals as a paged, pull-to-refresh list. setUserId stores the id,
 * reload restarts from offset 0, and onReachedLast requests the next page of 20 when the list end
 * is reached. Each page is asked for with a GET, and handleResult folds the reply into the shared
 * paging fields and the adapter. mIsRequesting keeps at most one page request outstanding through
 * scrolling; reload and refresh do not check it.
 */
package com.talraria.app.personal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.journals.JournalPublishDraftResult;
import com.talraria.app.personal.journal.PersonalJournalListAdapter;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class PersonalJournalTag extends Tag implements PersonalAdapter.PostUserId
        , ScrollDetector.OnScrollToLastListener, ScrollDetector.OnScrollToTopListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable DIVIDER;

    private final PersonalJournalListAdapter mPersonalJournalListAdapter;
    /**
     * Holds the more-pages flag of the last OK page; reload resets it, so scrolling fetches
     * nothing until the first page answers.
     */
    private boolean mHasNext;
    /**
     * True between issuing a page request and handling its result, so onReachedLast does not fire
     * duplicates.
     */
    private boolean mIsRequesting;
    /**
     * Count of journals already appended, sent as the offset of the next request.
     */
    private int mSkip;
    /**
     * Null until setUserId; with no id every request is skipped.
     */
    private String mUserId;

    public PersonalJournalTag(Context context
            , ViewGroup container
            , View.OnClickListener onClickListener) {
        super(R.layout.adapter_list_person_journal, context, container);

        mRecyclerView.addOnScrollListener(new ScrollDetector(null, 1, this, this, true));
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mPersonalJournalListAdapter = new PersonalJournalListAdapter(context, onClickListener, false));

        DividerItemDecoration decorator = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decorator.setDrawable(DIVIDER);
        mRecyclerView.addItemDecoration(decorator);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public final void onRefresh() {
        reload();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void updateView(int emptyLayoutRes, Object error) {
        reload();
    }

    /**
     * Zeroing mSkip first is required because requestPage formats it into the URL. Loading is
     * shown only when a request went out, and the adapter's rows are cleared immediately.
     */
    public final void reload() {
        mSkip = 0;
        mHasNext = false;
        mIsRequesting = requestPage(mUserId);
        mPersonalJournalListAdapter.setLoading(mIsRequesting);
        mPersonalJournalListAdapter.clearData();
        mPersonalJournalListAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final PersonalAdapter.PostUserId setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    @Override
    public final void onReachedLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
        // Skips the fetch while a request is pending, after a page said there is no more, or
        // without a user id.
        if (!mIsRequesting && mHasNext && !TextUtils.isEmpty(mUserId)) {
            mSwipeRefreshLayout.setRefreshing(mIsRequesting = requestPage(mUserId));
        }
    }

    @Override
    public final boolean isAtTop() {
        return false;
    }

    /**
     * A null or empty id gives false with no network call. Example: id "u1" and mSkip 0 build
     * api/journals/u1/published?offset=0&limit=20&public_status=2.
     */
    public final boolean requestPage(String id) {
        boolean success = !TextUtils.isEmpty(id);
        if (success) {
            PoiBank.Builder builder;
            int limit = 20;

            builder = new PoiBank.Builder<>()
                    .setContext(getContext())
                    .setDomain(PoiBank.Domain.JOURNALS)
                    .setUrl(String.format("api/journals/%1$s/published?offset=%2$s&limit=%3$s&public_status=2", id, mSkip, limit))
                    .askJournalHeaders()
                    .setMethod(HttpRequest.Method.GET)
                    .setClass(JournalPublishDraftResult.class);

            success = PoiBank.instance().request(builder, ReqCode.PERSON_JOURNAL_PUBLISH, new CollectionResultRouter(this, 13));
        }
        return success;
    }

    public static void handleResult(PersonalJournalTag tag , Result result){
        // unbind in the binding sets this view to null, so results that arrive after it are
        // discarded here.
        if( tag.mSwipeRefreshLayout == null ){
            return;
        }

        final PersonalJournalListAdapter adapter = tag.mPersonalJournalListAdapter;

        // Cleared for any result, allowing the next page request.
        tag.mIsRequesting = false;
        adapter.setLoading(false);

        if (result instanceof JournalPublishDraftResult) {

            JournalPublishDraftResult journalResult = (JournalPublishDraftResult) result;

            final boolean isNoResult = journalResult.isNoResult();

            // An empty reply only redraws position 0; the paging fields stay as they were. A
            // non-OK reply of this type changes nothing further.
            if (isNoResult) {
                adapter.notifyItemChanged(0);
            } else if (result.isOK()) {
                List<JournalPublishDraftResult.JournalCell> data = journalResult.data();

                // A null list adds zero. Example: mSkip 20 plus a page of 20 gives 40, the next
                // offset.
                tag.mSkip += (data != null ? data.size() : 0);
                tag.mHasNext = journalResult.dataNext();
                adapter.addData(data);
            }
        } else {
            // The first page failed: every row is reported removed and one error row is inserted
            // at 0. Later failures keep the shown journals and raise a snackbar instead.
            if (tag.mSkip == 0) {
                adapter.setError();
                adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
                adapter.notifyItemInserted(0);
            } else {
                Snackbar.make(tag.mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }
        }
        // mIsRequesting is already false here, so the spinner is always turned off.
        tag.mSwipeRefreshLayout.setRefreshing(tag.mIsRequesting);
    }
}
