/*
 * A placeholder cell whose text rows get random widths on each bind, so the loading list looks
 * uneven.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.talraria.app.R;

import java.util.Random;

public class OptionGroupLoadingTag extends CellTag {

    public OptionGroupLoadingTag(@LayoutRes int layoutResId, Context context, ViewGroup root) {
        super(layoutResId, context, root);
    }

    @Override
    public final void updateView(int position, Object obj) {

        final Random r = new Random();

        final ViewGroup group = itemView.findViewById(R.id.parent);

        for (int i = 0 ; i < group.getChildCount() ; i++) {
            final View child = group.getChildAt(i);
            final TextView text = child.findViewById(R.id.text);
            final TextView text1 = child.findViewById(R.id.text1);
            // nextInt(10) + 3 gives 3 to 12 ems and nextInt(16) + 4 gives 4 to 19 ems, and every
            // child of the parent group must hold both text views.
            text.setEms(r.nextInt(10) + 3);
            text1.setEms(r.nextInt(16) + 4);
        }
    }
}
