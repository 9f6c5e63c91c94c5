/*
 * Generic contract over T that exposes a generated T, Photo data, and an ImageExt list whose
 * setter returns T.
 */
package com.talraria.app.request;

import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.core.bank.result.Photo;

import java.util.List;

public interface PhotoMakeUpCallback<T> {
    T generated();
    List<ImageExt> imageExts();
    T setImageExts(List<ImageExt> imageExt);
    List<Photo> data();
}
