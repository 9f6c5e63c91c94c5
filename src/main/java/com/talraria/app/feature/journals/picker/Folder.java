/*
 * Named group of images whose list starts empty; getImages returns that same list, raw-typed, so
 * callers fill it in place.
 */
package com.talraria.app.feature.journals.picker;

import java.util.ArrayList;
import java.util.List;

public class Folder {
    private String folderName;
    private List<ImageExt> images;

    public Folder(String folderName) {
        this.folderName = folderName;
        images = new ArrayList<>();
    }

    public final String getFolderName(){
        return folderName;
    }

    public final List getImages(){
        return images;
    }
}
