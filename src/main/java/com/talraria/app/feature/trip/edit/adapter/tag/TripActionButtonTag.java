/*
 * Row view holder for one trip action button. The constructor inflates the row and sends clicks on
 * the whole row to the supplied listener. updateView stores the bound DiscoverTopWrapper and shows
 * the button's trimmed name and icon. getActionButton reads the button back from that stored
 * wrapper.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.discover.adapter.DiscoverTopWrapper;
import com.talraria.app.view.fresco.TalrariaImageView;

public class TripActionButtonTag extends Tag implements TripActionData {

    private final View.OnClickListener mOnClickListener;
    /**
     * Last bound data, set by updateView; it is null when the data was not a wrapper, and
     * getActionButton then returns null.
     */
    private DiscoverTopWrapper mDat;

    @BindView(R.id.content)
    TextView mText;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    public TripActionButtonTag(Context context, ViewGroup parent, View.OnClickListener onClick) {
        super(R.layout.adapter_item_trip_action_button, context, parent);
        mOnClickListener = onClick;

        // One listener serves the whole row, and onClick receives the row view itself.
        itemView.setOnClickListener(mOnClickListener);
    }

    /**
     * String constants naming action-button kinds; members of an annotation type are implicitly
     * public static final.
     */
    public @interface Type
    {
        String AGENT  = "agent";
        String COUPONS  = "coupons";
        String HOTEL  = "hotel";
        String EXPERIENCES  = "experiences";
        String TRIP_ORDERS  = "trip_orders";
        String SIM  = "sim";
        String CAR_RENTAL  = "car_rental";
        String CHECKLIST  = "checklist";
    }

    @Override
    public final DiscoverLayoutRequest.DiscoverActionButton getActionButton() {
        return null == mDat ? null : mDat.getActionButton();
    }

    @Override
    public final void updateView(int dayPosition, Object data) {
        DiscoverLayoutRequest.DiscoverActionButton actionButton;
        // Any data that is not a DiscoverTopWrapper, including null, clears the stored wrapper, so
        // the text is cleared and setImage gets null.
        DiscoverTopWrapper d = mDat = data instanceof DiscoverTopWrapper ? (DiscoverTopWrapper) data : null;
        actionButton = null == d ? null : d.getActionButton();
        boolean isNull = null == actionButton;
        String name = isNull ? null : actionButton.name();
        // Null or empty names pass through unchanged; any other name is trimmed, so "  Hotel "
        // shows as "Hotel".
        mText.setText(TextUtils.isEmpty(name) ? name : String.valueOf(name).trim());
        mIcon.setImage(isNull ? null : actionButton.icon());
    }
}
