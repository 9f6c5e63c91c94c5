/*
 * Contract the picker's presenter drives: it pushes the full picker state (dates, images, selected
 * and preselected keys, selection cap, load-more flag), then image lists, selections, progress,
 * errors and upload status.
 */
package com.talraria.app.feature.journals.picker;

import java.util.ArrayList;
import java.util.List;

import base.MvpView;

public interface ImagePickerView extends MvpView {
    void showPickerState(int topDay, ArrayList tripDates,
                         ArrayList objects, ArrayList selectedImageKeys,
                         ArrayList preImageKeys, int maxSelectableImage,
                         boolean loadMoreMode);
    void showImages(List<ImageExt> objects);
    void showSelectedImages(List<ImageExt> imageExtList);
    void showProgress();
    void showError(Throwable throwable);
    void setUploading(boolean isUploading);
}
