/*
 * Connects a MyTripCover1Tag to its inflated row. The constructor looks up each view field without
 * requiring it to exist, attaches a debounced click listener that calls target.click to each
 * clickable id it finds, and reads four dimension resources into the tag. Every view that got a
 * listener is remembered, so unbind can clear the tag's view fields and detach exactly those
 * listeners. unbind can run only once; a second call throws.
 */
package com.talraria.app.feature.trip.enter.adapter.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class MyTripCover1Tag_ViewBinding extends Tag_ViewBinding {
    /**
     * Set to null by unbind; that null is how a second unbind is detected.
     */
    private MyTripCover1Tag target;

    /**
     * Each of these fields holds a view only if it was found and given a click listener. A null
     * field means unbind has nothing to detach for that id.
     */
    private View iconAddParentView;
    private View discoverLikeIconsView;
    private View companionCountView;
    private View createJournalView;
    private View addFriendsView;
    public MyTripCover1Tag_ViewBinding(final MyTripCover1Tag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // findOptionalViewAsType returns null instead of throwing when the id is missing. This is
        // why the tag null-checks mJournalLikeStatusBtn.
        target.mTripCover = Utils.findOptionalViewAsType(source, R.id.tripCover, "field 'mTripCover'", TalrariaImageView.class);
        target.mDescription = Utils.findOptionalViewAsType(source, R.id.tripCoverDesc, "field 'mDescription'", TextView.class);
        target.mDateText = Utils.findOptionalViewAsType(source, R.id.tripCoverDescDate, "field 'mDateText'", TextView.class);
        target.mJournalLikeStatusBtn = Utils.findOptionalViewAsType(source, R.id.journalLikeStatus, "field 'mJournalLikeStatusBtn'", SocialEventsBtn.class);

        View companionCount = source.findViewById(R.id.companion_count);
        // castView passes a missing view through as null, so the field can be null, and the
        // listener below is attached only when the view exists.
        target.mCompanionCount = Utils.castView(companionCount, R.id.companion_count, "field 'mCompanionCount'", AppCompatImageView.class);
        if (companionCount != null) {
            companionCountView = companionCount;

            // A DebouncingOnClickListener ignores further clicks until the main thread has handled
            // the current one, so a fast double tap reaches click once.
            companionCount.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.click(v);
                }
            });
        }

        View createJournal = source.findViewById(R.id.createJournal);
        target.mCreateJournal = Utils.castView(createJournal, R.id.createJournal, "field 'mCreateJournal'", AppCompatTextView.class);
        if (createJournal != null) {
            createJournalView = createJournal;

            createJournal.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.click(v);
                }
            });
        }

        target.mLoading = Utils.findOptionalViewAsType(source, R.id.loading, "field 'mLoading'", RouteLoadingView.class);
        // addFriends1, discoverLikeIcons and iconAddParent have no field on the tag; they are
        // looked up only to route their clicks to click.
        View addFriends1 = source.findViewById(R.id.addFriends1);
        if (addFriends1 != null) {
            addFriendsView = addFriends1;

            addFriends1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.click(v);
                }
            });
        }

        View discoverLikeIcons = source.findViewById(R.id.discoverLikeIcons);
        if (discoverLikeIcons != null) {
            discoverLikeIconsView = discoverLikeIcons;

            discoverLikeIcons.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.click(v);
                }
            });
        }

        View iconAddParent = source.findViewById(R.id.iconAddParent);
        if (iconAddParent != null) {
            iconAddParentView = iconAddParent;

            iconAddParent.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.click(v);
                }
            });
        }

        // The two float fields get exact dimensions. The two int fields use getDimensionPixelSize,
        // which rounds to whole pixels and gives at least 1 pixel for any nonzero size.
        Resources resources = source.getContext().getResources();
        target.mOffsetCorner = resources.getDimension(R.dimen.t6);
        target.mRadius = resources.getDimension(R.dimen.tripCoverRound);
        target.mAvatarRadius = resources.getDimensionPixelSize(R.dimen.t12);
        target._T16 = resources.getDimensionPixelSize(R.dimen.t16);
    }

    @Override
    public final void unbind() {
        MyTripCover1Tag tag = target;
        if (tag == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared before anything else, so the binding counts as released even for the steps that
        // follow.
        target = null;

        tag.mTripCover = null;
        tag.mDescription = null;
        tag.mDateText = null;
        tag.mJournalLikeStatusBtn = null;
        tag.mCompanionCount = null;
        tag.mCreateJournal = null;
        tag.mLoading = null;

        View view = null;

        if ((view = companionCountView) != null) {
            // Removing the listener drops the anonymous listener's reference to the tag, so the
            // view no longer keeps the tag reachable.
            view.setOnClickListener(null);
            companionCountView = null;
        }

        if ((view = createJournalView) != null) {
            view.setOnClickListener(null);
            createJournalView = null;
        }

        if ((view = addFriendsView) != null) {
            view.setOnClickListener(null);
            addFriendsView = null;
        }

        if ((view = discoverLikeIconsView) != null) {
            view.setOnClickListener(null);
            discoverLikeIconsView = null;
        }

        if ((view = iconAddParentView) != null) {
            view.setOnClickListener(null);
            iconAddParentView = null;
        }
    }
}
