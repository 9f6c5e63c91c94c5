/*
 * Connects an AboutItemTag to its views. It finds the required title TextView and the about_item
 * view, routes clicks on the about_item view to click(), and undoes both in unbind.
 */
package com.talraria.app.feature.about.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class AboutItemTag_ViewBinding extends Tag_ViewBinding
{
    private AboutItemTag target;
    private View aboutItemView;

    public AboutItemTag_ViewBinding(final AboutItemTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        target.mText = Utils.findRequiredViewAsType(source, R.id.text,
                "field 'mText'", TextView.class);
        aboutItemView = Utils.findRequiredView(source, R.id.about_item,
                "method 'click'");
        // ButterKnife's debouncing listener drops a click that arrives right after another, so one
        // tap calls click() once.
        aboutItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.click(view);
            }
        });
    }

    @Override
    public final void unbind() {

        AboutItemTag target = this.target;
        // A second unbind fails rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mText = null;
        // Removing the listener stops the view from holding on to the target after unbind.
        aboutItemView.setOnClickListener(null);
        aboutItemView = null;
    }
}
