/*
 * Finds the coupon tag's image view by id when the item is created and clears that field on
 * unbind. The lookup fails with an error naming the field if the view is missing, and a second
 * unbind throws.
 */
package com.talraria.app.feature.trip.editor.tag;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class TextNoteCouponTag_ViewBinding extends Tag_ViewBinding {
    private TextNoteCouponTag target;

    public TextNoteCouponTag_ViewBinding(TextNoteCouponTag target, View source) {
        super(target,source.getContext());
        this.target = target;
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    }

    @Override
    public void unbind() {
        TextNoteCouponTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCover = null;
    }
}
