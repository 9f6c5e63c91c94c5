/*
 * Placeholder row for the empty state that shows the given text in its retry view.
 */
package com.talraria.app.feature.explore.enter.cityguide;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class CityGuideEmptyTag extends Tag {

    public CityGuideEmptyTag(int layoutResId, Context context, ViewGroup parent) {
        super(layoutResId, context, parent);
    }

    @Override
    public final void updateView(int position, Object object) {
        // Any non-String object, including null, leaves the retry text as it was.
        if (object instanceof String) {
            ((TextView) itemView.findViewById(R.id.cityGuideRetry)).setText((String) object);
        }
    }
}
