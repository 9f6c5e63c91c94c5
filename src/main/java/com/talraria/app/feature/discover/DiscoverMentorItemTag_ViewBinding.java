/*
 * Connects DiscoverMentorItemTag to its inflated layout. The constructor looks up five views by
 * id, stores them in the tag's fields, and routes clicks on two more views to the tag's onClick
 * through debouncing listeners. unbind reverses this by nulling the fields and detaching both
 * listeners. It may run only once per binding.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverMentorItemTag_ViewBinding extends Tag_ViewBinding
{
    private DiscoverMentorItemTag target;

    /**
     * Kept only so unbind can detach the listeners installed below.
     */
    private View mentorItemView;
    private View iconParentView;

    public DiscoverMentorItemTag_ViewBinding(final DiscoverMentorItemTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        // Required lookups: a missing id or wrong view class fails here, at binding time, rather
        // than later in updateView.
        target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mCover'", TalrariaImageView.class);
        target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollow'", FollowBtn.class);

        mentorItemView = Utils.findRequiredView(source, R.id.discoverItemMentor, "method 'onClick'");
        // Both ids call the same onClick. The debouncing wrapper filters rapid repeat taps before
        // the tag's placeholder check runs.
        mentorItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        iconParentView = Utils.findRequiredView(source, R.id.iconParent, "method 'onClick'");
        iconParentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        DiscoverMentorItemTag target = this.target;
        // A second unbind throws instead of repeating the cleanup on already-null fields.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mShimmerFrameLayout = null;
        target.mText = null;
        target.mText1 = null;
        target.mCover = null;
        target.mFollow = null;

        // Removing the listeners lets the views drop the anonymous classes, which each capture
        // target.
        mentorItemView.setOnClickListener(null);
        mentorItemView = null;

        iconParentView.setOnClickListener(null);
        iconParentView = null;
    }
}
