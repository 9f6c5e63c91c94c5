/*
 * Builds a camera intent that writes a JPEG into a newly created file, then has the media scanner
 * index that file and hands it back as an Image. createCaptureIntent must run first, because it
 * records imagePath, which scanImage reads and which ScanCompletedListener falls back on. The
 * FileProvider URI is granted to each activity that can handle the intent, and the listener
 * revokes that grant after the callback runs.
 */
package app.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.util.TextJoiner;

import com.nguyenhoanglam.imagepicker.model.Config;
import com.nguyenhoanglam.imagepicker.model.SavePath;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageCapture implements java.io.Serializable
{
	public final Intent createCaptureIntent(AppCompatActivity activity, Config config)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = null;
		Uri uri = null;
		
		// The save path comes from the picker config; the directory is created when missing, and
		// null is returned if that fails.
		SavePath path = config.getSavePath();
		// With isFullPath set, the path is used as given; otherwise it is placed under public Pictures.
		if ((file = path.isFullPath() ? new File(path.getPath()) : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), path.getPath())).exists() || file.mkdirs())
		{
			String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			time = TextJoiner.join("IMG_", time); // name prefix
			
			// createTempFile adds generated characters between the prefix and ".jpg", so repeated
			// captures in the same second get different files; on failure the method falls through
			// to return null.
			try { file = File.createTempFile(time, ".jpg", file); }catch (IOException e) { file = null; }
				
			if (file != null)
			{
				Context context = activity.getApplicationContext(), app = context;
				// The authority is the package name plus ".fileprovider", so the manifest must
				// declare a provider with exactly that authority.
				uri = FileProvider.getUriForFile(context, app.getPackageName() + ".fileprovider", file);
				imagePath = file.getAbsolutePath(); // use full path to scan
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				
				// 0x3 combines the read and write URI grant flags, so any camera app that resolves
				// the intent can write the photo into the file.
				for (ResolveInfo resolveInfo : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
					activity.grantUriPermission(resolveInfo.activityInfo.packageName, uri, 0x3);
				return intent;
			}
		}
		// Null means no directory or no file could be made, and no intent should be launched.
		return null;
	}
	
	public final void scanImage(AppCompatActivity activity, ImagesCallback callback) {
		// Without a prior successful createCaptureIntent there is nothing to scan, so the callback
		// gets null instead of a list.
		if (imagePath == null) { callback.onImagesReady(null); return; }
		File f = new File(imagePath);
		// The plain path is parsed so that getPath returns it unchanged for the scanner.
		Uri u = Uri.parse(f.toString());
		if (u != null)
			MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[] { u.getPath() },
					null, new ScanCompletedListener(this, callback, activity, u));
	}
	
	/**
	 * Set only by createCaptureIntent; it also backs up the scanner's path when the scanner
	 * reports none.
	 */
	public String imagePath; // temporary store image path for scanning
}
