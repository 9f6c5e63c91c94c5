/*
 * Wires the book_now_text view into BookingNowTag.mText when the row is built and clears it again
 * on unbind.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.booking;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class BookingNowTag_ViewBinding extends Tag_ViewBinding {
    private BookingNowTag target;

    public BookingNowTag_ViewBinding(BookingNowTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // findRequiredViewAsType throws at bind time if the layout lacks this TextView id.
        target.mText = Utils.findRequiredViewAsType(source, R.id.book_now_text, "field 'mText'", TextView.class);
    }

    @Override
    public final void unbind() {
        BookingNowTag target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
    }
}
