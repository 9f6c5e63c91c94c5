/*
 * Concrete GraphicTag taking its layout id from the caller. Its updateView leaves the bound image
 * and text views as they are.
 */
package com.talraria.app.feature.intro.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;

public class GraphicTag4 extends GraphicTag
{
    public GraphicTag4(int layoutId, Context context, ViewGroup parent)
    {
        super(layoutId, context, parent);
    }

    @Override
    public final void updateView(int position, Object data)
    {

    }
}
