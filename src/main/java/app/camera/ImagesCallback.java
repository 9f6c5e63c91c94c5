/*
 * Receives captured images, or null when no capture path was recorded.
 */
package app.camera;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

public interface ImagesCallback // with data
{
	void onImagesReady(ArrayList<Image> images);
}
