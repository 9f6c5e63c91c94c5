/*
 * Header row with a single title view. updateView sets the title from a SpotDetailWrapper's title
 * resource id and ignores any other data.
 */
package com.talraria.app.feature.explore.detail.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class SpotDetailHeaderTag extends Tag {

    @BindView(R.id.title)
    TextView mTitle;

    public SpotDetailHeaderTag(int layout, Context context, ViewGroup g) {
        super(layout, context, g);
    }

    @Override
    public void updateView(int position, Object data) {
        // The wrapper's title goes to setText(int), so it must be a valid string resource id.
        if (data instanceof SpotDetailWrapper) {
            mTitle.setText(((SpotDetailWrapper) data).getTitle());
        }
    }
}
