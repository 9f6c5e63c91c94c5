/*
 * Binds DiscoverPoiTag to its layout. The constructor fills three required view fields and one
 * optional like button, then gives the discoverItemPoi view a debounced listener that calls the
 * tag's onClick. unbind nulls all four fields and detaches the listener, and throws if it is
 * called again.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverPoiTag_ViewBinding extends Tag_ViewBinding
{
    private DiscoverPoiTag target;

    private View discoverItemPoiView;

    public DiscoverPoiTag_ViewBinding(final DiscoverPoiTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        // Required lookups throw at binding time when the id is absent or has the wrong view
        // class.
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.discoverItemDesc, "field 'mDescription'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        // Optional lookup: layouts without likeStatus leave mLikeStatus null, which updateView
        // checks before use.
        target.mLikeStatus = Utils.findOptionalViewAsType(source, R.id.likeStatus, "field 'mLikeStatus'", SocialEventsBtn.class);
        target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);

        discoverItemPoiView = Utils.findRequiredView(source, R.id.discoverItemPoi, "method 'onClick'");
        // The debouncing wrapper filters rapid repeat taps before the tag's placeholder check.
        discoverItemPoiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        DiscoverPoiTag target = this.target;
        if (null == target) {
            // Throws on a repeated unbind, since the first call nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDescription = null;
        target.mCover = null;
        target.mLikeStatus = null;
        target.mShimmerFrameLayout = null;

        // Removing the listener lets the view drop the anonymous class capturing target.
        discoverItemPoiView.setOnClickListener(null);
        discoverItemPoiView = null;
    }
}
