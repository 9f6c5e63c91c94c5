/*
 * Process-wide gallery state: an image list and a type code that the gallery screen reads in
 * onCreate to choose its style. getInstance lazily creates the one instance with type 0 and an
 * empty list.
 */
package com.talraria.app.feature.explore.detail.gallery;

import com.talraria.app.feature.journals.picker.ImageExt;

import java.util.ArrayList;
import java.util.List;

public class GalleryClark
{
    static GalleryClark mSelf;
    private List<ImageExt> mExts;
    private int mType;

    public static GalleryClark getInstance()
    {
        if(mSelf == null)
        {
            mSelf = new GalleryClark();
            mSelf.mType = 0;
            mSelf.mExts = new ArrayList();
        }
        return mSelf;
    }

    public final void reset()
    {
        // After reset, getExts returns null rather than an empty list until setExts is called
        // again.
        mExts = null;
        mType = 0;
    }

    public final List getExts() {return mExts;}
    public final void setExts(List exts) {mExts = exts;}
    public final void setType(int type) {mType = type;}
    public final int getType() {return mType;}
}
