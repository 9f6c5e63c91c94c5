/*
 * Shows a text row whose icon is visible only when the row's position equals a selected index set
 * beforehand.
 */
package com.talraria.app.rental.car.adapter.hint;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class CarRentalHintAddressTag extends Tag
{
    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.icon)
    ImageView mIcon;

    /**
     * Defaults to 0, so the first row shows its icon until another index is set.
     */
    private int mSelectedIndex;

    public final void setSelectedIndex(int selectedIndex)
    {
        this.mSelectedIndex = selectedIndex;
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Alpha 0 hides the icon but keeps its space, so the text does not shift between selected
        // and unselected rows.
        mIcon.setAlpha(mSelectedIndex==position?1.0F:0);
        // data must be a CharSequence; other types fail the cast.
        mText.setText((CharSequence) data);
    }

    public CarRentalHintAddressTag(int layoutResId, Context context, ViewGroup parent)
    {
        super(layoutResId, context, parent);
    }
}
