/*
 * Turns a finished media scan into a one-item Image list, passes it to the callback and then
 * revokes the temporary URI grant.
 */
package app.camera;

import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener
{
	public ScanCompletedListener(ImageCapture c, ImagesCallback t, AppCompatActivity a, Uri u)
	{
		capture = c;
		callback = t;
		activity = a;
		uri = u;
	}
	
	@Override public final void onScanCompleted(String path, Uri uri)
	{
		// A null scanner path falls back to the path stored at capture time.
		if (path == null)
			path = capture.imagePath;
		
		ArrayList<Image> images = new ArrayList<>();
		// The name is the text after the last separator, so "/a/IMG_1.jpg" gives "IMG_1.jpg".
		String name = path.contains(File.separator) ? path.substring(path.lastIndexOf(File.separator)+1) : path;
		images.add(new Image(0L, name, path)); // no image id
		
		callback.onImagesReady(images);
		// This revokes the stored field, not the scanner's uri argument, using the same read and
		// write flags as the grant.
		activity.revokeUriPermission(this.uri, 3);
	}
	
	public final ImageCapture capture;
	public final ImagesCallback callback;
	public final AppCompatActivity activity;
	public final Uri uri;
}
