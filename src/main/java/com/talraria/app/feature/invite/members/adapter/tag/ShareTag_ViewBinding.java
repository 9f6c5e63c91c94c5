/*
 * Extends the EventTag binding by giving ShareTag its padding, as a whole pixel size, and its
 * share label string from resources, after the parent binding has run.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.content.res.Resources;
import android.view.View;

import com.talraria.app.R;

public class ShareTag_ViewBinding extends EventTag_ViewBinding {

    public ShareTag_ViewBinding(ShareTag target, View source) {
        super(target, source);

        Resources resources = source.getContext().getResources();

        target.PADDING = resources.getDimensionPixelSize(R.dimen.t10);
        target.SHARE = resources.getString(R.string._share_via);
    }
}
