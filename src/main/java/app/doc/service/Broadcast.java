/*
 * Declares a binder interface with no calls of its own, providing only the standard conversion
 * between an IBinder and a typed Broadcast. Stub.asInterface returns the in-process implementation
 * when queryLocalInterface finds one registered under the descriptor. Otherwise it wraps the
 * binder in a Proxy that can only report its binder and descriptor.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Broadcast extends IInterface
{
  public static abstract class Stub extends Binder
    implements Broadcast
  {
    public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.Broadcast";

    public Stub()
    {
      attachInterface(this, "cn.wps.moffice.service.doc.Broadcast");
    }

    public static Broadcast asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("cn.wps.moffice.service.doc.Broadcast");
      if ((iin != null) && (iin instanceof Broadcast))
        return (Broadcast)iin;
      return new Broadcast.Stub.Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // Every code except INTERFACE_TRANSACTION returns through default. That case is empty and
      // leaves the switch to reach the descriptor reply below.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
      }
      reply.writeString("cn.wps.moffice.service.doc.Broadcast");
      return true;
    }

    public static class Proxy
      implements Broadcast
    {
      public IBinder remote;

      public Proxy(IBinder remote)
      {
        this.remote = remote;
      }

      public IBinder asBinder()
      {
        return this.remote;
      }

      public String getInterfaceDescriptor()
      {
        return "cn.wps.moffice.service.doc.Broadcast";
      }
    }
  }
}
