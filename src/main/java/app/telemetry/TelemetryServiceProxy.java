/*
 * Passes the binder and its interface descriptor straight to the base class for telemetry calls.
 */
package app.telemetry;

import android.os.IBinder;

import com.google.android.gms.internal.base.zaa;

public final class TelemetryServiceProxy extends zaa {
	public TelemetryServiceProxy(IBinder binder, String descriptorInterface) {
		super(binder, descriptorInterface);
	}
}
