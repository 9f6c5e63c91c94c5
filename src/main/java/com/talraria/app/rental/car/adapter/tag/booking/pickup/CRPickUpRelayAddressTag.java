/*
 * Shows the relay points for one side of a car rental pickup and an "add relay point" button.
 * updateView reads pickup options from the bound item and decides whether it is the drop-off side.
 * It sets whether the button is enabled, then hands the points, the options and this tag as
 * listener to a CRRelayPointsAdapter. Clicking the button disables it and appends an empty row.
 * When a row reports a removal, the button's state is recomputed. Every row event is passed on to
 * mModifiedListener.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.adapter.CRRelayPointsAdapter;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.shop.tag.GoodsTag;

import java.util.List;

public class CRPickUpRelayAddressTag extends GoodsTag implements Goods.ItemModifiedListener {

    private CarRentalPickUpOptions mOpts;

    private List<CarRental.ProductCarRentalPoi> mPois;
    private boolean mIsDropOff;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.addRelayPoint)
    View mAddRelayPoint;
    @BindDrawable(value = R.drawable.divider_line_cd7d7d7)
    Drawable DIVIDE_LINE;

    private final CRRelayPointsAdapter mAdapter;

    public CRPickUpRelayAddressTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_car_rental_pickup_relay_address, context, onClickListener, viewGroup);

        // mRecyclerView must already be bound once super returns, or this line fails; the one
        // adapter is kept and reused on every update.
        mRecyclerView.setAdapter(mAdapter = new CRRelayPointsAdapter(context));
    }

    @Override
    public final void updateView(int i, Object o) {
        // Items that are not GetCarRentalOptions, or whose options are not pickup options, leave
        // mOpts null and the view untouched.
        ProductCarRental productCarRental = o instanceof Goods.GetCarRentalOptions
                ? ((Goods.GetCarRentalOptions) o).carRentalOptions() : null;

        this.mOpts = productCarRental instanceof CarRentalPickUpOptions
                ? (CarRentalPickUpOptions) productCarRental : null;

        if (this.mOpts != null) {
            // type 2 is the drop-off side
            mIsDropOff = 2 == mOpts.type();

            boolean isAdded = mOpts.isAddRelayPointEnabled();

            // For example, a pickup side with no points yet gives showing true, so the button is
            // enabled even when the flag is false; the drop-off side depends on the flag alone.
            boolean showing = !mIsDropOff
                    && mOpts.relayPoints().isEmpty();

            mAddRelayPoint.setEnabled(isAdded || showing);

            List<CarRentalPickUpOptions.RelayPoint> list = mOpts.relayPoints();

            mAdapter.setRelayPoints(list);
            mAdapter.setOpts(mOpts);
            mAdapter.setModifiedListener(this);

            // Swapping in the same adapter with true recycles the existing rows, so each row is
            // rebound with the new data.
            mRecyclerView
                    .swapAdapter(mAdapter, true);
        }
    }

    @OnClick(R.id.addRelayPoint)
    @Override
    public void click(View v) {
        if (v.getId() == R.id.addRelayPoint) {
            // The flag is cleared before the row is added, so only one blank row can be added
            // until a removal re-enables the button.
            mOpts.setAddRelayPointEnabled(false);
            mAddRelayPoint.setEnabled(mOpts.isAddRelayPointEnabled());

            mAdapter.addEmptyRelayPoint();

        } else {
            super.click(v);
        }
    }

    @Override
    public final void onItemModified(int what, Object... args) {
        // 79: a relay point was removed
        if (what == 79) {
            // The button comes back only when no points remain; removing the only point leaves an
            // empty list and enables it.
            mOpts.setAddRelayPointEnabled(mOpts.relayPoints().isEmpty());
            mAddRelayPoint.setEnabled(mOpts.isAddRelayPointEnabled());
        }

        // Every code, not only 79, is forwarded to the parent listener.
        if (mModifiedListener != null) {
            mModifiedListener.onItemModified(what, args);
        }
    }
}
