/*
 * Click listener holding the camera activity it was built with and passing it to
 * PermissionHelper.openAppSettings on each click.
 */
package app.camera;

import com.nguyenhoanglam.imagepicker.helper.PermissionHelper;

import android.view.View;

import com.nguyenhoanglam.imagepicker.ui.camera.CameraActivty;

/**
 * A click makes the same PermissionHelper.openAppSettings call as CameraCloseListener does.
 */
public final class CameraCancelListener implements View.OnClickListener
{
	public CameraCancelListener(CameraActivty activity) { this.activity = activity; }
	@Override public void onClick(View v) { PermissionHelper.openAppSettings(activity); }
	
	/**
	 * Kept final so every click uses the same activity.
	 */
	public final CameraActivty activity;
}
