/*
 * Base class for suggestion row tags. It holds a wrapper whose history entry the subclasses render
 * in updateView, and it forwards clicks on the optional row view to the listener given at
 * construction.
 */
package com.talraria.app.feature.discover.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;
import butterknife.Optional;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.adapter.DSRWrapper;
import com.talraria.app.feature.explore.enter.callback.History;

public abstract class DSRTag extends Tag
{
    private View.OnClickListener mOnClickListener;
    private DSRWrapper mWrapper;

    public DSRTag(int layoutRes, Context context, View.OnClickListener listener, ViewGroup viewGroup)
    {
        super(layoutRes, context, viewGroup);
        mOnClickListener = listener;
    }

    public final History getHistory()
    {
        // The wrapper is null until setWrapper runs, so subclasses must cope with a null history.
        return mWrapper == null ? null : mWrapper.getHistory();
    }

    public final void setWrapper(DSRWrapper wrapper)
    {
        mWrapper = wrapper;
    }

    public final DSRWrapper getWrapper()
    {
        return mWrapper;
    }

    @OnClick(R.id.dsrItem)
    @Optional
    public void click(View v)
    {
        if (mOnClickListener != null)
        {
            // The tag is stored on the clicked view so the listener can recover this row and its
            // wrapper from the view alone.
            v.setTag(this);
            mOnClickListener.onClick(v);
        }
    }
}
