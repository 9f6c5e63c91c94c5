/*
 * Connects a ChatGptAIDayHeaderTag to its inflated view: the constructor finds the dayHeader view,
 * stores it as mDay, routes its clicks to target.click and loads the day format string, and unbind
 * reverses this once.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class ChatGptAIDayHeaderTag_ViewBinding extends Tag_ViewBinding {

    private ChatGptAIDayHeaderTag target;

    private View dayHeaderView;

    public ChatGptAIDayHeaderTag_ViewBinding(ChatGptAIDayHeaderTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no dayHeader, so a mismatched layout fails
        // when the tag is bound rather than on its first update.
        view = Utils.findRequiredView(source, R.id.dayHeader, "field 'mDay' and method 'click'");
        target.mDay = Utils.castView(view, R.id.dayHeader, "field 'mDay'", TextView.class);
        dayHeaderView = view;
        // The listener captures the constructor's target parameter, not the field, so clearing the
        // field in unbind does not detach it; removing the listener there does.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });

        Resources res = source.getContext().getResources();
        target.FORMAT_DAY = res.getString(R.string.format_simple_text_trip_day);
    }

    @Override
    public final void unbind() {
        ChatGptAIDayHeaderTag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDay = null;

        dayHeaderView.setOnClickListener(null);
        dayHeaderView = null;
    }
}
