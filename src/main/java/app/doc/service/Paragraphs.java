/*
 * Gives another process access to a document's paragraphs over Android Binder: their count, one
 * paragraph by index and a paragraph format object. Paragraph and ParagraphFormat are not copied.
 * The service sends their binders and the client wraps each with the matching Stub's asInterface,
 * so later calls on them go back to the service. Stub.onTransact decodes requests by codes 1 to 3,
 * and Proxy encodes them with the same codes and field order.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Paragraphs extends IInterface
{
  public abstract int getCount()
    throws RemoteException;

  public abstract Paragraph getParagraph(int index)
    throws RemoteException;

  public abstract ParagraphFormat getParagraphFormat()
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements Paragraphs
  {
    public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.Paragraphs";
    /**
     * These match the literal codes in onTransact and Proxy; change both together.
     */
    public static final int TRANSACTION_getCount = 1;
    public static final int TRANSACTION_getParagraph = 2;
    public static final int TRANSACTION_getParagraphFormat = 3;

    public Stub()
    {
      attachInterface(this, "cn.wps.moffice.service.doc.Paragraphs");
    }

    /**
     * A null binder gives null, a Stub in this process is used directly, and any other binder is
     * wrapped in a Proxy.
     */
    public static Paragraphs asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iinterface = binder.queryLocalInterface("cn.wps.moffice.service.doc.Paragraphs");
      if ((iinterface != null) && ((iinterface instanceof Paragraphs)))
        return (Paragraphs)iinterface;
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Unknown codes are left to Binder's default handling.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // INTERFACE_TRANSACTION: answer with the descriptor
      case 1598968902:
        reply.writeString("cn.wps.moffice.service.doc.Paragraphs");
        return true;
      case 1:
        data.enforceInterface("cn.wps.moffice.service.doc.Paragraphs");
        int count = getCount();
        reply.writeNoException();
        reply.writeInt(count);
        return true;
      case 2:
        data.enforceInterface("cn.wps.moffice.service.doc.Paragraphs");
        int index = data.readInt();
        Paragraph paragraph = getParagraph(index);
        reply.writeNoException();
        IBinder paragraphBinder = null;
        // A null paragraph is sent as a null binder, which the client's asInterface returns as
        // null.
        if (paragraph != null)
          paragraphBinder = paragraph.asBinder();
        reply.writeStrongBinder(paragraphBinder);
        return true;
      // Code 3 has no body, so control leaves the switch and reaches the getParagraphFormat
      // handling after it.
      case 3:
      }
      data.enforceInterface("cn.wps.moffice.service.doc.Paragraphs");
      ParagraphFormat format = getParagraphFormat();
      reply.writeNoException();
      IBinder formatBinder = null;
      if (format != null)
        formatBinder = format.asBinder();
      reply.writeStrongBinder(formatBinder);
      return true;
    }

    public static class Proxy
      implements Paragraphs
    {
      public IBinder remote;

      public Proxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public int getCount()
        throws RemoteException
      {
        // Pooled Parcels, recycled in finally even when the call throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.doc.Paragraphs");
          // Flag 0 blocks until the service has written the reply.
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          int count = reply.readInt();
          return count;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getInterfaceDescriptor()
      {
        return "cn.wps.moffice.service.doc.Paragraphs";
      }

      @Override
      public Paragraph getParagraph(int index)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.doc.Paragraphs");
          data.writeInt(index);
          this.remote.transact(2, data, reply, 0);
          // readException comes before readStrongBinder because the service writes its status
          // ahead of the result.
          reply.readException();
          // The binder is wrapped rather than copied, and a null binder gives null.
          Paragraph paragraph = Paragraph.ParagraphStub.asInterface(reply.readStrongBinder());
          return paragraph;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public ParagraphFormat getParagraphFormat()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.doc.Paragraphs");
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          // Same wrapping as for a paragraph: the format stays in the service and is reached
          // through its binder.
          ParagraphFormat format = ParagraphFormat.ParagraphFormatStub.asInterface(reply.readStrongBinder());
          return format;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
