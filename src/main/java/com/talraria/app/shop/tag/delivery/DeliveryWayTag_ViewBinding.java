/*
 * Looks up the five views of DeliveryWayTag by id and nulls them on unbind. If a view is missing
 * or has the wrong type, it fails with an error that names the field. It adds no listeners,
 * because the tag registers its own spinner and click listeners in its constructor.
 */
package com.talraria.app.shop.tag.delivery;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;
import com.talraria.app.view.PrefixTextView;

public class DeliveryWayTag_ViewBinding extends GoodsTag_ViewBinding {
    private DeliveryWayTag target;

    public DeliveryWayTag_ViewBinding(DeliveryWayTag target, View source) {
        super(target, source.getContext());
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PrefixTextView.class);
        // findRequiredViewAsType throws if R.id.spinner is absent or is not a Spinner.
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mDeliveryAvatar = Utils.findRequiredView(source, R.id.deliveryAvatar, "field 'mDeliveryAvatar'");
        target.mPriceMultiCount = Utils.findRequiredViewAsType(source, R.id.priceMultiCount, "field 'mPriceMultiCount'",
                TextView.class);
    }

    @Override
    public void unbind() {
        DeliveryWayTag target = this.target;
        if (target == null) {
            // target is nulled on the first unbind, so a second call throws here.
            throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;
        target.mTitle = null;
        target.mSpinner = null;
        target.mName = null;
        target.mDeliveryAvatar = null;
        target.mPriceMultiCount = null;
    }
}
