/*
 * Binds JournalCommentsCoachMark to its inflated layout. The constructor fills the coach-mark and
 * wording fields, sends debounced close clicks to onClick, and reads BG_COLOR from its colour
 * resource; a missing required view fails at once. unbind() clears these once and throws if it is
 * called again.
 */
package com.talraria.app.feature.journals;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import com.talraria.app.R;
import com.talraria.app.view.CoachMarkView;

public class JournalCommentsCoachMark_ViewBinding implements Unbinder
{
    private JournalCommentsCoachMark target;

    private View viewClose;

    public JournalCommentsCoachMark_ViewBinding(final JournalCommentsCoachMark target, View source) {
        this.target = target;

        target.coachMarkView = Utils.findRequiredViewAsType(source, R.id.coach_mark, "field 'coachMarkView'", CoachMarkView.class);
        target.mWording = Utils.findRequiredView(source, R.id.wording, "field 'mWording'");

        View view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");

        viewClose = view;

        // Debouncing drops rapid repeat taps, so dismiss runs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        // Read from the source view's context; layoutAroundTarget passes it to setDrawBgColor.
        target.BG_COLOR = ContextCompat.getColor(source.getContext(), R.color.a88000000);
    }

    @Override
    public final void unbind()
    {
        JournalCommentsCoachMark target = this.target;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.coachMarkView = null;
        target.mWording = null;

        // Removes the close listener so the view stops holding the cleared target.
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
