/*
 * Shows one square ranked item in a city guide list. The constructor sizes the item and offsets it
 * for the rank badge. updateView writes a two-part text, an optional price line followed by a bold
 * title, and then the cover, rank and badge. Only clicks on guideLayoutItem reach
 * CityGuideTag.click.
 */
package com.talraria.app.feature.explore.guide.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;

import androidx.appcompat.content.res.AppCompatResources;

public class CityGuideLayoutItemTag extends CityGuideTag {

  @BindView(R.id.cover)
          TalrariaImageView mCover;
  @BindView(R.id.awardRibbon)
          ImageView mAwardRibbon;
  @BindView(R.id.award)
          AppCompatTextView mAward;
  @BindView(R.id.awardPanel)
          LinearLayout mAwardPanel;
  @BindView(R.id.text)
          TextView mText;
  @BindView(R.id.guideLayoutItem)
          ViewGroup mGuideLayoutItem;

  public CityGuideLayoutItemTag(Context context, ViewGroup viewGroup, View.OnClickListener listener) {
    super(R.layout.adapter_item_city_guide_layout_item, context, listener, viewGroup);

    // The side length comes from Util.calculateItemWidth with an 8dp gap converted to pixels and a
    // 2.7 factor. The same value is used for both width and height.
    int size = Util.calculateItemWidth((int) Util.dpToPx(8.0f), 2.7f);

    // These are FrameLayout params, so they assume the item's parent is a FrameLayout.
    FrameLayout.LayoutParams ip = new FrameLayout.LayoutParams(size, size);

    // The first ranking drawable is loaded here only to read its intrinsic height.
    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_ranking_1);

    // Leave room above the item for half of the ranking badge.
    ip.topMargin = (int) (drawable.getIntrinsicHeight() / 2.0f);

    mGuideLayoutItem.setLayoutParams(ip);

    // Puts the list mask drawable behind the text so it reads over the cover image.
    mText.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_mask_city_guide_list));
  }

  @Override
  @OnClick(R.id.guideLayoutItem)
  public void click(View v) {
    super.click(v);
  }

  @Override
  public final void updateView(int position, Object object) {

    // Objects of any other type are ignored and leave the view as it was.
    if (object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {

      setCell((DiscoverLayoutCellRequest.DiscoverLayoutCell) object);

      DiscoverLayoutCellRequest.DiscoverLayoutCell cell = getCell();

      if (cell != null) {

          DiscoverSuggestionsResult.Extra extra = cell.extras();
          // Each link in the extras, product and price chain may be null; an empty description
          // results when any of them is missing.
          Product product = extra == null ? null : extra.product();
          ProductRentPrice productRentPrice = product == null ? null : product.price();

          String desc = productRentPrice == null ? "" : productRentPrice.description();

          // Cells of type 12 keep the bare description; other types get the description type
          // prefixed with a space. For example, type "A" and description "B" become "A B", and an
          // empty type leaves "B".
          if (cell.type() != 12) {
              String type = productRentPrice == null ? "" : productRentPrice.getDescriptionType();
              desc = (TextUtils.isEmpty(type) ? "" : type + " ") + desc;
          }

          SpannableStringBuilder descBuilder = new SpannableStringBuilder(desc);
          String title = cell.title();

          // The newline is added only after a non-empty description, so a title without a price
          // line starts at index 0.
          if (!TextUtils.isEmpty(desc)) {
              descBuilder = descBuilder.append("\n");
          }
          // The title start is taken after the optional newline. For example, "A B" plus "\n"
          // gives 4, so the bold span covers characters 4 to 4 + title length.
          int titleStartIndex = descBuilder.length();
          descBuilder.append(title);
          descBuilder.setSpan(new StyleSpan(Typeface.BOLD), titleStartIndex, titleStartIndex + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

          mText.setText(descBuilder);
          mCover.setImage(getCoverLink());
          mAward.setText(String.valueOf(position + 1));

          // The ribbon shows only for ranks 1 to 3, that is positions 0, 1 and 2.
          boolean visibility = position < 3;
          mAwardRibbon.setVisibility(visibility ? View.VISIBLE : View.GONE);
          // The badge index is capped at 3, so position 2 uses DRAWABLES[2] and every position
          // from 3 on uses DRAWABLES[3].
          mAward.setBackgroundResource(DRAWABLES[Math.min(3, position)]);
      }
    }
  }

}
