/*
 * Supplies Binder conversion for SoftEdgeFormat, which declares no methods, so a binder can be
 * typed as SoftEdgeFormat in either process. In-process, asInterface finds the Stub subclass
 * through the descriptor attached in its constructor. Across processes it returns a Proxy whose
 * only state is the remote binder.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface SoftEdgeFormat extends IInterface
{
  public static abstract class Stub extends Binder
    implements SoftEdgeFormat
  {
    public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.SoftEdgeFormat";

    public Stub()
    {
      attachInterface(this, "cn.wps.moffice.service.doc.SoftEdgeFormat");
    }

    public static SoftEdgeFormat asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("cn.wps.moffice.service.doc.SoftEdgeFormat");
      if ((iin != null) && (iin instanceof SoftEdgeFormat))
        return (SoftEdgeFormat)iin;
      return new SoftEdgeFormat.Stub.Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // INTERFACE_TRANSACTION leaves the switch through its empty case and gets the descriptor as
      // its reply, and any other code is handed to Binder.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
      }
      reply.writeString("cn.wps.moffice.service.doc.SoftEdgeFormat");
      return true;
    }

    public static class Proxy
      implements SoftEdgeFormat
    {
      /**
       * Held for asBinder, so the Proxy can be passed on as the same remote binder.
       */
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
        return "cn.wps.moffice.service.doc.SoftEdgeFormat";
      }
    }
  }
}
