package app.camera;

import android.view.View;

import com.nguyenhoanglam.imagepicker.ui.camera.CameraActivty;

/**
 * Keeps the activity so the click can pass it to f_2.m.
 */
public final class CameraCloseListener implements android.view.View.OnClickListener
{
	public CameraCloseListener(CameraActivty activity) { this.activity = activity; }
	@Override public void onClick(View view) { com.google.common.util.concurrent.f_2.m(activity); }
	
	public final CameraActivty activity;
}
