/*
 * Connects a GoodsBirthdayTag to its layout. The birthday text and prefixed title are looked up as
 * required views, and the clickBirthday view gets a debounced listener that calls the tag's click.
 * unbind clears these and detaches the listener, throwing if called twice.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.PrefixTextView;

public class GoodsBirthdayTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsBirthdayTag target;

    private View viewClickBirthday;

    public GoodsBirthdayTag_ViewBinding(final GoodsBirthdayTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mBirthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mBirthday'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PrefixTextView.class);
        // The clickable row is not stored on the tag; only this binding keeps it, so unbind can
        // remove the listener.
        View view = Utils.findRequiredView(source, R.id.clickBirthday, "method 'click'");
        viewClickBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public final void unbind() {
        GoodsBirthdayTag goodsBirthdayTag = target;
        if (goodsBirthdayTag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first turns a second unbind into an IllegalStateException.
        target = null;

        goodsBirthdayTag.mBirthday = null;
        goodsBirthdayTag.mTitle = null;

        viewClickBirthday.setOnClickListener(null);
        viewClickBirthday = null;
    }
}
