// Stand-in for the JitPack library com.github.nguyenhoanglam:ImagePicker (model.Config), which no
// registry here serves: the picker's settings handed to its screens in an Intent (the images
// already chosen and where camera shots go), with the library's extra names.
package com.nguyenhoanglam.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Config implements Parcelable {
    public static final String EXTRA_CONFIG = "ImagePickerConfig";
    public static final String EXTRA_IMAGES = "ImagePickerImages";
    public static final int RC_PICK_IMAGES = 100;

    private ArrayList<Image> selectedImages = new ArrayList<>();
    private SavePath savePath = SavePath.DEFAULT;

    public Config() {
    }

    protected Config(Parcel in) {
        selectedImages = in.createTypedArrayList(Image.CREATOR);
        savePath = in.readParcelable(SavePath.class.getClassLoader());
    }

    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(ArrayList<Image> selectedImages) {
        this.selectedImages = selectedImages == null ? new ArrayList<>() : selectedImages;
    }

    public SavePath getSavePath() {
        return savePath;
    }

    public void setSavePath(SavePath savePath) {
        this.savePath = savePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(selectedImages);
        dest.writeParcelable(savePath, flags);
    }

    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel source) {
            return new Config(source);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };
}
