/*
 * Butter Knife binding for LikeItTag: it looks up the name, icon frame and follow button views and
 * reads the radius dimension into the holder. unbind() clears the view fields and can run only
 * once.
 */
package com.talraria.app.feature.journals.like;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.FollowBtn;

public class LikeItTag_ViewBinding extends Tag_ViewBinding {
    private LikeItTag target;

    public LikeItTag_ViewBinding(LikeItTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Each lookup fails with its description if the view is missing or has a different type.
        target.mIcons = Utils.findRequiredViewAsType(source, R.id.icons, "field 'mIcons'", FrameLayout.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
        target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollow'", FollowBtn.class);

        Context context = source.getContext();
        Resources resources = context.getResources();
        // getDimensionPixelSize converts the dimension to whole pixels.
        target._RADIUS = resources.getDimensionPixelSize(R.dimen.t20);
    }

    @Override
    public final void unbind() {
        // Copies target locally so its fields can be cleared after the guard has nulled
        // this.target.
        LikeItTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcons = null;
        target.mUserName = null;
        target.mFollow = null;
    }
}
