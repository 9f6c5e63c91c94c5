/*
 * Renders a city suggestion row: the wrapped history entry's name, with its parent name appended
 * after a comma when one exists, goes through highlight into the first text view, and the country
 * name goes into the second.
 */
package com.talraria.app.feature.discover.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.callback.History;

public class DSRCityTag extends DSRTag
{
    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.country)
    TextView mCountry;

    public DSRCityTag(int layoutRes, Context context, View.OnClickListener listener, ViewGroup viewGroup)
    {
        super(layoutRes, context, listener, viewGroup);
    }

    @Override
    public final void updateView(int i, Object o)
    {
        History h = getHistory();
        boolean empty = h == null;

        // With no history, highlight gets null and the country view is cleared; for example, name
        // Lyon with parent Rhône gives "Lyon, Rhône".
        mText.setText(highlight(empty ? null : h.name() + (TextUtils.isEmpty(h.getParentName()) ? "" : ", " + h.getParentName())));
        mCountry.setText(empty ? "" : h.getCountryName());
    }
}
