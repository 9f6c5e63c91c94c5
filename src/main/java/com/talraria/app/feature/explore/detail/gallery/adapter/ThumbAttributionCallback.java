package com.talraria.app.feature.explore.detail.gallery.adapter;

import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.gallery.UserAttrs;
import com.talraria.app.feature.explore.detail.gallery.adapter.POIDetailGalleryAdapter.ThumbTag;
import com.talraria.app.request.Member;

/**
 * Receives the loaded member for one ThumbTag and writes the member's image and nickname into its
 * profile views.
 */
public final class ThumbAttributionCallback implements UserAttrs.GetAttributionCallback
{
    public final ThumbTag thumbTag;

    public ThumbAttributionCallback(ThumbTag thumbTag)
    {
        this.thumbTag = thumbTag;
    }

    @Override
    public final void onMemberLoaded(Member member)
    {
        ThumbTag th = thumbTag;

        // Unbinding nulls mProgress, so a callback that arrives after the page is unbound changes
        // nothing. A null member leaves the app-name defaults in place.
        if (th.mProgress != null)
        {
            if (member != null)
            {
                String nickname = member.nickName();

                th.mIcon.setImageWithListener(member.imageUrl(), null, R.drawable.ic_shock);

                th.name.setText(nickname);
            }
        }
    }
}
