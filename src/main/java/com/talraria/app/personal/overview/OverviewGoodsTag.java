/*
 * Shows a titled section listing up to two of a user's products, with a goodsMore view when more
 * exist. updateView sets the title and, for a Member, starts a PoiBank request unless one is
 * marked as running. updateGoods takes a Result, fills the adapter or puts it in an error state,
 * clears mIsRequesting and sets goodsMore's visibility. A retry click requests again with the
 * stored user id, and the title resource also picks the more-button text.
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
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.personal.goods.PersonalGoodsListAdapter;
import com.talraria.app.request.Member;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;

import java.util.List;

public class OverviewGoodsTag extends Tag
        implements OverviewItemMoreListener, View.OnClickListener {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.goodsMore)
    View mGoodsMore;

    @BindView(R.id.moreText)
    TextView mMoreText;

    private final PersonalGoodsListAdapter mPersonalGoodsListAdapter;

    /**
     * Added to the adapter position in getItemPosition, which indexes mTitles.
     */
    private int mOffset;
    private View.OnClickListener mOnClickListener;

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable DIVIDER;
    /**
     * Set from the return value of requestGoods; cleared by updateGoods so that binding or retry
     * may request again.
     */
    private boolean mIsRequesting;
    private String mUserId;
    private int[] mTitles;

    public OverviewGoodsTag(Context context, ViewGroup parent, View.OnClickListener onClickListener, int[] titles) {
        super(R.layout.adapter_item_personal_overview_goods, context, parent);

        mOnClickListener = onClickListener;
        PersonalGoodsListAdapter adapter = new PersonalGoodsListAdapter(context, this, true);
        adapter.setLoading(true);
        mPersonalGoodsListAdapter = adapter;
        mTitles = titles;

        // Depends on the binding having set mRecyclerView and DIVIDER before the super constructor
        // returns; a null divider drawable makes setDrawable throw.
        final RecyclerView recyclerView = mRecyclerView;
        recyclerView.setAdapter(mPersonalGoodsListAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(DIVIDER);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Skipped once mRecyclerView is null, as it is after unbind. Any Result that isn't a
     * DiscoverLayoutCellResult, null included, puts the adapter in its error state. The adapter
     * then notifies removal of all rows and insertion of item 0.
     */
    public static void updateGoods(OverviewGoodsTag overviewGoodsTag, Result goods) {
        final RecyclerView recyclerView = overviewGoodsTag.mRecyclerView;

        if (recyclerView != null) {
            final PersonalGoodsListAdapter adapter = overviewGoodsTag.mPersonalGoodsListAdapter;
            adapter.clearData();
            overviewGoodsTag.mIsRequesting = false;
            adapter.setLoading(false);
            boolean hide = true;

            if (goods instanceof DiscoverLayoutCellRequest.DiscoverLayoutCellResult) {
                final DiscoverLayoutCellRequest.DiscoverLayoutCellResult result = (DiscoverLayoutCellRequest.DiscoverLayoutCellResult) goods;

                // A no-result response only redraws item 0 and keeps goodsMore hidden. A result
                // that is neither no-result nor OK adds nothing and also hides it.
                if (result.isNoResult()) {
                    overviewGoodsTag.mPersonalGoodsListAdapter.notifyItemChanged(0);
                }
                else if (goods.isOK()) {
                    // Example: three cells are cut to the first two and goodsMore is shown; two or
                    // fewer are added whole and hide it.
                    List<DiscoverLayoutCellRequest.DiscoverLayoutCell> check = result.data();
                    final boolean isEqual = check.size() == 2;
                    final boolean isLess = check.size() < 2;
                    if (!isEqual && !isLess) check = check.subList(0, 2);

                    hide = isEqual || isLess ? true : false;
                    overviewGoodsTag.mPersonalGoodsListAdapter.appendData(check);
                }
            } else {
                overviewGoodsTag.mPersonalGoodsListAdapter.setError();
                adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
                overviewGoodsTag.mPersonalGoodsListAdapter.notifyItemInserted(0);
            }

            // The button is hidden when no more exist and shown again when more do.
            if (hide) {
                overviewGoodsTag.mGoodsMore.setVisibility(View.GONE);
            } else {
                overviewGoodsTag.mGoodsMore.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final OverviewItemMoreListener setOffset(int offset) {
        mOffset = offset;
        return this;
    }

    @Override
    public final int getItemPosition() {
        return getAbsoluteAdapterPosition() + mOffset;
    }

    @OnClick(R.id.goodsMore)
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // askRetryGoods restarts the request when none is running, showing loading only if the
        // request started. Other ids go to mOnClickListener, with goodsMore first carrying this
        // tag as its view tag.
        if (id == R.id.askRetryGoods) {
            if (!mIsRequesting) {
                final PersonalGoodsListAdapter adapter = mPersonalGoodsListAdapter;
                adapter.clearData();
                mIsRequesting = requestGoods(mUserId);
                adapter.setLoading(mIsRequesting);
                adapter.notifyItemChanged(0);
            }
        } else {
            if (id == R.id.goodsMore) {
                v.setTag(this);
                mOnClickListener.onClick(v);
            } else {
                mOnClickListener.onClick(v);
            }
        }
    }

    /**
     * Returns false without requesting when userId is null or empty; otherwise it returns
     * PoiBank's request result, which callers store in mIsRequesting.
     */
    public final boolean requestGoods(String userId) {
        final boolean isNotEmpty = !TextUtils.isEmpty(userId);

        if (isNotEmpty) {
            // The path asks for offset 0 and limit 3, one above the two rows updateGoods keeps, so
            // a third product is what reveals goodsMore.
            PoiBank.Builder builder = new PoiBank.Builder<DiscoverLayoutCellRequest.DiscoverLayoutCellResult>()
                    .setContext(getContext())
                    .setDomain("https://ec.shop.example/")
                    .setUrl(String.format("api/products/%1$s/launched?offset=%2$s&limit=%3$s", userId, 0, 3))
                    .askJournalHeaders()
                    .setClass(DiscoverLayoutCellRequest.DiscoverLayoutCellResult.class);

            return PoiBank.instance().request(builder
                    , ReqCode.PERSON_GOODS_PUBLISH
                    , new CollectionResultRouter(this, 19));
        }

        return isNotEmpty;
    }

    @Override
    public final void updateView(int position, Object data) {
        final int pos = getItemPosition();
        // Throws ArrayIndexOutOfBoundsException if mTitles has no entry at this position plus
        // offset.
        final int title = mTitles[pos];
        mTitle.setText(title);

        if (data instanceof Member) {
            final Member member = (Member) data;
            final boolean isNotRequesting = mIsRequesting == false;

            // mUserId is stored first so a later retry click reuses it.
            if (isNotRequesting) mIsRequesting = requestGoods(mUserId = member.userId());
        }

        // Only the journal summary title replaces the more text; with other titles, the text keeps
        // whatever it last held.
        if (title == R.string.profile_summary_journal) {
            mMoreText.setText(R.string.frag_more_recommend_journal);
        }
    }
}
