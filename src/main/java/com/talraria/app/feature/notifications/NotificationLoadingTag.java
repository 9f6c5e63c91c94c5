package com.talraria.app.feature.notifications;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.RouteLoadingView;

import java.util.Random;

/**
 * A placeholder row shown while notifications load. Each updateView walks the children of
 * R.id.parent and gives every "text" and "text1" view a random width in ems, so the placeholder
 * lines differ in length.
 */
class NotificationLoadingTag extends Tag {

    RouteLoadingView mProgress;

    @Override
    public final void updateView(int position, Object result)
    {
        // A new Random per call gives fresh widths each time the row is bound.
        Random random = new Random();

        ViewGroup parent = itemView.findViewById(R.id.parent);
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View view = parent.getChildAt(i);

            TextView text = view.findViewById(R.id.text);
            // nextInt(20)+3 gives 3 to 22 ems. Children without this view are skipped.
            if (null != text) text.setEms(random.nextInt(20)+3);

            TextView text1 = view.findViewById(R.id.text1);
            // nextInt(8)+6 gives 6 to 13 ems.
            if (null != text1) text1.setEms(random.nextInt(8)+6);
        }
    }

    public NotificationLoadingTag(int resId, Context context, ViewGroup parent) {
        super(resId, context, parent);
    }

}
