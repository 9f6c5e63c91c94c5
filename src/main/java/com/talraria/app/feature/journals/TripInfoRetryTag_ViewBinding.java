/*
 * Wires the retry row's button to TripInfoRetryTag.click through a debouncing Butter Knife
 * listener, and undoes that on unbind. Construction fails if the layout lacks the retry view.
 * unbind clears the target and the listener, and a second call throws.
 */
package com.talraria.app.feature.journals;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TripInfoRetryTag_ViewBinding extends Tag_ViewBinding {
    private TripInfoRetryTag target;

    private View journalRequestRetry;

    public TripInfoRetryTag_ViewBinding(final TripInfoRetryTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // The description string shows up in the error raised when the view is missing.
        journalRequestRetry = Utils.findRequiredView(source, R.id.journalRequestRetry, "method 'click'");
        journalRequestRetry.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        journalRequestRetry.setOnClickListener(null);
        journalRequestRetry = null;
    }
}
