/*
 * Displays the bound Marketing entry's value in the R.id.activityDetail text view and remembers
 * that entry so getMarketing can return it.
 */
package com.talraria.app.marketing.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.marketing.Marketing;
import com.talraria.app.marketing.GetMarking;

public class InviteFriendsInviteLinkTag extends Tag implements GetMarking {

    @BindView(R.id.activityDetail)
    TextView mTitle;
    private Marketing mDat;

    public InviteFriendsInviteLinkTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }

    @Override
    public void updateView(int position, Object data) {
        // Non-Marketing data leaves both the text and the stored entry from the previous bind.
        if (data instanceof Marketing) {
            mDat = (Marketing) data;
            mTitle.setText(mDat.getValue());
        }
    }

    @Override
    public Marketing getMarketing() {
        return mDat;
    }
}
