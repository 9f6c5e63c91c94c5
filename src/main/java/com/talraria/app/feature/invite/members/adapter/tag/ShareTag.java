/*
 * A deprecated event cell that pads its inherited icon view equally on all four sides from a
 * dimension resource, and carries a "share via" label string.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.content.Context;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindString;

import com.talraria.app.R;

@Deprecated
public class ShareTag extends EventTag {

    @BindString(R.string._share_via)
    String SHARE;

    @BindDimen(R.dimen.t10)
    int PADDING;

    public ShareTag(Context context) {
        super(context);

        View icon = mIcon;
        int padding = PADDING;
        icon.setPadding(padding, padding, padding,padding);
    }
}
