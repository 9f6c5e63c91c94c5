/*
 * Binding for the top banner. The constructor finds the title, date, add-friends and member-icon
 * views, assigns them to the tag, attaches debouncing listeners that call the tag's click on four
 * views, and reads t12 into mAvatarRadius. Each clickable view is kept in a field so that unbind
 * can detach its listener after nulling the tag's fields. unbind works only once.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;

public class TripEditTopBannerTag_ViewBinding extends Tag_ViewBinding {

    private TripEditTopBannerTag target;

    /**
     * These references exist only so unbind can remove the click listeners it attached.
     */
    private View addFriendsView;
    private View iconAddParentView;
    private View discoverLikeIconsView;
    private View tripNameDescriptionView;

    public TripEditTopBannerTag_ViewBinding(TripEditTopBannerTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", AppCompatTextView.class);

        // addFriends1 is both a bound field and a click source, so a single lookup serves both
        // roles.
        View addFriends1 = Utils.findRequiredView(source, R.id.addFriends1, "field 'mAddFriends' and method 'click'");
        target.mAddFriends = addFriends1;
        addFriendsView = addFriends1;
        // After a click, a DebouncingOnClickListener ignores further clicks until its re-enable
        // runnable, posted to the main thread, has run, so a rapid double tap calls click once.
        addFriends1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.click(p0);
            }
        });

        target.mMemberIcons = Utils.findRequiredViewAsType(source, R.id.tripMemberIcons, "field 'mMemberIcons'", SocialEventsBtn.class);

        View iconAddParent;
        View discoverLikeIcons;
        View tripNameDescription;

        // iconAddParent, discoverLikeIcons and tripNameDescription are only click sources, so the
        // tag has no fields for them.
        iconAddParentView =
                iconAddParent = Utils.findRequiredView(source, R.id.iconAddParent, "method 'click'");

        iconAddParent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.click(p0);
            }
        });

        discoverLikeIconsView =
                discoverLikeIcons = Utils.findRequiredView(source, R.id.discoverLikeIcons, "method 'click'");

        discoverLikeIcons.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.click(p0);
            }
        });

        tripNameDescriptionView =
                tripNameDescription = Utils.findRequiredView(source, R.id.tripNameDescription, "method 'click'");

        tripNameDescription.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.click(p0);
            }
        });

        // getDimensionPixelSize rounds the dimension to whole pixels, which suits the int field.
        target.mAvatarRadius = source.getContext().getResources().getDimensionPixelSize(R.dimen.t12);
    }

    @Override
    public final void unbind() {
        TripEditTopBannerTag target = this.target;
        // The first unbind nulls target, so a repeated call throws here before any listener is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTitle = null;
        target.mDate = null;
        target.mAddFriends = null;
        target.mMemberIcons = null;

        // Removing the listeners means the views no longer hold the tag through the anonymous
        // listeners.
        addFriendsView.setOnClickListener(null);
        addFriendsView = null;

        iconAddParentView.setOnClickListener(null);
        iconAddParentView = null;

        discoverLikeIconsView.setOnClickListener(null);
        discoverLikeIconsView = null;

        tripNameDescriptionView.setOnClickListener(null);
        tripNameDescriptionView = null;
    }
}
