/*
 * A coach page holder that takes its layout and image sizing from VisionCoachPageTag and leaves
 * its bound content unchanged when updateView is called.
 */
package com.talraria.app.feature.trip.vision.tag;

import android.content.Context;
import android.view.ViewGroup;

public class VisionCoachPage21Tag extends VisionCoachPageTag
{
    public VisionCoachPage21Tag(Context context, int layout, int width, int height, ViewGroup parent)
    {
        super(context, layout, width, height, parent);
    }

    @Override
    public final void updateView(int position, Object object)
    {

    }
}
