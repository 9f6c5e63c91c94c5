/*
 * Grid span rule. In reading mode with a non-empty image list, each position takes the span its
 * image reports; otherwise every position takes one span. setUris returns this so calls can be
 * chained.
 */
package com.talraria.app.feature.journals;

import androidx.recyclerview.widget.GridLayoutManager;

import com.talraria.app.feature.journals.picker.ImageExt;

import java.util.List;

public class CoverSpanSizeLookup extends  GridLayoutManager.SpanSizeLookup {

    private boolean mIsReading;

    private int mSize;

    private List<ImageExt> mUris;

    @Override
    public final int getSpanSize(int position) {
        // In reading mode, the position must lie inside the list. For example, with three images,
        // asking for position 3 throws.
        if(mIsReading && (mUris!=null && !mUris.isEmpty())) return mUris.get(position).getSpanSize();
        else                                                return 1;
    }

    public final void setReading(boolean read){
        mIsReading = read;
    }

    public final void setSize(int size) {
        mSize = size;
    }

    public final CoverSpanSizeLookup setUris(List uris) {
        mUris = uris;
        return this;
    }
}
