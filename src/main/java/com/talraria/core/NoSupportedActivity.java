package com.talraria.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;

import dialog.DialogBuilder;
import dialog.CardRequest;

public class NoSupportedActivity extends CommonActivity {

    private CardRequest mMaterialDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        makeStatusTransparent();
        // Button clicks go to handleUpdateClick, and a cancelled dialog goes to
        // handleDialogCancel.
        mMaterialDialog = simpleDialog(this, this::handleUpdateClick, this::handleDialogCancel);
        mMaterialDialog.show();
    }

    private void handleUpdateClick(View view) {
        switch (view.getId()) {
            case R.id.update:
                final String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException ignored) {
                }
                break;
        }
        if (mMaterialDialog != null) {
            mMaterialDialog.cancel();
        }
    }

    private void handleDialogCancel(DialogInterface dialog) {finish();}

    /**
     * Both buttons share one click listener, which tells them apart by view id. Touching outside
     * the dialog also cancels it.
     */
    public static CardRequest simpleDialog(Context context,
                                                  final View.OnClickListener onActionClickedListener,
                                                  final DialogInterface.OnCancelListener onCancelListener) {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_no_supported, null);
        final DialogBuilder dialogBuilder = new DialogBuilder(context);
        dialogBuilder.wrapCustomViewInScroll = false;

        dialogView.findViewById(R.id.cancel).setOnClickListener(onActionClickedListener);
        dialogView.findViewById(R.id.update).setOnClickListener(onActionClickedListener);

        if (dialogBuilder.content != null)
            throw new IllegalStateException("You cannot use customView() when you have content set.");

        // Detaches the view from any parent before it becomes the dialog's custom view.
        if (dialogView.getParent() != null && dialogView.getParent() instanceof ViewGroup)
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);

        dialogBuilder.customView = dialogView;
        dialogBuilder.canceledOnTouchOutside = true;
        dialogBuilder.cancelListener = onCancelListener;

        final CardRequest dialog = new CardRequest(dialogBuilder);
        return dialog;
    }

    @Override
    public void onPause() {
        // The null check skips the cancel on a second pause, since the field is cleared after the
        // first.
        if (mMaterialDialog != null) {
            mMaterialDialog.cancel();
            mMaterialDialog = null;
        }
        super.onPause();
    }
}
