/*
 * Binds the PDF voucher item. The constructor first runs the parent binding for the shared string,
 * then looks up the license image, serial text and pdf view, throwing if any is missing. Pdf
 * clicks are routed to target.click. unbind reverses all of this and may run only once.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;

public class VoucherPDFTag_ViewBinding extends VoucherTag_ViewBinding {

    private VoucherPDFTag target;
    private View pdfView;

    public VoucherPDFTag_ViewBinding(VoucherPDFTag target, View view) {
        super(target, view.getContext());
        this.target = target;
        target.mLicense = Utils.findRequiredViewAsType(view, R.id.license, "field 'mLicense'", TalrariaImageView.class);
        target.mSerialNo = Utils.findRequiredViewAsType(view, R.id.serialNo, "field 'mSerialNo'", TextView.class);
        pdfView = Utils.findRequiredView(view, R.id.pdf, "method 'click'");
        // The debouncing listener drops repeat clicks that arrive in quick succession before
        // handing off to click.
        this.pdfView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public final void unbind() {
        VoucherPDFTag target = this.target;
        // A second unbind fails fast instead of clearing fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLicense = null;
        target.mSerialNo = null;

        // Removing the listener releases the anonymous class's hold on the target.
        pdfView.setOnClickListener(null);
        pdfView = null;
    }
}
