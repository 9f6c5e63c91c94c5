/*
 * Pages an intro ViewPager with one page per Graphic value. instantiateItem builds the page's
 * GraphicTag, fills it for its position, registers the resulting view with the scroll callback and
 * adds it to the container; destroyItem unregisters and removes it. The page view itself is the
 * pager's key object, which isViewFromObject matches by identity.
 */
package com.talraria.app.feature.intro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.talraria.app.R;
import com.talraria.app.feature.intro.IntroActivity;
import com.talraria.app.feature.intro.adapter.tag.GraphicTag;
import com.talraria.app.feature.intro.adapter.tag.GraphicTag1;
import com.talraria.app.feature.intro.adapter.tag.GraphicTag2;
import com.talraria.app.feature.intro.adapter.tag.GraphicTag3;
import com.talraria.app.feature.intro.adapter.tag.GraphicTag4;
import com.talraria.app.feature.intro.adapter.tag.GraphicTag5;

public class IntroAdapter extends PagerAdapter
{
    private View.OnClickListener mOnClickListener;

    private ViewScrollCallback mCallback;

    /**
     * The same activity fills all three roles: context for building pages, click listener and
     * scroll callback.
     */
    public IntroAdapter(IntroActivity context, IntroActivity onClickListener, IntroActivity callback)
    {
        mContext = context;
        mOnClickListener = onClickListener;
        mCallback = callback;
    }

    @Override
    public final int getCount()
    {
        // Five pages, one per enum constant, in declaration order.
        return Graphic.values().length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    Context mContext;
    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        GraphicTag tag = null;

        // Only GRAPHIC_5 receives the click listener; the other pages get null. An enum value
        // added without a case here leaves tag null and fails at updateView.
        switch (Graphic.values()[position])
        {
            case GRAPHIC_1:
                tag = new GraphicTag1(R.layout.adapter_intro_graphic_1, mContext, null);
                break;
            case GRAPHIC_2:
                tag = new GraphicTag2(R.layout.adapter_intro_graphic_2, mContext, null);
                break;
            case GRAPHIC_3:
                tag = new GraphicTag3(R.layout.adapter_intro_graphic_3, mContext, null);
                break;
            case GRAPHIC_4:
                tag = new GraphicTag4(R.layout.adapter_intro_graphic_4, mContext, null);
                break;
            case GRAPHIC_5:
                tag = new GraphicTag5(mContext, mOnClickListener);
                break;
        }

        tag.updateView(position, Graphic.values()[position]);

        View v = tag.itemView;

        mCallback.register(position, v);
        // Adding only when absent avoids addView throwing for a view that already has a parent.
        if (container.indexOfChild(v) < 0)
        {
            container.addView(v);
        }
        return v;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        View v = (View) object;
        mCallback.unregister(position, v);
        if (container.indexOfChild(v) >= 0)
        {
            container.removeView(v);
        }
    }

    public enum Graphic
    {
        GRAPHIC_1(R.string.intro_graphic_1_sub_text),
        GRAPHIC_2(R.string.intro_graphic_2_sub_text),
        GRAPHIC_3(R.string.intro_graphic_3_sub_text),
        GRAPHIC_4(R.string.intro_graphic_4_sub_text),
        GRAPHIC_5(R.string.intro_graphic_5_sub_text);

        int stringId;

        Graphic(int stringId)
        {
            this.stringId = stringId;
        }
    }

    /**
     * Position-keyed hooks: register is called for each page view as it is created and unregister
     * as it is destroyed.
     */
    public interface ViewScrollCallback<T>
    {
        void register(int pos, T t);

        void unregister(int pos, T t);
    }
}
