/*
 * Holds the Binder boilerplate for Words, which declares no remote calls. Stub.asInterface maps
 * null to null, returns a local Words found through the descriptor, and otherwise wraps the binder
 * in a Proxy. onTransact answers only the descriptor query.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Words extends IInterface
{
  public static abstract class Stub extends Binder
    implements Words
  {
    public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.Words";

    public Stub()
    {
      attachInterface(this, "cn.wps.moffice.service.doc.Words");
    }

    public static Words asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("cn.wps.moffice.service.doc.Words");
      if ((iin != null) && (iin instanceof Words))
        return (Words)iin;
      return new Words.Stub.Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // With default placed first, only INTERFACE_TRANSACTION gets past the switch to the
      // descriptor reply, and the rest return Binder's result.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
      }
      reply.writeString("cn.wps.moffice.service.doc.Words");
      return true;
    }

    public static class Proxy
      implements Words
    {
      /**
       * Returned by asBinder, so handing the Proxy on passes the same remote binder.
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
        return "cn.wps.moffice.service.doc.Words";
      }
    }
  }
}
