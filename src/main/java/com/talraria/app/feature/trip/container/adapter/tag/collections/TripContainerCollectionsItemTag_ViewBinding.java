/*
 * ButterKnife binding for TripContainerCollectionsItemTag: the constructor looks up every required
 * child view, assigns it to the target's fields, wires the edit, delete and more buttons to
 * target.onClick, and copies the two place-count format strings. unbind reverses this by clearing
 * the fields and button listeners, and calling it a second time only logs a failure.
 */
package com.talraria.app.feature.trip.container.adapter.tag.collections;

import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

/**
 * Keeps the target and the three clickable views so unbind can detach their listeners.
 */
public class TripContainerCollectionsItemTag_ViewBinding extends Tag_ViewBinding {

    private TripContainerCollectionsItemTag target;

    private View editView;
    private View deleteFolderView;
    private View moreView;

    public TripContainerCollectionsItemTag_ViewBinding(TripContainerCollectionsItemTag target, View source) {
        // The base class receives the target and the source view's context.
        super(target, source.getContext());

        this.target = target;
        // Each findRequiredViewAsType call fails at bind time if the view is missing or has the
        // wrong type, with the quoted field name in the message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mCollectionsCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCollectionsCount'", TextView.class);
        target.mImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImg'", TalrariaImageView.class);

        // The same view serves as both the mEdit field and a click source, so it is cast
        // separately and kept in editView.
        View view = Utils.findRequiredView(source, R.id.editItem, "field 'mEdit' and method 'onClick'");
        target.mEdit = Utils.castView(view, R.id.editItem, "field 'mEdit'", AppCompatImageView.class);
        editView = view;
        // ButterKnife's debouncing listener ignores a second click that arrives before the current
        // one has been dispatched, so rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // Bound the same way as the edit button, forwarding to the same target.onClick.
        view = Utils.findRequiredView(source, R.id.deleteFolder, "field 'mDeleteFolder' and method 'onClick'");
        target.mDeleteFolder = Utils.castView(view, R.id.deleteFolder, "field 'mDeleteFolder'", AppCompatImageView.class);
        deleteFolderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // Bound the same way as the edit button, forwarding to the same target.onClick.
        view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onClick'");
        target.mMore = Utils.castView(view, R.id.more, "field 'mMore'", AppCompatImageView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
        target.mOriginalName = Utils.findRequiredViewAsType(source, R.id.originalName, "field 'mOriginalName'", TextView.class);
        target.mLabels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'mLabels'", TextView.class);

        // The format strings are resolved once, when the binding is created, rather than on each
        // bind.
        Resources resources = source.getContext().getResources();
        target.PLACES = resources.getString(R.string.format_places);
        target.PLACE = resources.getString(R.string.format_place);
    }

    @Override
    public final void unbind() {
        // target is copied to a local and the field is nulled first, so a repeated unbind goes to
        // the else branch.
        TripContainerCollectionsItemTag target = this.target;
        if (target != null) {
            this.target = null;
            target.mTitle = null;
            target.mCollectionsCount = null;
            target.mImg = null;
            target.mEdit = null;
            target.mDeleteFolder = null;
            target.mMore = null;
            target.mCheckBox = null;
            target.mOriginalName = null;
            target.mLabels = null;

            // Detaching the listeners breaks the view-to-target reference held by the anonymous
            // listener classes.
            editView.setOnClickListener(null);
            editView = null;
            deleteFolderView.setOnClickListener(null);
            deleteFolderView = null;
            moreView.setOnClickListener(null);
            moreView = null;
        } else {
            // Reached only when unbind runs after target has already been cleared.
            AppLogger.fail("Bindings already cleared.");
        }
    }
}
