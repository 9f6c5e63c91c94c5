/*
 * Wires GoodsFaqMainContentTag to its inflated layout. It looks up the title, content and arrow
 * views, and throws if one is missing or of the wrong type. Taps on the arrow and on the header
 * are both routed to faqStatusChange. unbind undoes this once; a second call throws.
 */
package com.talraria.app.shop.tag.faq;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class GoodsFaqMainContentTag_ViewBinding extends Tag_ViewBinding {
    private GoodsFaqMainContentTag target;

    private View headerView;
    private View arrowView;

    public GoodsFaqMainContentTag_ViewBinding(final GoodsFaqMainContentTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);

        // The arrow is both a field and a click source, so it is found once, then cast and given a
        // listener.
        View arrow = Utils.findRequiredView(source, R.id.arrow, "field 'mArrow' and method 'faqStatusChange'");
        target.mArrow = Utils.castView(arrow, R.id.arrow, "field 'mArrow'", ImageView.class);
        // Kept so unbind can detach the listener from this exact view.
        arrowView = arrow;

        // ButterKnife's debouncing listener drops taps that come too fast after one just handled,
        // so one double tap does not flip the answer twice.
        arrow.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) { target.faqStatusChange(clicked); }
        });

        // The header has no field on the tag; only its click listener is bound.
        View head = Utils.findRequiredView(source, R.id.header, "method 'faqStatusChange'");
        headerView = head;

        head.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) { target.faqStatusChange(clicked); }
        });
    }

    @Override
    public final void unbind() {
        GoodsFaqMainContentTag target = this.target;
        // A null target means unbind already ran.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTitle = null;
        target.mContent = null;
        target.mArrow = null;

        // Detaching the listeners stops these views from keeping the unbound tag reachable through
        // the anonymous classes.
        arrowView.setOnClickListener(null);
        arrowView = null;

        headerView.setOnClickListener(null);
        headerView = null;
    }
}
