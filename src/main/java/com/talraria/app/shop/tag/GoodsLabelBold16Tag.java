/*
 * Renders a bold title row with an update control whose visibility, spinner, size and label follow
 * the item's data-update state. updateView reads the title, the update status and the buyer from
 * the same data object. getBuyer returns the last buyer stored, and taps on the control go through
 * click to the base tag's handler.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.view.RouteLoadingView;

public class GoodsLabelBold16Tag extends GoodsTag {

    @BindString(R.string.update)
    String UPDATE;

    @BindString(R.string.snack_network_fail_retry)
    String RETRY;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.update)
    RouteLoadingView mUpdate;

    private Goods.GoodsDataUpdate mDataUpdate;
    private Goods.Buyers<? extends Goods.Category> mBuyer;

    public GoodsLabelBold16Tag(int layoutRes, Context context, View.OnClickListener clickListener, ViewGroup rootView) {
        super(layoutRes, context, clickListener, rootView);
    }

    public final Goods.Buyers getBuyer()
    {
        return mBuyer;
    }

    @Override
    @OnClick(R.id.update)
    public void click(View v) {
        super.click(v);
    }

    @Override
    public final void updateView(int position, Object data) {

        // Data without a title leaves the previous text in place.
        if (data instanceof Goods.Title) {
            mTitle.setText(((Goods.Title) data).title());
        }

        mDataUpdate = data instanceof Goods.GoodsDataUpdate ? ((Goods.GoodsDataUpdate) data) : null;

        boolean isMutable = (data instanceof Goods.BuyerMutable) && ((Goods.BuyerMutable) data).isConfirmed();
        boolean isDataUpdated = null != mDataUpdate && mDataUpdate.isDataUpdated();

        // The control shows only when the data reports an update and is not a confirmed mutable
        // buyer.
        int visible = isDataUpdated && !isMutable ? View.VISIBLE : View.GONE;
        mUpdate.setVisibility(visible);

        // 1: updating, 2: update failed
        int status = null == mDataUpdate ? 0 : mDataUpdate.updateStatus();
        // Example: updated data with status 1 shows a spinner at half scale labelled UPDATE.
        // Status 2 gives no spinner, full scale and the RETRY label.
        boolean loading = isDataUpdated && status == 1;

        mUpdate.setLoading(loading);
        float scale = loading ? 0.5f : 1f;
        mUpdate.setScaleX(scale);
        mUpdate.setScaleY(scale);
        mUpdate.setText(status == 2 ? RETRY : UPDATE);

        mBuyer = data instanceof Goods.Buyers ? ((Goods.Buyers) data) : null;
    }
}
