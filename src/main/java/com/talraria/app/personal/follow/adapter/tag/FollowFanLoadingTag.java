/*
 * Gives each placeholder text line in the loading row a new random width every time the row binds.
 */
package com.talraria.app.personal.follow.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

import java.util.Random;

public class FollowFanLoadingTag extends Tag {
    public FollowFanLoadingTag(int layoutId, Context context, ViewGroup root) {
        super(layoutId, context, root);
    }

    @Override
    public final void updateView(int position, Object data) {
        Random random = new Random();

        ViewGroup parent = (ViewGroup) itemView.findViewById(R.id.parent);

        for (int i = 0; i < parent.getChildCount(); i++) {
            View layout = parent.getChildAt(i);
            TextView textView = layout.findViewById(R.id.text);
            // nextInt(8) yields 0 to 7, so widths run from 3 to 10 ems. Each child of the parent
            // view must contain a TextView with id text.
            textView.setEms(random.nextInt(8) + 3);
        }
    }
}
