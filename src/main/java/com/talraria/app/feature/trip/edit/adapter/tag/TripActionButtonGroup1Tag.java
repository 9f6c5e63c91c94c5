/*
 * Shows a trip's action buttons as chips inside a ChipGroup, which is the row's root view. Each
 * chip gets its label and icon from its DiscoverActionButton, an ActionButtonDataHolder as its
 * tag, and the shared click listener. The listener can then read which button was pressed from the
 * view tag. Chips are built only while the group is empty, so later updates with other buttons do
 * not change them.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.discover.adapter.DiscoverTopWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

public class TripActionButtonGroup1Tag extends PoiSeqItem {

    final static public int ZERO = 0;

    private final View.OnClickListener mOnClickListener;

    public TripActionButtonGroup1Tag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_my_trip_plan_edit_action_button_group_1, context, parent);
        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof PoiInTripWrapper) {
            List<DiscoverTopWrapper> wrappers = ((PoiInTripWrapper) object).getActionButtons();
            // Returns without changes when there is no button list or the row's root is not a
            // ChipGroup.
            if (null == wrappers || !(itemView instanceof ChipGroup)) {
                return;
            }
            ChipGroup chipGroup = (ChipGroup) itemView;

            // Chips are only inflated once per group
            if (chipGroup.getChildCount() == ZERO) {

                Context context = getContext();
                LayoutInflater inflater = LayoutInflater.from(context);

                for (int i = ZERO, size = wrappers.size(); i < size; i++) {
                    DiscoverLayoutRequest.DiscoverActionButton actionButton = wrappers.get(i).getActionButton();
                    // With attachToRoot false the chip gets ChipGroup layout params without being
                    // added; addView below adds it.
                    View chipView = inflater.inflate(R.layout.adapter_my_trip_plan_edit_action_button_group_1_chip, chipGroup, false);

                    chipView.setOnClickListener(mOnClickListener);
                    ((TextView) chipView.findViewById(R.id.text)).setText(actionButton.name());

                    TalrariaImageView imageView = chipView.findViewById(R.id.icon);
                    // This holder is what the click listener reads from the clicked view to
                    // identify the button.
                    chipView.setTag(new ActionButtonDataHolder(actionButton));
                    chipGroup.addView(chipView);
                    imageView.setImage(actionButton.icon());
                }
            }
        }
    }
}
