/*
 * A day cell for journals in which the delete control instead toggles whether the day's POI
 * wrapper is hidden. After each toggle it swaps the icon between two drawables and forwards the
 * click to the outer listener. updateView reads the hidden state from the bound DayItem's wrapper
 * and sets the icon to match. The date and drag handle stay hidden.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindDrawable;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

public class JournalDayTag extends DayTag
{
    @BindDrawable(R.drawable.ic_unblind)
    Drawable IC_NO_BLIND;
    @BindDrawable(R.drawable.ic_blind)
    Drawable IC_BLIND;

    private PoiInTripWrapper mWrapper;

    public JournalDayTag(Context context, DayTag.CurrentDayTag tagListener, View.OnClickListener onClickListener)
    {
        super(context, tagListener, onClickListener);

        // The date and drag handle are hidden and the day label is enlarged to 16sp for the
        // journal layout.
        mDate.setVisibility(View.GONE);
        mDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mDrag.setVisibility(View.GONE);
    }

    @Override
    public void OnClick(View v)
    {
        if (v.getId() == R.id.delFromDayGroupEditMode)
        {
            // Without a bound wrapper the click is ignored and not forwarded.
            if (null != mWrapper)
            {
                // The hidden flag is flipped first, so both the icon and the outer listener see
                // the new state.
                mWrapper.setHidden(!mWrapper.isHidden());

                boolean isHidden = mWrapper.isHidden();
                mDelFromDayGroupEditMode.setImageDrawable(isHidden ? IC_BLIND : IC_NO_BLIND);

                mOnClickListener.onClick(v);
            }
        }
        else
        {
            super.OnClick(v);
        }
    }

    @Override
    public void updateView(int position, Object input)
    {
        super.updateView(position, input);

        // Hidden again after the base update so it stays gone for every bound item.
        mDrag.setVisibility(View.GONE);

        DayItem dayItem = getDayItem();
        boolean isHidden = false;

        if (null != dayItem)
        {
            mWrapper = dayItem.getPoiWrapper();

            if (null != mWrapper)
            {
                // Only header-type wrappers have their hidden flag read; for any other type, or
                // with no wrapper, the icon shows the not-hidden state.
                switch (mWrapper.getType())
                {
                    case "MixHeaderFooter":
                    case "EdgeHeader":
                        isHidden = mWrapper.isHidden();
                        break;
                }
            }
        }

        mDelFromDayGroupEditMode.setImageDrawable(isHidden ? IC_BLIND : IC_NO_BLIND);
    }
}
