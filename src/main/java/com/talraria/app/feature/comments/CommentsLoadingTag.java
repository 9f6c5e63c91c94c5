/*
 * A placeholder row of fake comment lines whose widths are redrawn at random on each bind; the
 * adapter gives it a shimmer.
 */
package com.talraria.app.feature.comments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.RouteLoadingView;

import java.util.Random;

class CommentsLoadingTag extends Tag {

    RouteLoadingView mProgress;

    public CommentsLoadingTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }

    @Override
    public final void updateView(int position, Object item) {
        Random random = new Random();
        ViewGroup parent = (ViewGroup) itemView.findViewById(R.id.parent);
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View nextChild = parent.getChildAt(i);
            ((TextView) nextChild.findViewById(R.id.text)).setEms(random.nextInt(8) + 3);
            ((TextView) nextChild.findViewById(R.id.msg)).setEms(random.nextInt(16) + 4);
        }
    }
}
