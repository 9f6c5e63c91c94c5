/*
 * Connects a SharedTripInvitedTag to the views of its row. After the base binding handles
 * inherited fields, each annotated view is found by id and cast to its field type. The companion
 * icon's clicks are wired to the tag's click method, and the card height dimension is read. unbind
 * reverses all of this and may run only once.
 */
package com.talraria.app.feature.invite.enter.adapter.tag;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.feature.trip.enter.adapter.tag.MyTripCoverTag_ViewBinding;
import com.talraria.app.view.FileCloudStatusButton;
import com.talraria.app.view.fresco.TalrariaImageView;

public class SharedTripInvitedTag_ViewBinding extends MyTripCoverTag_ViewBinding {
    private SharedTripInvitedTag target;
    private View companionCountClickView;

    public SharedTripInvitedTag_ViewBinding(final SharedTripInvitedTag target, View source) {
        // The base binding runs first, so inherited fields are set before these.
        super(target, source);

        this.target = target;

        // Required lookups throw IllegalStateException, naming the field, when the id is absent
        // from the row.
        target.mTripCoverPanel =
                Utils.findRequiredView(source, R.id.trip_cover_panel, "field 'mTripCoverPanel'");
        target.mAvatar = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
        target.mTripCover =
                Utils.findRequiredViewAsType(source, R.id.trip_cover, "field 'mTripCover'", TalrariaImageView.class);
        target.mDescription =
                Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.companion_count, "field 'mCompanionCount' and method 'click'");
        target.mCompanionCount = Utils.castView(view, R.id.companion_count, "field 'mCompanionCount'", AppCompatImageView.class);
        companionCountClickView = view;
        // The debouncing listener drops further clicks until the main thread has processed the
        // first, so a burst of taps reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.mDateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'mDateText'", TextView.class);
        target.mTripCoverUploadRatio = Utils.findRequiredViewAsType(source, R.id.file_status_btn, "field 'mTripCoverUploadRatio'", FileCloudStatusButton.class);
        // createJournal is optional, so a row without it leaves mCreateJournal null.
        target.mCreateJournal = Utils.findOptionalViewAsType(source, R.id.createJournal, "field 'mCreateJournal'", AppCompatTextView.class);
        // getDimension gives pixels as a float, which the tag truncates to int.
        target.cardHeight =
                source.getContext().getResources().getDimension(R.dimen.card_height);
    }

    @Override
    public final void unbind() {
        final SharedTripInvitedTag target = this.target;
        // A second unbind call fails here instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTripCoverPanel = null;
        target.mAvatar = null;
        target.mTripCover = null;
        target.mDescription = null;
        target.mCompanionCount = null;
        target.mDateText = null;
        target.mTripCoverUploadRatio = null;
        target.mCreateJournal = null;

        // Removing the listener stops the debounced callback from reaching the tag after unbind.
        companionCountClickView.setOnClickListener(null);
        companionCountClickView = null;

        super.unbind();
    }
}
