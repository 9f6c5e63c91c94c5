/*
 * Renders a campaign banner whose image address is the bound Marketing entry's value, and keeps
 * that entry so getMarketing can hand it back later.
 */
package com.talraria.app.marketing.tag;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.marketing.Marketing;
import com.talraria.app.marketing.GetMarking;
import com.talraria.app.view.fresco.TalrariaImageView;

public class InviteFriendsCampaignBannerTag extends Tag implements GetMarking {

    @BindView(R.id.banner)
    TalrariaImageView mBanner;

    /**
     * Null until updateView first receives a Marketing. Non-Marketing data leaves both this field
     * and the image from the previous bind.
     */
    private Marketing mDat;

    public InviteFriendsCampaignBannerTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }

    @Override
    public void updateView(int position, Object data) {
        if (data instanceof Marketing) {
            mDat = (Marketing) data;
            mBanner.setImage(mDat.getValue());
        }
    }

    @Override
    public Marketing getMarketing() {
        return mDat;
    }
}
