/*
 * Renders a typed-input suggestion row: the wrapped history entry's name goes through highlight
 * into one text view, and the view's text is set to null when there is no history.
 */
package com.talraria.app.feature.discover.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;

public class DSRInputTag extends DSRTag
{
    @BindView(R.id.text)
    TextView mText;

    public DSRInputTag(int layoutRes, Context context, View.OnClickListener listener, ViewGroup viewGroup)
    {
        super(layoutRes, context, listener, viewGroup);
    }

    @Override
    public final void updateView(int i, Object o)
    {
        mText.setText(null == getHistory() ? null : highlight(getHistory().name()));
    }
}
