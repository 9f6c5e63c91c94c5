/*
 * Voucher page showing an image with its serial code. The constructor sets the image to scale
 * inside its bounds. updateView shows either the voucher's photo at full width or a fixed 200 dp
 * placeholder, and click forwards taps on the image to the shared listener.
 */
package com.talraria.app.shop.tag;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.shop.request.Voucher;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

public class VoucherImageTag extends VoucherTag {

    @BindView(R.id.license)
    TalrariaImageView mLicense;
    @BindView(R.id.serialNo)
    TextView mSerialNo;
    /**
     * 200 dp converted to pixels once, when the class loads; used as the placeholder width.
     */
    private final static int SIZE = (int) Util.dpToPx(200f);

    public VoucherImageTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_goods_vouchers_item_image, context, onClickListener, parent);

        // Apply the scale mode to the actual image layer, refreshing only on change
        GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) mLicense.getHierarchy();
        ScalingUtils.ScaleType mode = ScalingUtils.ScaleType.CENTER_INSIDE;
        hierarchy.setActualImageScaleType(mode);
    }

    /**
     * Forwards only when a listener exists, tagging the view with this row first; the image is
     * clickable only while it shows the placeholder.
     */
    @OnClick(R.id.license)
    public void click(View v) {
        if (mOnClickListener != null) {
            v.setTag(this);
            mOnClickListener.onClick(v);
        }
    }

    @Override
    public final void updateView(int position, Object data) {
        updateWidth();

        if (data instanceof Voucher) {

            // The row's data is a Voucher whose value() holds the voucher to show.
            Voucher voucher = ((Voucher) data).value();

            int width = SIZE;
            boolean updateWidth = true;

            if (voucher != null) {
                Photo photo = voucher.photo();
                String link = photo != null ? photo.photoLink() : null;
                boolean isEmpty = TextUtils.isEmpty(link);

                // With no photo link, the image shows the placeholder background and becomes
                // clickable and focusable; with a link, it clears the background and is neither.
                int background = isEmpty ? R.drawable.bg_redeem_code_200 : 0;
                mLicense.setBackgroundResource(background);
                mLicense.setClickable(isEmpty);
                mLicense.setFocusable(isEmpty);
                mLicense.setImage(link);

                if (!isEmpty) {
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so a photo fills the available
                    // width.
                    width = -1;
                }

                // The width is written only when it differs from the current one; when value() is
                // null, updateWidth stays true and the width is reset to SIZE.
                updateWidth = width != mLicense.getLayoutParams().width;

                String serialNo = voucher.code();
                // An empty or null code shows EMPTY_REDEEM_CODE instead.
                mSerialNo.setText(TextUtils.isEmpty(serialNo) ? EMPTY_REDEEM_CODE : serialNo);
            }

            if (updateWidth) {
                mLicense.getLayoutParams().width = width;
            }
        }
    }
}
