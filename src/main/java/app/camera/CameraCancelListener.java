package app.camera;

import android.view.View;

import com.nguyenhoanglam.imagepicker.ui.camera.CameraActivty;

/**
 * A click makes the same f_2.m call as CameraCloseListener does.
 */
public final class CameraCancelListener implements View.OnClickListener
{
	public CameraCancelListener(CameraActivty activity) { this.activity = activity; }
	@Override public void onClick(View v) { com.google.common.util.concurrent.f_2.m(activity); }
	
	public final CameraActivty activity;
}
