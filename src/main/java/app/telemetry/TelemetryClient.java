package app.telemetry;

import client.ApiClientBuilder;

import android.app.Activity;
import android.content.Context;

import dispatch.RemoteCall;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.internal.y_2;
import com.google.android.gms.common.api.internal.z_2;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.common.api.l_2;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zaf;
import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends l_2 {
	/**
	 * Built once in the static initializer, so every client shares the same API instance, named
	 * "ClientTelemetry.API".
	 */
	public static final i API;

	static {
		h_2 clientKey = new h_2();
		ApiClientBuilder clientBuilder = new ApiClientBuilder(10);

		API = new i("ClientTelemetry.API",
				clientBuilder, clientKey);
	}

	/**
	 * Constructs a new TelemetryClient
	 *
	 * @param context  The context to use for the client
	 * @param activity The activity to use for the client
	 */
	public TelemetryClient(Context context, Activity activity, i api, e_2 options, k_2 settings) {
		super(context, activity, api, options, settings);
	}

	/**
	 * Sends the given telemetry data as a best-effort write
	 *
	 * @param data The data to send over
	 * @return A task identifying when the underlying call has been completed
	 */
	public final Task sendData(final TelemetryData data) {
		// The call requires the zaf.zaa feature and has b cleared. It wraps the data in a
		// RemoteCall tagged 17, and the returned task completes when that call does.
		y_2 taskBuilder = z_2.builder();
		taskBuilder.c = new Feature[]{zaf.zaa};
		taskBuilder.b = false;
		taskBuilder.a = new RemoteCall(data, 17);
		return doBestEffortWrite(taskBuilder.a());
	}
}
