/*
 * Sets up Hyperlinks as a binder interface that declares no calls, so only type conversion and
 * descriptor queries cross processes. The Stub constructor registers the object under the
 * descriptor. That registration is what lets asInterface return the object directly in-process
 * instead of building a Proxy around a remote binder.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Hyperlinks extends IInterface
{
  public static abstract class Stub extends Binder implements Hyperlinks
  {
    public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.Hyperlinks";

    public Stub()
    {
      attachInterface(this, "cn.wps.moffice.service.doc.Hyperlinks");
    }

    public static Hyperlinks asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("cn.wps.moffice.service.doc.Hyperlinks");
      if ((iin != null) && (iin instanceof Hyperlinks))
        return (Hyperlinks)iin;
      return new Hyperlinks.Stub.Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // Code INTERFACE_TRANSACTION falls out of the switch and is answered with the descriptor,
      // while all other codes go to Binder.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
      }
      reply.writeString("cn.wps.moffice.service.doc.Hyperlinks");
      return true;
    }

    /**
     * The Proxy only keeps the remote binder, because there are no calls to forward.
     */
    public static class Proxy
      implements Hyperlinks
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
        return "cn.wps.moffice.service.doc.Hyperlinks";
      }
    }
  }
}
