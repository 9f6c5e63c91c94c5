/*
 * Binds a VoucherImageTag. After the parent voucher binding runs, it binds the required image view
 * with a click handler that calls the target's click, and then the required serial text view.
 * unbind clears both fields and removes the click listener, and a second unbind throws.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;

public class VoucherImageTag_ViewBinding extends VoucherTag_ViewBinding {
    private VoucherImageTag target;
    private View licenseView;

    public VoucherImageTag_ViewBinding(VoucherImageTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.license, "field 'mLicense' and method 'click'");
        target.mLicense = Utils.castView(view, R.id.license, "field 'mLicense'", TalrariaImageView.class);
        licenseView = view;
        // DebouncingOnClickListener ignores further clicks until the one in progress has been
        // handled, so a quick double tap forwards a single click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mSerialNo = Utils.findRequiredViewAsType(source, R.id.serialNo, "field 'mSerialNo'", TextView.class);

    }

    @Override
    public final void unbind() {
        VoucherImageTag target = this.target;
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLicense = null;
        target.mSerialNo = null;

        // Removing the listener stops taps from reaching the cleared target.
        licenseView.setOnClickListener(null);
        licenseView = null;
    }
}
