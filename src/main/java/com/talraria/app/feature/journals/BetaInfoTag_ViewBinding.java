/*
 * Gives BetaInfoTag's item view a debounced listener that forwards clicks to the target's OnClick,
 * and detaches that listener on unbind. The parent binding receives only the source's context. A
 * second unbind throws, because the first one clears target.
 */
package com.talraria.app.feature.journals;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class BetaInfoTag_ViewBinding extends Tag_ViewBinding {

    private BetaInfoTag target;

    private View betaInfoItemView;
    public BetaInfoTag_ViewBinding(BetaInfoTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // This view is required; if the id is missing, the lookup throws an error naming the
        // method it was meant for.
        betaInfoItemView = Utils.findRequiredView(source, R.id.betaInfoItem, "method 'OnClick'");
        betaInfoItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public final void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // The listener is detached before the field is cleared, so the view no longer calls into
        // the cell.
        betaInfoItemView.setOnClickListener(null);
        betaInfoItemView = null;
    }
}
