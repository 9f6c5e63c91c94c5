/*
 * Binds one style option to a square radio button in a list. The inflated item view is the button
 * itself, and its clicks go straight to the adapter. Each bind copies the text, top icon, view id
 * and checked state from the Style, and records the bound position back into it.
 */
package com.talraria.app.feature.trip.container.adapter.tag.style;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.TripContainerStyleAdapter;
import com.talraria.app.view.SquareMaterialRadioButton;

public class StyleTag extends Tag {

    private final SquareMaterialRadioButton mButton;
    /**
     * Last Style bound; stays null until updateView receives a Style, so getStyle can return null.
     */
    private TripContainerStyleAdapter.Style mStyle;

    public StyleTag(Context context, ViewGroup parent, TripContainerStyleAdapter adapter) {
        super(R.layout.adapter_item_container_style, context, parent);
        mButton = (SquareMaterialRadioButton) itemView;
        mButton.setOnClickListener(adapter);
    }

    public final TripContainerStyleAdapter.Style getStyle() {
        return mStyle;
    }

    @Override
    public final void updateView(int position, Object data) {
        if (data instanceof TripContainerStyleAdapter.Style) {
            TripContainerStyleAdapter.Style style = (TripContainerStyleAdapter.Style) data;
            style.setIndex(getBindingAdapterPosition());
            mStyle = style;
            mButton.setText(style.getTextRes());
            mButton.setCompoundDrawablesWithIntrinsicBounds(0, style.getIcon(), 0, 0);
            // The button's id comes from the Style, so each option's button carries that Style's
            // id.
            mButton.setId(style.id());
            mButton.setChecked(style.isSelected());
        }
    }
}
