/*
 * Shows one titled row of a member's nearby collection entries in a nested list, with a nearByMore
 * link. updateView sets the title and, for a Member with no request pending, calls requestNearby,
 * which asks for three entries from offset zero. handleNearbyResult takes this tag, the member and
 * the response. It ends the loading state, shows at most two entries and sets the link's
 * visibility. mIsRequesting keeps a second request from being sent, and mMember is kept so the
 * retry click can repeat the request.
 */
package com.talraria.app.personal.overview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.ResultDispatcher;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.personal.nearby.PersonalNearbyListAdapter;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.GetPublicCollectionListRequest;
import com.talraria.core.Result;

import java.util.List;

public class OverviewNearByTag extends Tag implements OverviewItemMoreListener, View.OnClickListener {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.nearByMore)
    View mNearbyMore;

    @BindView(R.id.moreText)
    TextView mMoreText;

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable DIVIDER;

    private View.OnClickListener mOnClickListener;

    private final PersonalNearbyListAdapter mPersonalNearbyListAdapter;

    private int[] mTitles;

    private boolean mIsRequesting;

    private Member mMember;

    private int mOffset;

    /**
     * mRecyclerView and DIVIDER are used right after super returns, so they must be bound by then.
     * The adapter starts in loading state and stays there until a response is handled.
     */
    public OverviewNearByTag(Context context, ViewGroup parent, View.OnClickListener listener, int[] titles) {
        super(R.layout.adapter_item_prersonal_overview_nearby, context, parent);

        mOnClickListener = listener;

        mTitles = titles;

        mPersonalNearbyListAdapter = new PersonalNearbyListAdapter(context, this, true);
        mPersonalNearbyListAdapter.setLoading(true);

        mRecyclerView.setAdapter(mPersonalNearbyListAdapter);

        mRecyclerView.setNestedScrollingEnabled(false);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(DIVIDER);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    // At most two items are shown; the "more" entry is visible only when more than two came back.
    public static void handleNearbyResult(OverviewNearByTag tag, Member member, Result result) {
        // unbind sets mRecyclerView to null, so a response that arrives after the row was unbound
        // changes nothing.
        if (tag.mRecyclerView == null) {
            return;
        }

        tag.mPersonalNearbyListAdapter.clearData();
        tag.mIsRequesting = false;
        tag.mPersonalNearbyListAdapter.setLoading(false);

        boolean error = false;
        boolean moreVisibility = true;

        do {
            // A 204 status counts as success, the same as isOK. A null result or any other failure
            // marks the error.
            if (result == null || !(result.isOK() || result.status() == 204)) {
                error = true;
                break;
            }

            // The cast assumes every response handled here is a GetPublicCollectionListResult; any
            // other Result type throws ClassCastException.
            List data = ((GetPublicCollectionListRequest.GetPublicCollectionListResult) result).data();

            // No entries is not an error: error stays false and moreVisibility stays true, so
            // nearByMore is hidden.
            if (data == null || data.isEmpty()) {
                break;
            }

            // requestNearby asks for three entries, one more than is shown. With three back, both
            // flags are false, the list is cut to the first two and moreVisibility becomes false,
            // which makes nearByMore visible. With one or two back, moreVisibility is true and
            // nearByMore is hidden.
            final boolean TWO_ELEMENTS = data.size() == 2;
            final boolean LESS_THAN_TWO = data.size() < 2;

            if (!TWO_ELEMENTS && !LESS_THAN_TWO) {
                data = data.subList(0, 2);
            }

            moreVisibility = TWO_ELEMENTS || LESS_THAN_TWO;

            PersonalNearbyListAdapter adapter = tag.mPersonalNearbyListAdapter;

            adapter.setMember(member);
            adapter.appendData(data);

        } while (false);

        // Item 0 is redrawn with the error flag only when nothing was appended, so it stops
        // drawing as loading.
        if (tag.mPersonalNearbyListAdapter.isEmpty()) {
            PersonalNearbyListAdapter adapter = tag.mPersonalNearbyListAdapter;
            adapter.setError(error);
            adapter.notifyItemChanged(0);
        }

        tag.mNearbyMore.setVisibility(moreVisibility ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns whether a request was sent. A null member sends nothing and returns false, and
     * callers store that in mIsRequesting, so no request is then treated as pending.
     */
    public final boolean requestNearby(Member member) {
        final boolean hasMember = member != null;

        if (hasMember) {

            ResultDispatcher callback = new ResultDispatcher(13, this, member);
            GetPublicCollectionListRequest requestForm = new GetPublicCollectionListRequest()
                    .setUserId(member.userId())
                    .setOffset(0)
                    .setLimit(3);

            RequestApi requestApi = new RequestApi<GetPublicCollectionListRequest.GetPublicCollectionListResult>(getContext()
                    , GetPublicCollectionListRequest.API
                    , GetPublicCollectionListRequest.GetPublicCollectionListResult.class
                    , callback);

            requestApi.assignRequestForm(requestForm);
            requestApi.loadForReqCode(ReqCode.COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE);
        }

        return hasMember;
    }

    @Override
    public final int getItemPosition() {
        // Index into the titles array: the adapter position shifted by the offset given through
        // setOffset.
        return getAbsoluteAdapterPosition() + mOffset;
    }

    @OnClick({R.id.nearByMore})
    @Override
    public void onClick(View v) {
        // A nearByMore click puts this tag on the view so the listener can find the row.
        // askRetryNearby starts a new request, and any other id is forwarded unchanged.
        switch (v.getId()) {
            case R.id.nearByMore:
                v.setTag(this);
                mOnClickListener.onClick(v);
                break;
            default:
                mOnClickListener.onClick(v);
                break;
            case R.id.askRetryNearby: {
                // A retry is ignored while a request is pending. Loading is set only if
                // requestNearby really sent a request, so with no stored member the list leaves
                // loading at once.
                if (!mIsRequesting) {
                    PersonalNearbyListAdapter adapter = mPersonalNearbyListAdapter;
                    adapter.clearData();
                    adapter.setLoading(mIsRequesting = requestNearby(mMember));
                    adapter.notifyItemChanged(0);
                }
                break;
            }
        }
    }

    @Override
    public final void updateView(int position, Object object) {
        int resId = mTitles[getItemPosition()];

        mTitle.setText(resId);

        // Once a response has cleared mIsRequesting, each later bind with a Member sends a fresh
        // request and stores that member for retries.
        if (object instanceof Member) {
            if (!mIsRequesting) {
                mIsRequesting = requestNearby(mMember = (Member) object);
            }
        }

        // Only the frag_nearby title changes the link text; any other title keeps what moreText
        // already shows.
        if (resId == R.string.frag_nearby) {
            mMoreText.setText(R.string.frag_more_nearby);
        }
    }

    @Override
    public final OverviewItemMoreListener setOffset(int offset) {
        mOffset = offset;
        return this;
    }
}
