/*
 * Binder interface, in the AIDL stub-and-proxy shape, through which one side pushes a status
 * string to the other with onScreenStatus. The Proxy writes the interface token and the string,
 * then transacts. Stub.onTransact checks the token, reads the string back and calls the
 * implementation. The Stub has no asInterface, so IScreenMonitorBinder's stub builds the Proxy
 * itself when it receives this callback.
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
public interface IScreenStatus extends IInterface {
  String DESCRIPTOR = "com.talraria.app.IScreenStatus";

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class Stub extends Binder implements IScreenStatus {
    /**
     * The value 1 equals IBinder.FIRST_CALL_TRANSACTION, so this code falls in the range where the
     * interface token is enforced.
     */
    static final int TRANSACTION_onScreenStatus = 1;

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = DESCRIPTOR;
      if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      }
      switch (code) {
        case TRANSACTION_onScreenStatus: {
          String _arg0;
          // Read in the order the Proxy wrote it: the token first, then the single string, which
          // may be null.
          _arg0 = data.readString();
          this.onScreenStatus(_arg0);
          reply.writeNoException();
          return true;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    public static class Proxy implements IScreenStatus {
      private IBinder mRemote;

      public Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      @Override
      public void onScreenStatus(String status) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(status);
          // This is a blocking two-way call; readException rethrows any exception the remote side
          // reported.
          mRemote.transact(Stub.TRANSACTION_onScreenStatus, _data, _reply, 0);
          _reply.readException();
        } finally {
          // Recycled in finally so the pooled parcels are returned even if transact fails.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  void onScreenStatus(String status) throws RemoteException;

  /**
   * Default implementation for IScreenStatus.
   */
  class Default implements IScreenStatus {
    @Override
    public void onScreenStatus(String status) {
      // Doesn't need any implementation.
    }

    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
}
