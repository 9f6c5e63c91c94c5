/*
 * Shows a constant referral banner image in a list row whenever the bound data is a Marketing
 * entry, without reading any of that entry's fields.
 */
package com.talraria.app.marketing.tag;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.marketing.Marketing;
import com.talraria.app.view.fresco.TalrariaImageView;

public class InviteFriendsBannerTag extends Tag {

    @BindView(R.id.banner)
    TalrariaImageView mBanner;

    public InviteFriendsBannerTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }

    @Override
    public void updateView(int position, Object data) {
        if (data instanceof Marketing) {
            // The address is fixed, so every Marketing item shows the same picture. Other data
            // leaves whatever image the row already had.
            String url = "https://assets.example/web/img_referral.png";
            mBanner.setImage(url);
        }
    }
}
