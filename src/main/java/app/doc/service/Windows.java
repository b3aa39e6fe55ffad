/*
 * Gives Windows, a binder interface with no methods, its Stub and Proxy. The Stub registers itself
 * under the descriptor so that asInterface can return it unwrapped in the same process. A remote
 * binder instead gets a Proxy that exposes only asBinder and the descriptor.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Windows extends IInterface
{
  public static abstract class Stub extends Binder
    implements Windows
  {
    public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.Windows";

    public Stub()
    {
      attachInterface(this, "cn.wps.moffice.service.doc.Windows");
    }

    public static Windows asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("cn.wps.moffice.service.doc.Windows");
      // A local object that is not a Windows skips the cast and falls through to the Proxy branch.
      if ((iin != null) && (iin instanceof Windows))
        return (Windows)iin;
      return new Windows.Stub.Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // Other codes return Binder's result from default, while INTERFACE_TRANSACTION falls through
      // to the reply that names the descriptor.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
      }
      reply.writeString("cn.wps.moffice.service.doc.Windows");
      return true;
    }

    public static class Proxy
      implements Windows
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
        return "cn.wps.moffice.service.doc.Windows";
      }
    }
  }
}
