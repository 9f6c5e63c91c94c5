/*
 * Renders one hotel agent row from a SpotDetailWrapper. updateView stores the wrapper's extras,
 * index and cell for later callers through the getters, then fills the price, description and icon
 * from the wrapper's hotel agent. T16 and _FROM are assigned by the matching _ViewBinding class.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.detail.adapter.SpotDetailWrapper;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.view.fresco.TalrariaImageView;

public class SpotHotelItemTag extends Tag {

    @BindDimen(R.dimen.t16)
    int T16;

    @BindString(R.string.price_from)
    String _FROM;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.price)
    TextView mPrice;

    /**
     * These three are copied from the last wrapper. A non-wrapper object leaves the values from
     * the previous binding.
     */
    private DiscoverSuggestionsResult.Extra mExtras;
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mCell;
    /**
     * The index the wrapper reports. It is 0 until a wrapper arrives.
     */
    private int mIndex;

    public SpotHotelItemTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }

    public final DiscoverSuggestionsResult.Extra getExtras() {
        return mExtras;
    }

    public final int getIndex() {
        return mIndex;
    }

    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getCell() {
        return mCell;
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof SpotDetailWrapper) {
            SpotDetailWrapper spotDetailWrapper = (SpotDetailWrapper) object;

            mExtras = spotDetailWrapper.getExtras();
            mIndex = ((SpotDetailWrapper) object).getIndex();
            mCell = spotDetailWrapper.getCell();

            CarRental.HotelAgent hotelAgent = spotDetailWrapper.getHotelAgent();
            // Without an agent, the stored fields still update but the views keep their previous
            // content.
            if (hotelAgent != null) {
                ProductRentPrice price = hotelAgent.price();
                // A missing price sets null text, which leaves the price view empty.
                mPrice.setText(price == null ? null : price.description());

                String description = hotelAgent.description();
                mDescription.setText(description);
                // Hides the description when it is null or empty, so an empty string gives GONE
                // and the view takes no space.
                mDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

                mIcon.setImage(hotelAgent.icon());
            }
        }
    }
}
