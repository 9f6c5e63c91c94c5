/*
 * Sets the title TextView to the bound Marketing entry's value.
 */
package com.talraria.app.marketing.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.marketing.Marketing;

public class InviteFriendsTitleTag extends Tag {

    @BindView(R.id.text)
    TextView mTitle;

    public InviteFriendsTitleTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }

    @Override
    public void updateView(int position, Object data) {
        // Unlike the content row, non-Marketing data leaves the old title in place rather than
        // clearing it.
        if (data instanceof  Marketing) {
            mTitle.setText(((Marketing) data).getValue());
        }
    }
}
