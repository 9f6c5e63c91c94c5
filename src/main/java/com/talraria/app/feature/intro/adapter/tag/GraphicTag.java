/*
 * Base holder for intro graphic layouts. Its binding fills mImageView and mTextView from the views
 * with ids image and text, so any layout used with a subclass must contain both.
 */
package com.talraria.app.feature.intro.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public abstract class GraphicTag extends Tag
{
    @BindView(R.id.image)
    ImageView mImageView;

    @BindView(R.id.text)
    View mTextView;

    public GraphicTag(int layoutRes, Context context, ViewGroup parent)
    {
        super(layoutRes, context, parent);
    }
}
