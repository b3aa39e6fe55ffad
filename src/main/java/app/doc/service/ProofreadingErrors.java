/*
 * Wraps ProofreadingErrors, a method-free interface, in the usual Binder Stub and Proxy pair.
 * asInterface decides between them: null stays null, and a binder whose queryLocalInterface yields
 * a ProofreadingErrors is cast and returned. Anything else is wrapped in a new Proxy.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProofreadingErrors extends IInterface
{
  public static abstract class Stub extends Binder
    implements ProofreadingErrors
  {
    public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.ProofreadingErrors";

    public Stub()
    {
      // Attaching under the descriptor is what makes queryLocalInterface in asInterface find this
      // object.
      attachInterface(this, "cn.wps.moffice.service.doc.ProofreadingErrors");
    }

    public static ProofreadingErrors asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("cn.wps.moffice.service.doc.ProofreadingErrors");
      if ((iin != null) && (iin instanceof ProofreadingErrors))
        return (ProofreadingErrors)iin;
      return new ProofreadingErrors.Stub.Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // The empty INTERFACE_TRANSACTION case exits the switch so that the descriptor is written
      // below. Other codes return Binder's own result.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
      }
      reply.writeString("cn.wps.moffice.service.doc.ProofreadingErrors");
      return true;
    }

    public static class Proxy
      implements ProofreadingErrors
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
        return "cn.wps.moffice.service.doc.ProofreadingErrors";
      }
    }
  }
}
