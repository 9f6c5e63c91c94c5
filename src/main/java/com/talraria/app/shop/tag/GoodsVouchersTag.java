/*
 * Row that pages through vouchers horizontally. The constructor installs a VoucherAdapter, snaps
 * the list one page at a time and links the dots indicator to it. updateView hands the vouchers of
 * Goods.VouchersSet data to the adapter.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.adapter.VoucherAdapter;

import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class GoodsVouchersTag extends GoodsTag {

    /**
     * Created once per row and reused for every VouchersSet bound to it.
     */
    private final VoucherAdapter mVoucherAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.dotsIndicator)
    ScrollingPagerIndicator mDots;
    @BindDimen(R.dimen.t56)
    int _56;

    public GoodsVouchersTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_goods_vouchers, context, onClickListener, parent);

        // The views are used right after super returns, so they must already be bound by then.
        mRecyclerView.setAdapter(mVoucherAdapter = new VoucherAdapter(context, onClickListener));
        // PagerSnapHelper makes each fling settle on a single voucher page.
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(mRecyclerView);

        (mDots).attachToPager(
                mRecyclerView,
                new ru.tinkoff.scrollingpagerindicator.RecyclerViewAttacher()
        );
    }

    @Override
    public final void updateView(int position, Object data) {
        if (data instanceof Goods.VouchersSet) {
            List vouchers = ((Goods.VouchersSet) data).vouchers();
            mVoucherAdapter.setVouchers(vouchers);
            // The dots are hidden for a null or empty list.
            mDots.setVisibility(vouchers == null || vouchers.isEmpty() ? View.GONE : View.VISIBLE);
            // Nested scrolling is on only when the adapter holds more than one item.
            mRecyclerView.setNestedScrollingEnabled(mVoucherAdapter.getItemCount() > 1);
        }
    }
}
