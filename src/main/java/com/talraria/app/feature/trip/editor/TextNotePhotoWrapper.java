/*
 * Wraps a Photo for text-note display and can call createImageExt on it. When it is built from a
 * ProductRequest.Coupon with a non-empty url, it is marked as a coupon.
 */
package com.talraria.app.feature.trip.editor;

import android.text.TextUtils;

import com.talraria.app.shop.request.ProductRequest;
import com.talraria.core.bank.result.Photo;

public class TextNotePhotoWrapper {

    private final Photo mPhoto;
    private boolean isCoupon;
    private String url;

    public TextNotePhotoWrapper(Photo photo, boolean createImageExt) {
        mPhoto = photo;

        if (createImageExt && null != mPhoto) mPhoto.createImageExt();
    }

    public final boolean isCoupon() {
        return isCoupon;
    }

    public final Photo getPhoto() {
        return mPhoto;
    }

    public final String getUrl() {
        return url;
    }

    public TextNotePhotoWrapper(ProductRequest.Coupon coupon) {
        // The coupon's thumbnail becomes the photo and always gets createImageExt; an empty url
        // leaves isCoupon false.
        this(coupon.thumbnail(), true);
        url = coupon.url();
        isCoupon = !TextUtils.isEmpty(url);
    }
}
