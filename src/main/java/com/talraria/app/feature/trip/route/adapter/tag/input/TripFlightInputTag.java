/*
 * Base for the flight input rows. It inflates the given layout through Tag and optionally holds a
 * title view and a value view, applying the enabled flag to both. It also stores the row type that
 * subclasses switch on to pick their strings and the field they read or write.
 */
package com.talraria.app.feature.trip.route.adapter.tag.input;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.route.adapter.TripFlightInputAdapter;

public abstract class TripFlightInputTag extends Tag {

    private final View.OnClickListener mOnClickListener;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.value)
    TextView mEdit;

    @TripFlightInputAdapter.Type
    private int mType;

    public TripFlightInputTag(int layoutResId, Context context, View.OnClickListener onClickListener, ViewGroup viewGroup, boolean enabled) {
        super(layoutResId, context, viewGroup);

        mOnClickListener = onClickListener;

        // Both views are optional bindings, so a layout may lack either one, and the null checks
        // cover that case.
        if (mTitle != null) {
            mTitle.setEnabled(enabled);
        }

        if (mEdit != null) {
            mEdit.setEnabled(enabled);
        }
    }

    /**
     * Call this before updateView, since the subclasses choose their title, hint and target field
     * from the value. An unset type reads as 0.
     */
    public final void setType(int type) {
        mType = type;
    }

    public final int getType() {
        return mType;
    }
}
