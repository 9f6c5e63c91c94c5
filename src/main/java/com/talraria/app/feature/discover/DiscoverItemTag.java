/*
 * Fills one discover-list card from a DiscoverLayoutCell and forwards its clicks to a listener
 * supplied by the owner. updateView is the entry point: it stores the cell and builds the subtitle
 * line from buildSubtitle and buildJournalLabel. It also builds the location text from the cell's
 * areas and sets title, author, date, like state and images, switching to a shimmering placeholder
 * look when the cell is a placeholder. onClick drops taps on placeholders; otherwise it tags the
 * clicked view with this object for the listener, which can read the cell back through
 * getEntryItem. The annotated fields must be bound before the constructor body runs, since it
 * reads several of them.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import builder.StringBuilders;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.shop.Rent;
import com.talraria.app.util.Util;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

import java.util.ArrayList;
import java.util.List;

import app.util.TextJoiner;

public class DiscoverItemTag extends Tag implements DiscoverCellListener {
  @BindView(R.id.follow) FollowBtn mFollow;
  @BindView(R.id.name) TextView mName;
  @BindView(R.id.country) TextView mCountry;
  @BindView(R.id.days) TextView mDays;
  @BindView(R.id.title) TextView mTitle;
  @BindView(R.id.time) TextView mTime;
  @BindView(R.id.viewAndReadCount) TextView mViewAndReadCount;
  @BindView(R.id.journalLikeStatus) SocialEventsBtn mJournalLikeBtn;
  @BindView(R.id.discoverItemCover) TalrariaImageView mCover;
  @BindView(R.id.discoverItem) CardView mDiscoverItemView;
  @BindView(R.id.icon) TalrariaImageView mIcon;
  @BindView(R.id.shimmer_view_container) ShimmerFrameLayout mShimmerFrameLayout;
  @BindDimen(R.dimen.t16) int OFFSET_COVER_WIDTH;
  @BindString(R.string.format_days) String FORMAT_DAYS;
  @BindString(R.string.format_day) String FORMAT_DAY;
  @BindString(R.string._trip_journals) String _JOURNAL;
  @BindString(R.string._collections) String _COLLECTIONS;
  @BindString(R.string._trips) String _TRIP;
  @BindString(R.string._km_away) String _DISTANCE;

  /**
   * True while the bound cell is a placeholder. It changes only when updateView receives a cell,
   * so a non-cell entry keeps the previous value.
   */
  private boolean mIsPlaceHolder;
  private View.OnClickListener mOnClickListener;
  /**
   * Cover photo link of the last non-placeholder cell, or null when that cell had no cover.
   */
  private Object mLink;
  /**
   * Last cell passed to updateView, or null when the last entry was not a cell.
   */
  private DiscoverLayoutCellRequest.DiscoverLayoutCell mDiscoverItem;

  public DiscoverItemTag(Context context, ViewGroup parent, View.OnClickListener
          onClickListener, String mRecognizedKey) {
    super(R.layout.adapter_item_discover_list_item, context, parent);
    mOnClickListener = onClickListener;
    // The cover's minimum height is 60% of the screen width minus a t16 margin on each side. For
    // example, a 1080 px screen with a 48 px margin gives (1080 - 96) * 0.6 = 590.4, truncated to
    // 590. Resources.getSystem() reports the full display width, not the parent's.
    int coverHeight =
            (int) ((Resources.getSystem().getDisplayMetrics().widthPixels - OFFSET_COVER_WIDTH * 2) * 0.6f);
    mCover.setMinimumHeight(coverHeight);
    // The key is handed to the like button once here; rebinding does not change it.
    mJournalLikeBtn.setRecognizedKey(mRecognizedKey);
    // The shimmer is configured once here; updateView only turns it on or off.
    mShimmerFrameLayout.setShimmer(createShimmer().build());
  }

  /**
   * Returns the first part of the subtitle line, chosen by cell type, and never returns null.
   */
  public String buildSubtitle(DiscoverLayoutCellRequest.DiscoverLayoutCell displayInfo) {
    DiscoverSuggestionsResult.Extra extra = displayInfo.extras();
    String subtitle = "";

    switch (displayInfo.type()) {
      // article
      case 5:
        // A missing extra leaves the article subtitle empty.
        if (extra != null) {
          subtitle = extra.article().subtitle();
        }
        break;
      // webpage
      case 14:
        if (extra != null) {
          subtitle = extra.webpage().subtitle();
        }
        // Webpages fall back to the cell description when the extra is missing or its subtitle is
        // empty.
        if (TextUtils.isEmpty(subtitle)) {
          subtitle = displayInfo.description();
        }
        break;
      // product
      case 8:
        Rent.RentProduct product = extra == null ? null : extra.product();
        // A product with no extra, no product or no price yields an empty subtitle.
        if (product == null) {
          break;
        }

        Rent.RentPrice rentPrice = product.price();

        if (rentPrice == null) {
          break;
        }

        subtitle = rentPrice.description();
        break;
      case 4:
        break;
      default:
        // Any other type shows a day count raised to at least 1, so zero or negative counts read
        // as one day. For example, 0 becomes 1 with FORMAT_DAY, while 4 uses FORMAT_DAYS with 4.
        int dayCount = displayInfo.dayCounts();
        dayCount = Math.max(1, dayCount);

        String format = (dayCount > 1) ? FORMAT_DAYS : FORMAT_DAY;
        subtitle = String.format(format, dayCount);
    }

    // Turns a null subtitle from any branch into an empty string.
    return TextUtils.isEmpty(subtitle) ?"":subtitle;
  }

  /**
   * Returns the suffix placed after the subtitle: by default the journals label after a " | "
   * separator, and the trips label for type 2. Types 14, 8 and 4 get nothing, and type 5 gets the
   * raw description with no separator.
   */
  public String buildJournalLabel(DiscoverLayoutCellRequest.DiscoverLayoutCell displayInfo) {
    String label = _JOURNAL;
    String pre = " | ";
    switch (displayInfo.type()) {
      // for TRIP
      case 2:
        label = _TRIP;
        break;
      case 14:
      case 8:
      case 4:
        label = "";
        pre = "";
        break;
      case 5:
        label = displayInfo.description();
        pre = "";
        break;
    }

    return TextJoiner.concat(pre, label);
  }

  @OnClick({
          R.id.discoverItem,
          R.id.discoverItemLike,
          R.id.journalLikeStatus,
          R.id.discoverUserIcon,
          R.id.follow,
  })
  public void onClick(View view) {
    // Placeholder cards carry no real data, so taps on them never reach the listener.
    if (mIsPlaceHolder) {
      return;
    }

    // Tagging the view with this object lets the shared listener reach the card and its cell from
    // the view alone.
    view.setTag(this);
    mOnClickListener.onClick(view);
  }

  @Override
  public final void updateView(int position, Object entryItem) {
    // Cleared first so getEntryItem returns null for an entry that is not a cell. In that case no
    // view is touched and the card keeps its previous content.
    mDiscoverItem = null;

    if (entryItem instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
      mIsPlaceHolder = (mDiscoverItem = (DiscoverLayoutCellRequest.DiscoverLayoutCell) entryItem)
              .isPlaceHolder();

      Author author = mDiscoverItem.author();
      boolean authorIsEmpty = author == null;
      //contains author will get user's nickname and image
      boolean isEmpty = mIsPlaceHolder || authorIsEmpty;
      float scale = SocialEventsBtn.placeholderScale(mIsPlaceHolder);

      FollowBtn followBtn = mFollow;
      followBtn.setPlaceHolder(mIsPlaceHolder);
      followBtn.bindEvent(mDiscoverItem);

      String days = null;
      // Placeholders leave days null, which clears the line.
      if (!mIsPlaceHolder) {
        days = buildSubtitle(mDiscoverItem) + buildJournalLabel(mDiscoverItem);
        int type = mDiscoverItem.type();
        // Types 1, 2 and 8 append the distance after a " | " separator, built by joining two
        // spaces with a bar. For example, line "X" and distance "D" become "X | D", and an empty
        // distance adds nothing.
        if (type == 1 || type == 2 || type == 8) {
          String distance = mDiscoverItem.distance(_DISTANCE);
          days = StringBuilders.from(days)
                  .append(TextUtils.isEmpty(distance) ? "" : TextUtils.join("|", new Object[]{" ", " "}) + distance)
                  .toString();
        }
      }
      mDays.setText(days);
      mTitle.setText(mIsPlaceHolder ? null : mDiscoverItem.title());
      mName.setText(isEmpty ? null : author.nickname());
      // Width and background are chosen by SocialEventsBtn helpers from the placeholder flag and
      // the cd8d8d8 colour.
      mName.getLayoutParams().width = SocialEventsBtn.randomPlaceholderWidth(mIsPlaceHolder);
      mName.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.cd8d8d8, mIsPlaceHolder));
      mName.setScaleY(scale);

      List<Area> areas = null;
      String countryText = null;

      // Location text is built only for real cells that have an author and a non-empty area list.
      if (!isEmpty && (areas = mDiscoverItem.areas()) != null && !areas.isEmpty()) {
        List<String> countryList = new ArrayList<>();
        // Only the first three areas are considered, and areas that are null or lack a city name
        // are skipped. Each kept area becomes "City Country" with both parts capitalized, or just
        // the city when the country is empty.
        int areaSize = Math.min(areas.size(), 3);
        for(int i = 0; i < areaSize; i++) {
          Area area = areas.get(i);
          String cityName = (area==null)?null:area.cityName();
          if(TextUtils.isEmpty(cityName)) {
            continue;
          }
          String capitalizeArea = Util.capitalize(cityName);

          String countryName = area.countryName();
          countryList.add(StringBuilders.from(capitalizeArea)
                  .append(TextUtils.isEmpty(countryName) ? "" : " " + Util.capitalize(countryName)).toString());
        }
        countryText = TextUtils.join(", ", countryList.toArray());
        // "..." is added whenever fewer entries were kept than areas exist, which covers both
        // extra areas and skipped ones. For example, five named areas keep three (5 > 3), and two
        // areas with one blank city keep one (2 > 1).
        if(areas.size() > countryList.size()) {
          countryText = TextJoiner.concat(countryText,"...");
        }
      }

      mCountry.setText(countryText);
      mCountry.setVisibility(View.GONE);
      // Country sizing uses isEmpty rather than the placeholder flag, so a real cell without an
      // author is styled here like a placeholder.
      mCountry.getLayoutParams().width = SocialEventsBtn.randomPlaceholderWidth(isEmpty);
      mCountry.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.cd8d8d8, isEmpty));
      mCountry.setScaleY(scale);

      // The date uses variant 2 of Util.getDateFormat; placeholders show no date.
      mTime.setText(mIsPlaceHolder ? null :
              Util.getDateFormat(2).format(mDiscoverItem.publishedAt()));

      DiscoverLayoutCellRequest.DiscoverLayoutCell displayInfo = mDiscoverItem;
      if (displayInfo != null && displayInfo.equals(mDiscoverItem)) {
        // The like button is registered with the SocialEventsCollections singleton for this cell
        // before its state is filled in.
        SocialEventsCollections.getInstance()
                .registerWatchView(mJournalLikeBtn, displayInfo);
        SocialEventsBtn btn = mJournalLikeBtn;
        btn.setPlaceHolder(mIsPlaceHolder);
        btn.setPublicStatus(displayInfo.publicStatus());
        btn.setLikeSelected(displayInfo.isLike());
        btn.setLikeCount(displayInfo.likeCounts());
        btn.setRecentLikes(displayInfo.recentLikes());
        btn.setPageViewCount(displayInfo.pageView());
        DiscoverSuggestionsResult.Extra extra = displayInfo.extras();
        Rent.RentProduct product = extra == null ? null : extra.product();
        boolean isAffiliateProduct = product != null && product.isAffiliate();

        // The like count is zeroed on the cell itself, so it stays zero for later binds of the
        // same cell. The button above already received the earlier count in this bind.
        if (isAffiliateProduct) {
          displayInfo.setLikeCounts(0);
        }

        // Affiliate products show the view/read count text in place of the like button; other
        // cells show the button and hide the text.
        mViewAndReadCount.setVisibility(isAffiliateProduct ? View.VISIBLE : View.GONE);
        mViewAndReadCount.setText(displayInfo.readLikeCount(getContext()));

        mJournalLikeBtn.setVisibility(isAffiliateProduct ? View.GONE : View.VISIBLE);
      }

      // The shimmer runs only for placeholders.
      showShimmer(mShimmerFrameLayout, mIsPlaceHolder);

      if (mIsPlaceHolder) {
        // Placeholders get a flat grey icon and keep whatever cover image was loaded earlier.
        mIcon.setImageResource(R.color.cd8d8d8);
      } else {
        // A missing author avatar falls back to ic_shock. The cover is set to null when the cell
        // has no photo or the photo has no link.
        mIcon.setImageWithListener(authorIsEmpty ? null : author.avatar(), null,
                R.drawable.ic_shock);
        Photo photo = mDiscoverItem.cover();
        mLink = photo == null ? null : photo.photoLink();
        mCover.setImage(mLink == null ? null : String.valueOf(mLink));
      }
    }
  }

  @Override
  public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
    return mDiscoverItem;
  }
}
