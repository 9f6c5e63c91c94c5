/*
 * Loading placeholder whose text lines get a random width on every bind, so the skeleton rows do
 * not all look the same.
 */
package com.talraria.app.feature.journals.like;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.RouteLoadingView;

import java.util.Random;

public class LikeItLoadingTag extends Tag {

    RouteLoadingView mProgress;

    public LikeItLoadingTag(int adapterItemDiscoverItemLoadingv2, Context context, ViewGroup group) {
        // The layout resource is supplied by the caller; the adapter passes the like-list loading
        // layout.
        super(adapterItemDiscoverItemLoadingv2, context, group);
    }

    @Override
    public final void updateView(int position, Object object) {
        Random random = new Random();
        ViewGroup viewGroup = itemView.findViewById(R.id.parent);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View toolBar = viewGroup.getChildAt(i);
            TextView textView = toolBar.findViewById(R.id.text);
            // nextInt(8) yields 0 to 7, so each line's width is 3 to 10 ems.
            textView.setEms(random.nextInt(8) + 3);
        }
    }
}
