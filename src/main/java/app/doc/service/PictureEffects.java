/*
 * Provides the binder skeleton for PictureEffects, an interface with no methods. Callers turn an
 * IBinder into a PictureEffects with Stub.asInterface. They get the local Stub subclass if the
 * same process registered one under the descriptor, or otherwise a Proxy that holds the remote
 * binder.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PictureEffects extends IInterface
{
  public static abstract class Stub extends Binder implements PictureEffects
  {
    public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.PictureEffects";

    public Stub()
    {
      attachInterface(this, "cn.wps.moffice.service.doc.PictureEffects");
    }

    public static PictureEffects asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("cn.wps.moffice.service.doc.PictureEffects");
      // The instanceof check guards the cast in case another type answered to the same descriptor.
      if ((iin != null) && (iin instanceof PictureEffects))
        return (PictureEffects)iin;
      return new PictureEffects.Stub.Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // Only INTERFACE_TRANSACTION is handled, by falling out of the switch to write the
      // descriptor, and default sends the rest to Binder.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
      }
      reply.writeString("cn.wps.moffice.service.doc.PictureEffects");
      return true;
    }

    public static class Proxy
      implements PictureEffects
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
        return "cn.wps.moffice.service.doc.PictureEffects";
      }
    }
  }
}
