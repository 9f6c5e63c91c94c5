/*
 * Ranked row for a city guide's extended list. updateView accepts a DiscoverLayoutCell and stores
 * it with setCell. It then fills the title, the original title with a category icon, an optional
 * rent price and a localized read count. The adapter position drives the rank number, the ribbon
 * and the badge background. The bound view fields must already be set when the super constructor
 * returns, because this constructor resizes mAwardPanel and mAward right after it. Taps on the row
 * go through click to CityGuideTag.click.
 */
package com.talraria.app.feature.explore.guide.more.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.guide.tag.CityGuideTag;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.text.NumberFormat;

public class CityGuideLayoutMoreItemTag extends CityGuideTag {

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.text1)
    TextView mText1;

    @BindView(R.id.text2)
    TextView mText2;

    @BindView(R.id.text3)
    TextView mText3;

    @BindView(R.id.awardPanel)
    ViewGroup mAwardPanel;

    @BindView(R.id.awardRibbon)
    ImageView mAwardRibbon;

    @BindView(R.id.award)
    AppCompatTextView mAward;

    @BindString(R.string.n_read)
    String nRead;

    public CityGuideLayoutMoreItemTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_city_guide_layout_more_item, context, listener, parent);
        // Shrinks the badge panel to 90% on both axes. setTextSize(float) is in scaled pixels, so
        // the rank number follows the user's font scale.
        mAwardPanel.setScaleX(.9f);
        mAwardPanel.setScaleY(.9f);
        mAward.setTextSize(19.8f);
    }

    @Override
    @OnClick(R.id.guideLayoutItem)
    public void click(View view) {
        super.click(view);
    }

    @Override
    public final void updateView(int position, Object obj) {
        // Anything that is not a DiscoverLayoutCell, including null, leaves the row showing its
        // previous contents.
        if (obj instanceof DiscoverLayoutCell) {
            setCell((DiscoverLayoutCell) obj);
            final DiscoverLayoutCell cell = getCell();

            if (cell != null) {
                String title = cell.title();
                mText.setText(title);
                // Each text view is hidden when its text is null or empty, so a missing field
                // collapses instead of leaving a blank line.
                mText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

                String titleOriginal = cell.titleOriginal();
                mText1.setText(titleOriginal);
                mText1.setVisibility(TextUtils.isEmpty(titleOriginal) ? View.GONE : View.VISIBLE);
                // Only the left drawable is set, chosen from the cell's categories; the three
                // zeros mean no top, right or bottom drawable.
                mText1.setCompoundDrawablesWithIntrinsicBounds(POIInTripRequest.categoryIcon(cell.categories()),0, 0, 0);

                // The price is resolved through a null-safe chain. A missing extras, product or
                // price gives an empty string, which hides mText2.
                DiscoverSuggestionsResult.Extra extra = cell.extras();
                Product product = extra == null ? null : extra.product();
                ProductRentPrice price = product == null ? null : product.price();
                String newPrice = price == null ? "" : price.formatPrice();
                mText2.setText(newPrice);
                mText2.setVisibility(TextUtils.isEmpty(newPrice) ? View.GONE : View.VISIBLE);

                // Uses the default locale's digit grouping, followed by a space and the n_read
                // string; for example, 12345 becomes "12,345 " plus n_read in an English locale.
                String viewCountStr = NumberFormat.getNumberInstance().format(cell.pageView()) + " " + nRead;
                mText3.setText(viewCountStr);
                mText3.setVisibility(TextUtils.isEmpty(viewCountStr) ? View.GONE : View.VISIBLE);

                mCover.setImage(getCoverLink());
                // The rank text is one-based: position 0 shows 1 and position 9 shows 10.
                mAward.setText(String.valueOf(position + 1));
                // The ribbon appears only for the top three positions: 0, 1 and 2.
                mAwardRibbon.setVisibility(position < 3 ? View.VISIBLE : View.GONE);
                // The index is clamped so positions 0 to 2 each get their own entry and every
                // later position, for example 7, uses index 3. DRAWABLES must therefore hold at
                // least four entries.
                mAward.setBackgroundResource(DRAWABLES[Math.min(3, position)]);
            }
        }
    }
}
