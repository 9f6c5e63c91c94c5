/*
 * Fills the public view fields and the TITLE string of a SpotProductItemTag from its inflated row,
 * and clears the view fields again on unbind. Each view is found by id and expected class through
 * Utils.findRequiredViewAsType, which throws if the layout lacks the view or it has another type.
 * unbind can succeed only once per binding.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class SpotProductItemTag_ViewBinding extends Tag_ViewBinding {

    public SpotProductItemTag target;

    public SpotProductItemTag_ViewBinding(SpotProductItemTag target, View source) {
        super(target, source.getContext());

        // target is kept so that unbind can clear the same object's fields later.
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.userInfo, "field 'mUserInfo'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", TalrariaImageView.class);

        Resources res = source.getContext().getResources();

        res.getDimensionPixelSize(R.dimen.size_account_info_icon);

        // TITLE is read here because SpotProductItemTag.updateView puts it in front of every
        // description.
        target.TITLE = res.getString(R.string.frag_experiences);
    }

    @Override
    public void unbind() {
        SpotProductItemTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is nulled before the fields are cleared, so a second unbind call fails with the
        // exception above.
        this.target = null;

        target.mTitle = null;
        target.mDescription = null;
        target.mUserInfo = null;
        target.mIcon = null;
        target.mImage = null;

        // The base binding is released after the subclass fields are cleared.
        super.unbind();
    }
}
