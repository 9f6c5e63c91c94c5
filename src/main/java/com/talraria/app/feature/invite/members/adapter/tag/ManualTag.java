/*
 * A cell that shows two lines of text, both taken from an Option's descriptions.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.invite.members.adapter.Option;

public class ManualTag extends CellTag {

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.description1)
    TextView mDescription1;

    public ManualTag(@LayoutRes int layoutResId, Context context, ViewGroup root) {
        super(layoutResId, context, root);
    }

    @Override
    public final void updateView(int position, Object obj) {
        // Anything other than an Option leaves the old text in place, and an Option must supply at
        // least two descriptions or the second lookup throws ArrayIndexOutOfBoundsException.
        if (obj instanceof Option) {

            final String[] desc = ((Option) obj).getDescriptions();

            mDescription.setText(desc[0]);
            mDescription1.setText(desc[1]);
        }
    }
}
