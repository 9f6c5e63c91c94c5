/*
 * Binder-backed IObjectWrapper built from a remote IBinder and its interface descriptor through
 * the library base class.
 */
package app.lifecycle;

import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;

public final class ServiceProxy extends zza implements IObjectWrapper {
    public ServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
