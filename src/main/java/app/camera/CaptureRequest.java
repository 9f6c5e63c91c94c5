/*
 * Presenter subclass holding a public ImageCapture reference and adding no behavior.
 */
package app.camera;

import base.BasePresenter;

public final class CaptureRequest extends BasePresenter
{
	public ImageCapture capture;
}
