/*
 * Shows a profile overview row with a title and up to two liked items of a member, plus a more
 * view when there are more. updateView sets the title from mTitles by getItemPosition and, given a
 * Member, requests three likes through RequestApi. The static handleResult then fills the adapter,
 * sets the error flag when nothing was added, and toggles the more view. mIsRequesting blocks a
 * second request until handleResult resets it, and the retry click repeats the request with the
 * stored user id.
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
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.personal.like.PersonalLikedListAdapter;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.GetLikesRequest;
import com.talraria.core.Result;

import java.util.List;

public class OverviewLikedTag extends Tag implements OverviewItemMoreListener, View.OnClickListener {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.likeMore)
    View mLikedMore;

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable DIVIDER;

    /**
     * True from a started request until handleResult runs. updateView and the retry click check it
     * first.
     */
    private boolean mIsRequesting;
    /**
     * Saved from the last bound Member for the retry click. While it is null, requestLikes starts
     * nothing.
     */
    private String mUserId;
    private View.OnClickListener mOnClickListener;
    private final PersonalLikedListAdapter mPersonalLikedAdapter;
    private int mOffset;
    private int[] mTitles;

    public OverviewLikedTag(Context context, ViewGroup parent, View.OnClickListener onClickListener, boolean columns, int[] titles) {
        super(R.layout.adapter_item_personal_overview_liked, context, parent);
        mOnClickListener = onClickListener;

        // columns is passed to the adapter as given. The adapter starts in loading state until
        // handleResult or a retry changes it.
        mPersonalLikedAdapter = new PersonalLikedListAdapter(context, this, columns, true);
        mPersonalLikedAdapter.setIsLoading(true);

        mTitles = titles;

        // These lines use views bound by the time super returns.
        mRecyclerView.setAdapter(mPersonalLikedAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        DividerItemDecoration linesDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        linesDecoration.setDrawable(DIVIDER);
        mRecyclerView.addItemDecoration(linesDecoration);
    }

    public static void handleResult(OverviewLikedTag tag, Result result) {
        // A null mRecyclerView means unbind already ran, so a late reply is dropped.
        if (tag.mRecyclerView != null) {
            tag.mPersonalLikedAdapter.clearData();
            tag.mIsRequesting = false;
            tag.mPersonalLikedAdapter.setIsLoading(false);

            boolean isFull = true;
            // Stays true unless the result is a GetLikesResult with an OK or 204 status.
            boolean isError = true;
            // A 204 status counts as success. With null data nothing is added, yet isError becomes
            // false and the more view stays hidden.
            if (result instanceof GetLikesRequest.GetLikesResult && (result.isOK() || result.status() == 204)) {
                GetLikesRequest.GetLikesResult getLikesByCatRequest = (GetLikesRequest.GetLikesResult) result;
                List<DiscoverLayoutCellRequest.DiscoverLayoutCell> datas = getLikesByCatRequest.data();
                if (datas != null) {
                    final boolean isTwoLikes = (datas.size() == 2);
                    final boolean isUnderTwoLikes = (datas.size() < 2);
                    
                    isFull = isTwoLikes || isUnderTwoLikes;
                    // Example: three likes give isFull false, the list is cut to the first two,
                    // and the more view is shown.
                    if (!isUnderTwoLikes && !isTwoLikes) {
                        datas = datas.subList(0, 2);
                    }
                    tag.mPersonalLikedAdapter.appendData(datas);
                }
                isError = false;
            }

            // Only an empty adapter gets the error flag and a redraw of row 0. A failed result
            // sets true; an OK result with no items sets false.
            if(tag.mPersonalLikedAdapter.isEmpty()){
                tag.mPersonalLikedAdapter.setIsError(isError);
                tag.mPersonalLikedAdapter.notifyItemChanged(0);
            }

            tag.mLikedMore.setVisibility(isFull ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns false for a null or empty userId. Otherwise it hands the request to RequestApi and
     * returns true without waiting for the outcome. Limit 3 fetches one more than the two rows
     * shown, so handleResult can tell that more exist.
     */
    public final boolean requestLikes(String userId) {
        boolean isSuccess = false;

        if (!(isSuccess = !TextUtils.isEmpty(userId))) {
            return isSuccess;
        }

        GetLikesRequest getLikesRequest = new GetLikesRequest()
                .setUserId(userId)
                .setOffset(0)
                .setLimit(3);

        RequestApi requestApi = new RequestApi<>(
                getContext(),
                GetLikesRequest.API,
                GetLikesRequest.GetLikesResult.class,
                new CollectionResultRouter(this, 21));

        requestApi.assignRequestForm(getLikesRequest);
        requestApi.loadForReqCode(ReqCode.PERSON_LIKED);
        isSuccess = true;

        return isSuccess;
    }

    /**
     * Adapter position plus the offset from setOffset. It indexes mTitles and must stay within
     * its bounds. For example, position 0 with offset 1 reads mTitles[1].
     */
    @Override
    public final int getItemPosition() {
        return getAbsoluteAdapterPosition() + mOffset;
    }

    @OnClick(R.id.likeMore)
    @Override
    public void onClick(View v) {
        // Matching does not depend on where default sits. Ids other than likeMore and askRetryLike
        // go straight to the outer listener.
        switch (v.getId()) {
            case R.id.likeMore:
                // Attaches this row to the view as its tag before passing the view to the outer
                // listener.
                v.setTag(this);
                mOnClickListener.onClick(v);
                break;
            default:
                mOnClickListener.onClick(v);
                break;
            case R.id.askRetryLike:
                // Ignored while a request is in flight. A row with no stored user id gets loading
                // switched off and row 0 redrawn.
                if (!mIsRequesting) {
                    mPersonalLikedAdapter.clearData();
                    mIsRequesting = requestLikes(mUserId);
                    mPersonalLikedAdapter.setIsLoading(mIsRequesting);
                    mPersonalLikedAdapter.notifyItemChanged(0);
                }
                break;
        }
    }

    @Override
    public final void updateView(int position, Object object) {
        mTitle.setText(mTitles[getItemPosition()]);

        if (object instanceof Member) {
            // A Member bound mid-request starts nothing and leaves mUserId unchanged.
            if (!mIsRequesting) {
                Member member = (Member) object;
                mUserId = member.userId();

                mIsRequesting = requestLikes(mUserId);
            }
        }
    }

    @Override
    public final OverviewItemMoreListener setOffset(int offset) {
        mOffset = offset;
        return this;
    }
}
