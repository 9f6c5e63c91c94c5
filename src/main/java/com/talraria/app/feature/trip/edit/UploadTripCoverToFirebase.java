package com.talraria.app.feature.trip.edit;

import android.content.Context;

import com.talraria.app.feature.journals.picker.ImageExt;

public class UploadTripCoverToFirebase  {

	Context mContext;
	ImageExt mUploadFilePath;
	UploadTripCoverToFirebaseListener mCallback;

	/**
	 * Reports a failed cover upload or, when it is done, the download URL.
	 */
	public interface UploadTripCoverToFirebaseListener  {
		void onUploadFailed();
		void onUploaded(Context context, String downLoadUrl);
	}
}
