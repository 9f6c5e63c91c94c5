/*
 * Shows a guide's cover card in a RecyclerView row: an image with a height of 34% of its width,
 * plus an optional title and subtitle. The constructor inflates the layout through CityGuideTag
 * and then sets the row's size and margins. updateView fills the views from a POIGuide.GuideCover
 * and collapses empty texts. A click on the cover area is passed to the inherited click handler.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.POIGuide;
import com.talraria.core.bank.result.Photo;

import androidx.recyclerview.widget.RecyclerView;

public class CityGuideCoverTag extends CityGuideTag {

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.subtitle)
    TextView mSubtitle;

    public CityGuideCoverTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_city_guide_cover, context, onClickListener, parent);

        // Util.calculateItemWidth gives the width, and the height is derived as 0.34 of it, so a
        // width of 1000 px gives a 340 px tall cover.
        int targetWidth = Util.calculateItemWidth(0, 1.0F);
        ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(targetWidth, (int) (targetWidth * 0.34f));
        layoutParams.leftMargin = (int) Util.dpToPx(16.0F);
        layoutParams.rightMargin = (int) Util.dpToPx(16.0F);
        layoutParams.topMargin = (int) Util.dpToPx(16.0F);
        layoutParams.bottomMargin = (int) Util.dpToPx(8.0F);

        itemView.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.guideCover)
    @Override
    public void click(View v) {
        super.click(v);
    }

    @Override
    public final void updateView(int position, Object item) {
        // Any other item type returns without touching the views, so a reused holder keeps
        // whatever it showed before.
        if (item instanceof POIGuide.GuideCover) {
            POIGuide.GuideCover cover = (POIGuide.GuideCover) item;
            Photo photo = cover.cover();
            // loadImage is still called when there is no photo, but with null.
            mCover.loadImage(photo == null ? null : photo.photoLink(true));

            String title = cover.title();
            mTitle.setText(title);
            // A null or empty title sets GONE, so the view takes no space in the layout.
            mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

            String subtitle = cover.subtitle();
            mSubtitle.setText(subtitle);
            mSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        }
    }
}
