/*
 * Fills a marketing banner card from a Goods.BuyerMarketing item: title, image, background colour,
 * a link kept for getUrl, and a description whose first value is bold and coloured with COLOR.
 * Data of any other type leaves the card unchanged. A missing banner blanks the text, image and
 * link and uses a fixed fallback colour. Taps on the card go through click to the base tag's
 * handler.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.categories.itinerary.ItineraryMarketingSupply;
import com.talraria.app.view.fresco.TalrariaImageView;

public class GoodsMarketingTmnewaBannerTag extends GoodsTag {

    @BindColor(R.color.cf70000)
    int COLOR;

    @BindView(R.id.image)
    TalrariaImageView mImage;

    @BindView(R.id.text)
    AppCompatTextView mText;

    @BindView(R.id.text1)
    AppCompatTextView mText1;

    @BindView(R.id.banner)
    CardView mBanner;

    private String mUrl;

    public GoodsMarketingTmnewaBannerTag(int layoutRes, Context context, View.OnClickListener clickListener, ViewGroup rootView) {
        super(layoutRes, context, clickListener, rootView);
    }

    public final String getUrl() {
        return mUrl;
    }

    @OnClick(R.id.banner)
    @Override
    public void click(View v) {
        super.click(v);
    }

    @Override
    public final void updateView(int position, Object data) {
        if (data instanceof Goods.BuyerMarketing) {
            ItineraryMarketingSupply.ItineraryMarketingTMNEWA supplyMarketing = ((Goods.BuyerMarketing) data).buyerMarketingSupply().supplyMarketing();
            ItineraryMarketingSupply.ItineraryMarketingTMNEWAMore more = null == supplyMarketing ? null : supplyMarketing.getBanner();
            boolean isNull = null == more;

            mText.setText(isNull ? null : more.title());
            mImage.setImage(isNull ? null : more.getPhoto());
            // Color.parseColor throws IllegalArgumentException if the banner's colour string is
            // not a valid colour.
            mBanner.setBackgroundColor(Color.parseColor(isNull ? "#FDEFD5" : more.getColor()));
            mUrl = isNull ? null : more.url();

            ItineraryMarketingSupply.ItineraryMarketingTMNEWADesc desc = isNull ? null : more.getDescription();

            SpannableStringBuilder builder = new SpannableStringBuilder();

            // If any part is missing, the builder stays empty, which clears the second text line.
            if (!isNull && null != desc && null != desc.getText() && null != desc.getValues()) {
                String text = desc.getText();
                String[] values = desc.getValues();

                // values is passed as the varargs array, so %1$s takes values[0], %2$s takes
                // values[1], and so on.
                builder.append(String.format(text, values));
                int start = text.indexOf("%1$s");

                // Highlight the first formatted value
                if (start >= 0) {
                    // Example: text "Get %1$s off" with values {"20%"} formats to "Get 20% off",
                    // with start 4 and end 7, so the span covers "20%". The offset is correct only
                    // when no other format specifier comes before %1$s, because formatting one
                    // would shift the text.
                    int end = start + values[0].length();
                    builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(COLOR), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }

            mText1.setText(builder);
        }
    }
}
