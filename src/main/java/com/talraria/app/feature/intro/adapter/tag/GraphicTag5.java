/*
 * GraphicTag over a fixed layout with no parent view group. Taps on its text view are passed to
 * the listener given at construction.
 */
package com.talraria.app.feature.intro.adapter.tag;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.talraria.app.R;

public class GraphicTag5 extends GraphicTag
{
    View.OnClickListener mOnClickListener;

    public GraphicTag5(Context context, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_intro_graphic_5, context, null);
        mOnClickListener = onClickListener;
    }

    @OnClick(R.id.text)
    public void click(View v)
    {
        // Tagging the view with this holder lets the listener call getTag on the clicked view to
        // reach the holder that forwarded it.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object data)
    {

    }
}
