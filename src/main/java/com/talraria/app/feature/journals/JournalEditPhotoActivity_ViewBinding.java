/*
 * Connects JournalEditPhotoActivity to its inflated layout. It looks up the recycler view, sends
 * action_done clicks to onClick through a debouncing listener, and converts the _s2 dimension to
 * whole pixels for DIVIDE.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class JournalEditPhotoActivity_ViewBinding implements Unbinder {
    public JournalEditPhotoActivity target;

    public View view;

    public JournalEditPhotoActivity_ViewBinding(final JournalEditPhotoActivity target, View source) {
        this.target = target;

        // Throws if the layout lacks this view, naming the field in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.action_done, "method 'onClick'");
        // The debouncing listener drops rapid repeat taps, so done cannot finish the activity
        // twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        final Context context = source.getContext();
        // getDimensionPixelSize rounds to a whole pixel count, and gives at least 1 for any
        // non-zero size.
        target.DIVIDE = context.getResources().getDimensionPixelSize(R.dimen._s2);
    }

    @Override
    public void unbind() {
        // A second unbind call throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        JournalEditPhotoActivity target = this.target;
        // Clears target before the rest, so the check above catches repeat calls. Removing the
        // listener afterwards stops the view from calling into the released activity.
        this.target = null;

        target.mRecyclerView = null;

        view.setOnClickListener(null);
        view = null;
    }
}
