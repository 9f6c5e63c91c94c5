/*
 * Binds the points-redemption row of an order. It shows a check box whose checked state, enabled
 * flag and opacity follow the order's price-unit Redeem record, and a label that shows the redeem
 * code in the primary color followed by a points icon. updateView refreshes the check box and then
 * calls updateRedeemText. Check changes made after binding go to a GoodsCheckedListener built with
 * this tag, the record and the value 1. Taps on the info view are passed to the base class click
 * handling.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsRedeemTag extends GoodsTag {

    /**
     * A redeem amount equal to this value disables the check box.
     */
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.redeemCheck)
    CheckBox mRedeemCheck;

    @BindString(R.string._points_discount)
    String FORMAT_DISCOUNT;

    public GoodsRedeemTag(int layoutRes, Context context, View.OnClickListener onClickListener, ViewGroup container)
    {
        super(layoutRes, context, onClickListener, container);
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Other data types, or an order with no Redeem record, leave the row as it was last bound.
        if (data instanceof Goods.Order)
        {
            final Goods.Redeem redeem = ((Goods.Order) data).priceUnit().redeem();

            if (redeem != null)
            {
                // The old listener is removed first so that restoring the checked state below is
                // not reported as a user change.
                mRedeemCheck.setOnCheckedChangeListener(null);

                {
                    final int amount = redeem.redeemAmount();

                    mRedeemCheck.setEnabled(amount != DEFAULT_VALUE);
                }

                {
                    final boolean isRedeemed = redeem.isRedeemed();

                    mRedeemCheck.setChecked(isRedeemed);
                    // An unredeemed row is drawn at half opacity, whether or not it is enabled.
                    mRedeemCheck.setAlpha(isRedeemed ? 1F : .5F);
                }

                mRedeemCheck.setOnCheckedChangeListener(new GoodsCheckedListener(this, redeem, 1));

                updateRedeemText(redeem);
            }
        }
    }

    public final void updateRedeemText(Goods.Redeem redeem)
    {
        final String points = redeem.redeemCode();
        final String contents = String.format(FORMAT_DISCOUNT, points);
        final int discountLength = contents.length();
        // The code is taken to sit at the end of the formatted text: with 12 characters of text
        // and a 3-character code, the color covers indexes 9 to 12.
        final int pointsIndex = discountLength - points.length();

        final SpannableStringBuilder span = new SpannableStringBuilder(contents);

        int end = discountLength;

        span.setSpan(new ForegroundColorSpan(COLOR_PRIMARY), pointsIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.bg_talraria_points_16);

        if (drawable != null)
        {
            // The icon is made square from its intrinsic width, so its intrinsic height is
            // ignored; a missing drawable leaves the label without an icon.
            final int iconSize = drawable.getIntrinsicWidth();

            drawable.setBounds(0, 0, iconSize, iconSize);

            // The points icon replaces the second of the two appended spaces.
            span.append("  ");

            final ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

            // With 12 characters of text the two spaces sit at 12 and 13, so the icon spans 13 to
            // 14.
            final int startIndex = end + 1;
            end = startIndex + 1;

            span.setSpan(imageSpan, startIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mRedeemCheck.setText(span);
    }

    @OnClick(R.id.redeemInfo)
    @Override
    public void click(View v)
    {
        super.click(v);
    }
}
