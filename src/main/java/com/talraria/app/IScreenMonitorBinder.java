/*
 * Binder interface, in the standard AIDL stub-and-proxy shape, for a single call that hands an
 * IScreenStatus callback to the other side. A client turns a received IBinder into this interface
 * with Stub.asInterface and calls setStatusBinder. The Proxy marshals the callback's binder into a
 * Parcel and transacts. The service's Stub.onTransact unpacks it back into an IScreenStatus and
 * passes it to its own setStatusBinder. Default is a no-op implementation whose asBinder returns
 * null.
 */
package com.talraria.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL.
 */
public interface IScreenMonitorBinder extends IInterface {
  String DESCRIPTOR = "com.talraria.app.IScreenMonitorBinder";

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class Stub extends Binder implements IScreenMonitorBinder {
    /**
     * Transaction code shared by Proxy and Stub; both sides must agree on it for the call to be
     * dispatched.
     */
    static final int TRANSACTION_setStatusBinder = (IBinder.FIRST_CALL_TRANSACTION + 0);

    /**
     * Cast an IBinder object into an IScreenMonitorBinder interface,
     * generating a proxy if needed.
     */
    public static IScreenMonitorBinder asInterface(IBinder obj) {
      // A null binder yields a null interface.
      if ((obj == null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // In the same process the local Stub is returned directly and calls skip marshalling;
      // otherwise a Proxy wraps the remote binder.
      if ((iin instanceof IScreenMonitorBinder)) {
        return ((IScreenMonitorBinder) iin);
      }
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = DESCRIPTOR;
      // User transaction codes must start with this interface's token, which the Proxy writes; for
      // a mismatched caller, enforceInterface throws.
      if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      // Answers the framework's descriptor query.
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      }
      switch (code) {
        case TRANSACTION_setStatusBinder: {
          IBinder binder = data.readStrongBinder();
          IScreenStatus screenStatus;
          // A null callback binder is passed on as null rather than wrapped.
          if (binder == null) {
            screenStatus = null;
          } else {
            IInterface iin = binder.queryLocalInterface(IScreenStatus.DESCRIPTOR);
            // IScreenStatus.Stub has no asInterface, so the same local-or-proxy choice is made
            // inline here.
            screenStatus = iin instanceof IScreenStatus ? (IScreenStatus) iin
                : new IScreenStatus.Stub.Proxy(binder);
          }
          this.setStatusBinder(screenStatus);
          reply.writeNoException();
          return true;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    public static class Proxy implements IScreenMonitorBinder {
      private IBinder mRemote;

      public Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      @Override
      public void setStatusBinder(IScreenStatus screenStatus) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is written as a null binder, which the Stub turns back into null.
          _data.writeStrongInterface(screenStatus);
          // Flags 0 make this a blocking two-way call; readException then rethrows any exception
          // the remote side reported.
          mRemote.transact(Stub.TRANSACTION_setStatusBinder, _data, _reply, 0);
          _reply.readException();
        } finally {
          // Parcels from obtain are returned to the pool even when transact throws.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  void setStatusBinder(IScreenStatus screenStatus) throws RemoteException;

  /**
   * Default implementation for IScreenMonitorBinder.
   */
  class Default implements IScreenMonitorBinder {
    @Override
    public void setStatusBinder(IScreenStatus screenStatus) {
      // Doesn't need any implementation.
    }

    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
}
