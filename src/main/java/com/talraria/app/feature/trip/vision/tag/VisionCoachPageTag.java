/*
 * Base holder for the numbered coach pages. It holds one image and one text view and sizes the
 * image from the caller's width and height. Subclasses supply only updateView.
 */
package com.talraria.app.feature.trip.vision.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;

public abstract class VisionCoachPageTag extends Tag
{
    @BindView(R.id.image)
    AppCompatImageView mImage;

    @BindView(R.id.text)
    AppCompatTextView mText;

    public VisionCoachPageTag(Context context, int layout, int width, int height, ViewGroup parent)
    {
        super(layout, context, parent);

        // mImage is used right after super returns, so the superclass constructor must already
        // have bound the views. LinearLayout params are used, so the image's parent is expected to
        // be a LinearLayout.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(width, height);
        // The top margin is a fixed 80 dp, converted to pixels for this device.
        params.topMargin = (int) Util.dpToPx(80.0F);
        mImage.setLayoutParams(params);
    }
}
