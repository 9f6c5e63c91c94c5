/*
 * Connects a MoreFragment to its inflated layout. The constructor looks up five views into the
 * fragment's fields, attaches click listeners to five more, and copies one color and four strings
 * into fragment fields. The unbind method reverses this by nulling the fragment's view fields and
 * detaching the listeners, and it may run only once per binding.
 */
package com.talraria.app.feature.trip.more;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class MoreFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private MoreFragment target;
    /**
     * Each click view is kept here only so unbind can remove its listener later.
     */
    private View versionView;
    private View closeReviewView;
    private View ratingNoView;
    private View ratingYesView;
    private View debugSettingsView;

    public MoreFragment_ViewBinding(MoreFragment target, View source) {
        this.target = target;

        // Utils.findRequiredView throws if the id is missing from source; the quoted text only
        // names the field in that error message.
        target.mNotificationIcon = Utils.findRequiredView(source, R.id.side_menu_invite_icon, "field 'mNotificationIcon'");
        target.mMarkView = Utils.findRequiredView(source, R.id.versionMark, "field 'mMarkView'");
        target.mReviewPanel = Utils.findRequiredView(source, R.id.reviewPanel, "field 'mReviewPanel'");
        target.mParent1 = Utils.findRequiredView(source, R.id.parent1, "field 'mParent1'");
        target.mParent2 = Utils.findRequiredView(source, R.id.parent2, "field 'mParent2'");
        View view;
        // All five click views route to the same target.onClick, so the fragment tells them apart
        // by the view passed in; the debouncing listener drops a click that arrives while an
        // earlier one is still being handled.
        view = Utils.findRequiredView(source, R.id.version, "method 'onClick'");
        versionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.closeReview, "method 'onClick'");
        closeReviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ratingNo, "method 'onClick'");
        ratingNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ratingYes, "method 'onClick'");
        ratingYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.debugSettings, "method 'onClick'");
        debugSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        // The color and strings are read once here from the view's context, so they keep the
        // values from bind time until a new binding is made.
        Context context = source.getContext();
        Resources resources = context.getResources();
        target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
        target.TEXT_FEEDBACK = resources.getString(R.string.about_feedback);
        target.TEXT_CONTENT = resources.getString(R.string.hint_more_share_talraria_content);
        target.TEXT_SHARE_APP = resources.getString(R.string.hint_share_an_app_to_you);
        target.TEXT_ANY_SUGGESTIONS = resources.getString(R.string._do_you_have_suggestions_);
    }

    @Override
    public final void unbind() {
        MoreFragment target = this.target;
        // A second unbind call fails here instead of touching views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as spent before any field is reset.
        this.target = null;
        target.mNotificationIcon = null;
        target.mMarkView = null;
        target.mReviewPanel = null;
        target.mParent1 = null;
        target.mParent2 = null;
        versionView.setOnClickListener(null);
        versionView = null;
        closeReviewView.setOnClickListener(null);
        closeReviewView = null;
        ratingNoView.setOnClickListener(null);
        ratingNoView = null;
        ratingYesView.setOnClickListener(null);
        ratingYesView = null;
        debugSettingsView.setOnClickListener(null);
        debugSettingsView = null;
    }
}
