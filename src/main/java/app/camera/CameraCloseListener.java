package app.camera;

import com.nguyenhoanglam.imagepicker.helper.PermissionHelper;

import android.view.View;

import com.nguyenhoanglam.imagepicker.ui.camera.CameraActivty;

/**
 * Keeps the activity so the click can pass it to PermissionHelper.openAppSettings.
 */
public final class CameraCloseListener implements android.view.View.OnClickListener
{
	public CameraCloseListener(CameraActivty activity) { this.activity = activity; }
	@Override public void onClick(View view) { PermissionHelper.openAppSettings(activity); }
	
	public final CameraActivty activity;
}
