/*
 * Client side of a binder call that returns install-referrer details as a Bundle. It writes the
 * interface token, a flag of 1 and then the bundle, and sends transaction code 1. It rethrows any
 * remote exception through readException, then reads a flag followed by a Bundle or null. The
 * binder must be set before use.
 */
package app.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReferrerServiceProxy implements ReferrerService {

    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            parcelObtain.writeInt(1);
            bundle.writeToParcel(parcelObtain, 0);
            binder.transact(1, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
            return parcelObtain2.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcelObtain2) : null;
        } finally {
            // Both parcels are recycled even when the transaction or a read throws.
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }
}
