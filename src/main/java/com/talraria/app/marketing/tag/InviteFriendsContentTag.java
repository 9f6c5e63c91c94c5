/*
 * Shows the bound Marketing entry's value as plain text in a single TextView.
 */
package com.talraria.app.marketing.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.marketing.Marketing;

public class InviteFriendsContentTag extends Tag {

    @BindView(R.id.text)
    TextView mTitle;

    public InviteFriendsContentTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }

    @Override
    public void updateView(int position, Object data) {
        // Starting from null means any non-Marketing data clears the text instead of keeping what
        // a recycled row showed before.
        String title = null;
        if (data instanceof Marketing) {
            title = ((Marketing) data).getValue();
        }
        mTitle.setText(title);
    }
}
