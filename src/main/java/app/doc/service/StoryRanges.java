/*
 * Implements the Binder Stub and Proxy pair for StoryRanges, an interface with no calls.
 * asInterface yields null for a null binder, the registered local object when the descriptor
 * matches within this process, and a Proxy otherwise. The only transaction answered is the
 * descriptor query.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StoryRanges extends IInterface
{
  public static abstract class Stub extends Binder
    implements StoryRanges
  {
    public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.StoryRanges";

    public Stub()
    {
      attachInterface(this, "cn.wps.moffice.service.doc.StoryRanges");
    }

    public static StoryRanges asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("cn.wps.moffice.service.doc.StoryRanges");
      if ((iin != null) && (iin instanceof StoryRanges))
        return (StoryRanges)iin;
      return new StoryRanges.Stub.Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // Because default comes first, only INTERFACE_TRANSACTION reaches the descriptor write after
      // the switch.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
      }
      reply.writeString("cn.wps.moffice.service.doc.StoryRanges");
      return true;
    }

    public static class Proxy
      implements StoryRanges
    {
      /**
       * The Proxy forwards nothing, so this binder is its whole state.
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
        return "cn.wps.moffice.service.doc.StoryRanges";
      }
    }
  }
}
