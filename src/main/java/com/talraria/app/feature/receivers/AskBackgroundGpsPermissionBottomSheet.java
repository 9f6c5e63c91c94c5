/*
 * Asks for background location in a bottom sheet whose two buttons both reach onClick. The
 * settings button closes the sheet and requests ACCESS_BACKGROUND_LOCATION with request code 118,
 * which the host activity's permission callback receives; cancel only closes the sheet.
 */
package com.talraria.app.feature.receivers;

import android.Manifest;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;
import com.talraria.app.feature.journals.JournalShareFriendBottomSheet;

import androidx.core.app.ActivityCompat;

public class AskBackgroundGpsPermissionBottomSheet extends JournalShareFriendBottomSheet implements View.OnClickListener {

    @Override
    public final int getLayoutId() {
        return R.layout.frag_ask_background_gps_permission;
    }

    @Override
    public final void bindButtons(View view) {
        view.findViewById(R.id.goToSetting).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goToSetting:
                dismiss();
                FragmentActivity activity = getActivity();
                // Background location is its own runtime permission only from API 29, and a
                // detached fragment has no activity, so either case skips the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity != null){
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 118);
                }
                break;
            case R.id.cancel:
                dismissAllowingStateLoss();
                break;
        }
    }
}
