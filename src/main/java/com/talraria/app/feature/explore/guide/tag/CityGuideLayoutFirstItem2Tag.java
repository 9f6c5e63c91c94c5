/*
 * Shows one ranked card in the city guide's first layout. The constructor inflates its layout
 * through CityGuideTag and adjusts the rank badge and the like-button background. updateView fills
 * the card from a DiscoverLayoutCell, and the list position becomes the displayed rank. Clicks on
 * the card, the like area and the user row all go to CityGuideTag.click.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

import androidx.appcompat.content.res.AppCompatResources;

public class CityGuideLayoutFirstItem2Tag extends CityGuideTag {

  @BindView(R.id.title)
          TextView mTitle;
  @BindView(R.id.text1)
          TextView mText1;

  @BindView(R.id.award)
          TextView mAward;
  @BindView(R.id.cover)
          TalrariaImageView mCover;
  @BindView(R.id.likeStatus)
          SocialEventsBtn mSocialBtn;
  @BindView(R.id.awardPanel)
          ViewGroup mAwardPanel;

  @BindView(R.id.userName)
          TextView mUserName;
  @BindView(R.id.icon)
          TalrariaImageView mIcon;

  @BindView(R.id.follow)
          FollowBtn mFollow;

  public CityGuideLayoutFirstItem2Tag(Context context, ViewGroup viewGroup, View.OnClickListener listener) {
    super(R.layout.adapter_item_city_guide_layout_first_item_2, context, listener, viewGroup);

    // Scales the award panel to 90 percent on both axes around its pivot.
    mAwardPanel.setScaleX(0.9f);
    mAwardPanel.setScaleY(0.9f);

    mAward.setTextSize(19.8f);

    mSocialBtn.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_mask_city_guide_list));
  }

  /**
   * The three ids are wired to this method by the generated binding, which listens on the same
   * views.
   */
  @Override
  @OnClick({R.id.guideLayoutItem, R.id.discoverItemLike, R.id.guideUser})
  public void click(View v) {
    super.click(v);
  }

  @Override
  public final void updateView(int position, Object object) {

    // Objects of any other type are ignored, so the card keeps whatever it showed before.
    if (object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {

      // The cell is stored first, and getTitle and getCell are called only after it.
      setCell((DiscoverLayoutCellRequest.DiscoverLayoutCell) object);

      mTitle.setText(getTitle());

      DiscoverLayoutCellRequest.DiscoverLayoutCell cell = getCell();

      Author author = cell.author();

      mUserName.setText(author.nickname());

      mText1.setText(joinInfo(cell, ""));

      mIcon.setImage(author.avatar());

      Photo cover = cell.cover();

      // Falls back to getCoverLink when the cell has no cover photo.
      mCover.setImage(cover == null
              ? getCoverLink()
              : cover.photoLink(true));

      // Rank text is one-based, so position 0 shows "1".
      mAward.setText(String.valueOf(position + 1));
      // The index is capped at 3: position 1 uses DRAWABLES[1], while positions 3, 7 and later all
      // share DRAWABLES[3].
      mAward.setBackgroundResource(DRAWABLES[Math.min(3, position)]);

      // Registers the like button against this cell before its like state is set below.
      SocialEventsCollections.getInstance().registerWatchView(mSocialBtn, cell);

      mSocialBtn.hidePageViewPanel();
      mSocialBtn.setLikeBtnOnly();
      mSocialBtn.setLikeSelected(cell.isLike());
      mSocialBtn.setVisibility(getTypeVisibility());

      mFollow.bindEvent(cell);
    }
  }
}
