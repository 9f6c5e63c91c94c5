/*
 * List item for a voucher that shows a license image and a serial code. updateView sizes the item,
 * unwraps the voucher and fills in the image and code. A click on the pdf view goes to the shared
 * listener, with this tag set as the view's tag so the receiver can call getVoucher.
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
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

public class VoucherPDFTag extends VoucherTag {

    @BindView(R.id.license) TalrariaImageView mLicense;
    @BindView(R.id.serialNo) TextView mSerialNo;

    private Voucher mVoucher;

    public VoucherPDFTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_goods_vouchers_item_pdf, context, onClickListener, parent);

        // mLicense is read inside the constructor, so it must already be bound when the super
        // constructor returns, or this throws NullPointerException; the cast assumes a
        // GenericDraweeHierarchy.
        GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) mLicense.getHierarchy();

        // Set the scale type on the actual image layer, redrawing only when it changes.
        ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
        hierarchy.setActualImageScaleType(scaleType);
    }

    @OnClick(R.id.pdf)
    public void click(View view) {
        // Without a listener the click is dropped. Setting the view's tag first lets the listener
        // recover this item and its voucher.
        if (mOnClickListener != null) {
            view.setTag(this);
            mOnClickListener.onClick(view);
        }
    }

    public final Voucher getVoucher() {
        return mVoucher;
    }

    @Override
    public final void updateView(int position, Object object) {
        updateWidth();

        // value() unwraps the voucher. Any other object clears mVoucher and leaves the previous
        // image and code on screen.
        Voucher voucher = object instanceof Voucher ? ((Voucher) object).value() : null;

        mVoucher = voucher;

        if (mVoucher == null) {
            return;
        }

        Photo photo = mVoucher.photo();
        String photoLink = photo != null ? photo.photoLink() : null;

        // With no link, the placeholder background is shown and the image is clickable and
        // focusable. With a link, resource 0 removes the background and clicks are turned off.
        final boolean noPhotoLink = TextUtils.isEmpty(photoLink);

        mLicense.setBackgroundResource(noPhotoLink ? R.drawable.bg_redeem_code_200 : 0);
        mLicense.setClickable(noPhotoLink);
        mLicense.setFocusable(noPhotoLink);

        mLicense.setImage(photoLink);
        final String code = mVoucher.code();
        // A null or empty code shows the processing text from EMPTY_REDEEM_CODE instead.
        mSerialNo.setText(TextUtils.isEmpty(code) ? EMPTY_REDEEM_CODE : code);
    }
}
