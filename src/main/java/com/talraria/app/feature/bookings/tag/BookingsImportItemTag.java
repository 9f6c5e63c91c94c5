/*
 * A booking row that renders exactly like BookingsItemTag but always hides the add-to-trip view.
 */
package com.talraria.app.feature.bookings.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BookingsImportItemTag extends BookingsItemTag
{
    @Override
    public final void updateView(int position, Object data)
    {
        super.updateView(position, data);

        // Runs after the parent bind, which may have made the view visible, so hiding here always
        // wins.
        mAddToTrip.setVisibility(View.GONE);
    }

    public BookingsImportItemTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener)
    {
        super(context, viewGroup, onClickListener);
    }
}
