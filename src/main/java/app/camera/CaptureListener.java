/*
 * Marker view type for camera capture; it adds nothing to MvpView.
 */
package app.camera;

import base.MvpView;

public interface CaptureListener extends MvpView {}
