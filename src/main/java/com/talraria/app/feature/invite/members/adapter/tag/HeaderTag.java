/*
 * Holder for HEADER rows: each bind puts the option's description into its one text view, and
 * objects that are not an Option leave the text as it was.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.invite.members.adapter.Option;

public class HeaderTag extends CellTag {

    @BindView(R.id.text)
    TextView mText;

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof Option) {
            Option option = (Option) object;
            // A null description shows as empty text.
            mText.setText(option.getDescription());
        }
    }

    public HeaderTag(@LayoutRes int resId, Context context, ViewGroup parent) {
        super(resId, context, parent);
    }
}
