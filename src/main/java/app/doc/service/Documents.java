/*
 * Defines a binder interface for a collection of ConnectionHandle objects that can be added,
 * opened by file name and password, looked up by index, counted, removed by name, cleared and
 * closed. Stub.asInterface hands back the local implementation in-process and otherwise a Proxy.
 * Each Proxy method writes the interface token and arguments into a Parcel, sends it with a
 * transaction code and reads the result from the reply. On the receiving side, onTransact checks
 * the token, reads the arguments in the same order, calls the subclass method, and writes back
 * nothing, an int or a handle's binder.
 */
package app.doc.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Documents extends IInterface {
  public void add(ConnectionHandle document) throws RemoteException;

  public void close() throws RemoteException;

  public ConnectionHandle getItem(int index) throws RemoteException;

  public int getCount() throws RemoteException;

  public ConnectionHandle open(String fileName, String openPassword, Intent handle) throws RemoteException;

  public void clear() throws RemoteException;

  public ConnectionHandle remove(String name) throws RemoteException;

  public static abstract class Stub extends Binder implements Documents {
    public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.Documents";
    /**
     * Each code must match between Stub and Proxy, because renumbering one side routes calls to
     * the wrong method. They start at 1, the value of IBinder.FIRST_CALL_TRANSACTION.
     */
    public static final int TRANSACTION_add = 1;
    public static final int TRANSACTION_open = 2;
    public static final int TRANSACTION_close = 3;
    public static final int TRANSACTION_getCount = 4;
    public static final int TRANSACTION_getItem = 5;
    public static final int TRANSACTION_clear = 6;
    public static final int TRANSACTION_remove = 7;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static Documents asInterface(IBinder obj) {
      if (obj == null) return null;
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && (iin instanceof Documents)) {
        return (Documents) iin;
      }
      return new Documents.Stub.Proxy(obj);
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Holds whichever handle a case returns, so that it can be sent back as its binder or as
      // null.
      IInterface result = null;
      switch (code) {
          case TRANSACTION_add:
              data.enforceInterface(DESCRIPTOR);
              // The handle arrives as a raw binder and is turned back into a ConnectionHandle
              // before add is called.
              add(ConnectionHandle.Stub.asInterface(data.readStrongBinder()));
              reply.writeNoException();
              return true;
          case TRANSACTION_open:
              data.enforceInterface(DESCRIPTOR);
              // Java evaluates these arguments left to right, which keeps the reads in the Proxy's
              // write order: file name, password, then a flag, with the Intent read only when the
              // flag is non-zero.
              result = open(data.readString(), data.readString(),
                      data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
              reply.writeNoException();
              reply.writeStrongBinder(result != null ? result.asBinder() : null);
              return true;
          case TRANSACTION_close:
              data.enforceInterface(DESCRIPTOR);
              close();
              reply.writeNoException();
              return true;
          case TRANSACTION_getCount:
              data.enforceInterface(DESCRIPTOR);
              // writeNoException has to come before the count, because the Proxy calls
              // readException before readInt.
              int count = getCount();
              reply.writeNoException();
              reply.writeInt(count);
              return true;
          case TRANSACTION_getItem:
              data.enforceInterface(DESCRIPTOR);
              result = getItem(data.readInt());
              reply.writeNoException();
              reply.writeStrongBinder(result != null ? result.asBinder() : null);
              return true;
          case TRANSACTION_clear:
              data.enforceInterface(DESCRIPTOR);
              clear();
              reply.writeNoException();
              return true;
          case TRANSACTION_remove:
              data.enforceInterface(DESCRIPTOR);
              result = remove(data.readString());
              reply.writeNoException();
              reply.writeStrongBinder(result != null ? result.asBinder() : null);
              return true;
          // Answers a descriptor query without enforceInterface, since such a request carries no
          // interface token.
          case IBinder.INTERFACE_TRANSACTION:
              reply.writeString(DESCRIPTOR);
              return true;
      }
      // Codes not listed above go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    public static class Proxy implements Documents {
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

      public ConnectionHandle getItem(int index) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(index);
          remote.transact(TRANSACTION_getItem, data, reply, 0);
          reply.readException();
          // The reply carries an exception header and one strong binder, which is wrapped back
          // into a ConnectionHandle.
          return ConnectionHandle.Stub.asInterface(reply.readStrongBinder());
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Both strings are written even when null. The Intent gets a 1 or 0 presence flag so the
       * Stub knows whether to read one.
       */
      public ConnectionHandle open(String fileName, String openPassword, Intent handle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(fileName);
          data.writeString(openPassword);
          if (handle != null) {
            data.writeInt(1);
            handle.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          remote.transact(TRANSACTION_open, data, reply, 0);
          reply.readException();
          return ConnectionHandle.Stub.asInterface(reply.readStrongBinder());
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * clear and close send only the token and read back only the exception header, because their
       * reply carries no value.
       */
      public void clear() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(TRANSACTION_clear, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void close() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(TRANSACTION_close, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Reads the single int that the Stub writes after its no-exception header.
       */
      public int getCount() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(TRANSACTION_getCount, data, reply, 0);
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Only the name is sent, and the matching handle comes back as a binder in the reply.
       */
      public ConnectionHandle remove(String name) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(name);
          remote.transact(TRANSACTION_remove, data, reply, 0);
          reply.readException();
          return ConnectionHandle.Stub.asInterface(reply.readStrongBinder());
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void add(ConnectionHandle document) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // A null document is sent as a null binder instead of failing on asBinder.
          data.writeStrongBinder(document != null ? document.asBinder() : null);
          remote.transact(TRANSACTION_add, data, reply, 0);
          reply.readException();
        } finally {
          // Both parcels go back to the pool on normal return and when transact or readException
          // throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
