/*
 * Click listener that dismisses the ContractOptsBottomSheet it was built with, whichever view it
 * is attached to.
 */
package com.talraria.app.shop;

import android.view.View;

public final class ContractOptsDismissListener implements View.OnClickListener {

    public final ContractOptsBottomSheet dialog;

    public ContractOptsDismissListener(ContractOptsBottomSheet dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
