package com.talraria.app.personal.gallery;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class GalleryLoadingTag extends Tag {

    public GalleryLoadingTag(int res, Context context, ViewGroup viewGroup)
    {
        super(res, context, viewGroup);
    }

    @Override
    public final void updateView(int position, Object o)
    {

    }
}
