package com.talraria.app.feature.trip.container.util;

import android.text.TextUtils;

import com.google.common.base.Predicate;

/**
 * Keeps the sort entries whose photo id equals the given id.
 */
public class SortPhotoIdFilter implements Predicate<ContainerFileNoteDictionary.SortPhoto> {

    private final String mPhotoId;

    public SortPhotoIdFilter(String photoId) {
        mPhotoId = photoId;
    }

    @Override
    public boolean apply(ContainerFileNoteDictionary.SortPhoto sortPhoto) {
        return sortPhoto != null && TextUtils.equals(mPhotoId, sortPhoto.id);
    }
}
