/*
 * Gives Editors the Binder plumbing without any remote methods: a Stub base for the serving side
 * and a Proxy for callers in other processes. asInterface returns null for a null binder and the
 * local object when its descriptor matches one registered in this process. In every other case it
 * returns a new Proxy.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Editors extends IInterface
{
  public static abstract class Stub extends Binder
    implements Editors
  {
    public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.Editors";

    public Stub()
    {
      attachInterface(this, "cn.wps.moffice.service.doc.Editors");
    }

    public static Editors asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("cn.wps.moffice.service.doc.Editors");
      if ((iin != null) && (iin instanceof Editors))
        return (Editors)iin;
      return new Editors.Stub.Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // Only a descriptor query is answered here. Its empty case drops out of the switch to the
      // write below, and every other code goes to Binder's default handling.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
      }
      reply.writeString("cn.wps.moffice.service.doc.Editors");
      return true;
    }

    public static class Proxy
      implements Editors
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
        return "cn.wps.moffice.service.doc.Editors";
      }
    }
  }
}
