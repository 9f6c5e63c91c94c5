/*
 * Runnable with two modes, fixed by which constructor built it. The editor-activity mode hands the
 * stored Result to JournalEditorActivity.onTripsLoaded. The file mode POSTs the image file to
 * apiName as a PNG request body and waits for the response. It then posts a task back to the main
 * thread that reports success or failure to the router. OkHttp's execute() blocks, so run()
 * belongs on a background thread.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.dispatch.TaggedRunnable;
import app.task.DispatchTask;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.ApiCallbackRouter;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.util.Util;
import com.talraria.core.RequestBodyExt2;
import com.talraria.core.Result;
import com.talraria.core.UploadRequest;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public final class ImageUploadTask
	implements Runnable
{
	/**
	 * 0 from the first constructor, 1 from the second; run() sends any value other than 0 down the
	 * upload path.
	 */
	public final int kind;
	/**
	 * JournalEditorActivity when kind is 0, the File to upload otherwise.
	 */
	public final Object subject;
	public final String apiName;
	public final Context context;
	public final boolean isCover;
	/**
	 * Result when kind is 0, ApiCallbackRouter when kind is 1; run() casts it accordingly.
	 */
	public final Object callback;

	@Override
	public final void run()
	{
		switch (kind) {
			case 0 -> JournalEditorActivity.onTripsLoaded((JournalEditorActivity) subject, (Result) callback, context, apiName, isCover);
			default -> {
				ImageExt imageExt = new ImageExt();
				final File file = ((File) subject);

				imageExt.setUri(Uri.fromFile(file));
				imageExt.setPath(file.getPath());

				boolean isResizeSuccess = false;

				{
					RequestBodyExt2 imageResized = new RequestBodyExt2(context, MediaType.Companion.get("application/octet-stream"), imageExt
							, 1920, null, Bitmap.CompressFormat.PNG);

					// The request code marks the outcome as a cover or an avatar commit, and is
					// used on both the success and the failure path.
					final ReqCode rc = isCover ? ReqCode.COMMIT_COVER : ReqCode.COMMIT_AVATAR;

					Request.Builder b = UploadJournalDataService.newMultipartRequestBuilder();
					b.post(imageResized);
					b.url(apiName);

					final Request request = b.build();

					// execute() blocks until the response arrives, and try-with-resources closes
					// it. An IOException leaves the flag false, so a network error is reported the
					// same way as an unsuccessful status.
					try (Response response = UploadJournalDataService.createHttpClient().newCall(request).execute()) {
						isResizeSuccess = response.isSuccessful();
					} catch (IOException e) {
						e.printStackTrace();
					}

					ApiCallbackRouter router = (ApiCallbackRouter) callback;

					// Either outcome goes back through Util.postOnMainThread rather than calling
					// the router from this worker thread.
					if (isResizeSuccess) {
						final String api = isCover ? UploadRequest.API_COMMIT_COVER: UploadRequest.API_COMMIT_AVATAR;

						Util.postOnMainThread(new TaggedRunnable(context, api, router, rc, 9));
					} else {
						Util.postOnMainThread(new DispatchTask(router, context, rc, 21));
					}
				}
			}
		}
	}

	public ImageUploadTask(JournalEditorActivity journalEditorActivity, Result result, Context ctx, String api, boolean coverFlag) {
		kind = 0;
		subject = journalEditorActivity;
		callback = result;
		context = ctx;
		apiName = api;
		isCover = coverFlag;
	}

	public ImageUploadTask(File file, Context ctx, String api, boolean coverFlag, ApiCallbackRouter router)
	{
		kind = 1;
		subject = file;
		context = ctx;
		apiName = api;
		isCover = coverFlag;
		callback = router;
	}
}
