/*
 * Renders the featured first card of a guide list: a large cover, a title, an author line with one
 * avatar, and a like-only social button. The constructor sizes the card from the screen width,
 * offsets it by half the rank badge's height and sets the description mask. updateView then stores
 * the DiscoverLayoutCell, fills the views, and registers the like button with the cell in
 * SocialEventsCollections.
 */
package com.talraria.app.feature.explore.guide.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.util.Util;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

import java.util.ArrayList;
import java.util.List;

import app.ui.UiUtils;

public class CityGuideLayoutFirstItem1Tag extends CityGuideTag {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.descriptionPanel)
    View mDescriptionPanel;

    @BindView(R.id.userName)
    TextView mUserName;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.guideLayoutItem)
    ViewGroup mGuideLayoutItem;

    @BindView(R.id.icon)
    FrameLayout mIcon;

    @BindView(R.id.likeStatus)
    SocialEventsBtn mSocialBtn;

    public CityGuideLayoutFirstItem1Tag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_city_guide_layout_first_item_1, context, listener, parent);

        // The card height is 60% of the screen width minus 16dp on each side. For example, a
        // 1080px screen at 3x density gives (1080 - 96) * 0.6 = 590.4, truncated to 590.
        float rate = 0.6f;
        // Resources.getSystem gives the full display width, not the width of the parent or the
        // window.
        int width = (int) ((Resources.getSystem().getDisplayMetrics().widthPixels - (Util.dpToPx(16f) * 2)) * rate);

        // The computed value is used as the height; the width fills the parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, width);
        // The top margin is half the intrinsic height of ic_ranking_1, so a 60px badge pushes the
        // card down 30px.
        params.topMargin = (int) (ContextCompat.getDrawable(context, R.drawable.ic_ranking_1).getIntrinsicHeight() / 2f);
        mGuideLayoutItem.setLayoutParams(params);

        mDescriptionPanel.setBackground(UiUtils.getAppCompatDrawable(context, R.drawable.ic_mask_city_guide_list));
    }

    @Override
    @OnClick({R.id.guideLayoutItem, R.id.guideUser, R.id.descriptionPanel})
    public void click(View view) {
        super.click(view);
    }

    @Override
    public final void updateView(int position, Object obj) {
        if (obj instanceof DiscoverLayoutCell) {

            setCell((DiscoverLayoutCell) obj);
            // setCell must come first, because getTitle and every getCell call below read the
            // stored cell.
            mTitle.setText(getTitle());

            Author author = getCell().author();
            // joinInfo from CityGuideTag combines the cell with the nickname; the cell must have
            // an author, or nickname() throws.
            mUserName.setText(joinInfo(getCell(), author.nickname()));

            // bindLikeIcons takes a list, so the single author is wrapped in a fresh list on every
            // bind.
            List<Author> authors = new ArrayList<>();
            authors.add(author);
            SocialEventsBtn.bindLikeIcons(getContext(), mIcon, authors, 1, (int) Util.dpToPx(12f), false, 0, false, false);

            Photo photo = getCell().cover();
            // Prefers the cell's own cover and falls back to getCoverLink only when it is null.
            String link = photo == null ? getCoverLink() : photo.photoLink(true);
            mCover.setImage(link);

            // Registers again on every bind, including when a reused holder moves to a different
            // cell.
            SocialEventsCollections.getInstance().registerWatchView(mSocialBtn, getCell());

            // Reduces the social button to the like toggle alone and sets its state from the
            // cell's like flag; getTypeVisibility in CityGuideTag decides whether it shows.
            mSocialBtn.hidePageViewPanel();
            mSocialBtn.setLikeBtnOnly();
            mSocialBtn.setLikeSelected(getCell().isLike());
            mSocialBtn.setVisibility(getTypeVisibility());
            mSocialBtn.setBackground(UiUtils.getAppCompatDrawable(getContext(), R.drawable.ic_list_like_mask));
        }
    }
}
