package com.talraria.app.feature.journals.picker;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The journal photo picker's settings, handed to JournalImagePickerActivity in the
 * "ImagePickerConfig" extra: the photos already chosen, single or multiple choice, folder mode,
 * the titles, whether the screen stays on, and the screen's colours.
 */
public class Config implements Parcelable {

    private ArrayList<ImageExt> selectedImages = new ArrayList<>();
    private boolean multipleMode = true;
    private boolean folderMode;
    private boolean keepScreenOn;
    private String title;
    private String folderTitle;
    private int statusBarColor = Color.BLACK;
    private String backgroundColor;
    private String toolbarTextColor;
    private String selectedTabColor;

    public Config() {
    }

    protected Config(Parcel in) {
        selectedImages = in.createTypedArrayList(ImageExt.CREATOR);
        multipleMode = in.readByte() != 0;
        folderMode = in.readByte() != 0;
        keepScreenOn = in.readByte() != 0;
        title = in.readString();
        folderTitle = in.readString();
        statusBarColor = in.readInt();
        backgroundColor = in.readString();
        toolbarTextColor = in.readString();
        selectedTabColor = in.readString();
    }

    public ArrayList<ImageExt> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(List<ImageExt> images) {
        selectedImages = images == null ? new ArrayList<>() : new ArrayList<>(images);
    }

    public boolean isMultipleMode() {
        return multipleMode;
    }

    /**
     * True when picked or captured photos join the selection and the picker stays open (multiple
     * mode); false when they are handed back at once.
     */
    public boolean returnsSelection() {
        return multipleMode;
    }

    public boolean isFolderMode() {
        return folderMode;
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }

    public String getTitle() {
        return title;
    }

    public String getFolderTitle() {
        return folderTitle;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getToolbarTextColor() {
        return toolbarTextColor;
    }

    public void setBackgroundColor(String color) {
        backgroundColor = color;
    }

    public void setToolbarTextColor(String color) {
        toolbarTextColor = color;
    }

    public void setSelectedTabColor(String color) {
        selectedTabColor = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(selectedImages);
        dest.writeByte((byte) (multipleMode ? 1 : 0));
        dest.writeByte((byte) (folderMode ? 1 : 0));
        dest.writeByte((byte) (keepScreenOn ? 1 : 0));
        dest.writeString(title);
        dest.writeString(folderTitle);
        dest.writeInt(statusBarColor);
        dest.writeString(backgroundColor);
        dest.writeString(toolbarTextColor);
        dest.writeString(selectedTabColor);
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
