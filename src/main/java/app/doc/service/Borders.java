/*
 * Carries a single getBorder call, which turns a BorderType into a Border, between processes over
 * Binder. Stub.asInterface gives the caller the local Stub subclass when one is registered in this
 * process, and otherwise a Proxy around the remote binder. The Proxy writes the interface token, a
 * presence flag and the BorderType into a Parcel. Stub.onTransact reads them back in the same
 * order, calls getBorder, and returns the result as a binder that the Proxy converts with
 * Border.Stub.asInterface.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.wps.moffice.service.doc.BorderType;

public interface Borders extends IInterface {
  public Border getBorder(BorderType index) throws RemoteException;

  public static abstract class Stub extends Binder implements Borders {
    public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.Borders";
    public static final int TRANSACTION_getBorder = 1;

    public Stub() {
      // Registering under the descriptor lets queryLocalInterface find this object, so in-process
      // callers skip the Proxy.
      attachInterface(this, DESCRIPTOR);
    }

    public static Borders asInterface(IBinder obj) {
      if (obj == null) return null;
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && (iin instanceof Borders)) {
        return (Borders) iin;
      }
      return new Borders.Stub.Proxy(obj);
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      BorderType type=null;
      IInterface result = null;
      switch (code) {
          case TRANSACTION_getBorder:
              data.enforceInterface(DESCRIPTOR);
              // A flag of 0 means the caller passed null, which leaves type null for getBorder.
              if (data.readInt() != 0) {
                  type = BorderType.CREATOR.createFromParcel(data);
              }
              result = getBorder(type);
              reply.writeNoException();
              // A null Border goes back as a null binder rather than failing on asBinder.
              reply.writeStrongBinder(result != null ? result.asBinder() : null);
              return true;
          case IBinder.INTERFACE_TRANSACTION:
              reply.writeString(DESCRIPTOR);
              return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    public static class Proxy implements Borders {
      public IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      public IBinder asBinder() {
        return remote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      public Border getBorder(BorderType type) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (type != null) {
            data.writeInt(1);
            type.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          // Flags 0 makes this a blocking two-way call. readException rethrows an exception
          // reported by the Stub before the binder is read.
          remote.transact(TRANSACTION_getBorder, data, reply, 0);
          reply.readException();
          binder = reply.readStrongBinder();
          return Border.Stub.asInterface(binder);
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
