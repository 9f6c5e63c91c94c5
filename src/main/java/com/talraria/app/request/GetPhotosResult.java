/*
 * Parses a paged photo reply whose payload sits in a nested "results" object, and implements
 * PhotoMakeUpCallback so PhotoMakeUpUtil.prepareImageExts can work on it through generated(). The
 * ImageExt list is stored through setImageExts and read back through imageExts().
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Photo;

import java.util.List;

public class GetPhotosResult extends Result implements PhotoMakeUpCallback<Object>
{
    @Expose
    @SerializedName("data")
    List<Photo> data;

    @Expose
    @SerializedName("results")
    GetPhotosResult results;

    @Expose
    @SerializedName("data_next")
    boolean data_next;

    private List<ImageExt> mImageExts;

    @Override
    public List<Photo> data()
    {
        // Reads the nested results list and returns null when the reply has no results object.
        return results == null ? null : results.data;
    }

    public boolean dataNext()
    {
        // False when the nested results object is absent, which ends paging.
        return results == null ? false : results.data_next;
    }

    @Override
    public final Object generated()
    {
        return PhotoMakeUpUtil.prepareImageExts(this);
    }

    @Override
    public List<ImageExt> imageExts()
    {
        return mImageExts;
    }

    public GetPhotosResult setImageExts(List<ImageExt> exts)
    {
        mImageExts = exts;
        return this;
    }
}
