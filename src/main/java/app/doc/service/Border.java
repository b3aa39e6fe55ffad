/*
 * Makes a border's colour, width and line style readable and settable from another process over
 * Android Binder. Stub decodes each incoming call, runs the getter or setter the service
 * implements and encodes the result. Proxy encodes the same calls on the client and decodes the
 * replies. Colour travels as an int and width as a float. LineStyle is sent by value as a
 * Parcelable, preceded by an int marker that says whether one is present.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.wps.moffice.service.doc.LineStyle;

public interface Border extends IInterface
{
  public abstract int getColor()
    throws RemoteException;

  public abstract LineStyle getLineStyle()
    throws RemoteException;

  public abstract float getWidth()
    throws RemoteException;

  public abstract void setColor(int color)
    throws RemoteException;

  public abstract void setLineStyle(LineStyle style)
    throws RemoteException;

  public abstract void setWidth(float width)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements Border
  {
    public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.Border";
    /**
     * Getters take odd codes and each setter the next even one. onTransact and Proxy repeat these
     * as literals, so both must change together.
     */
    public static final int TRANSACTION_getColor = 1;
    public static final int TRANSACTION_getLineStyle = 5;
    public static final int TRANSACTION_getWidth = 3;
    public static final int TRANSACTION_setColor = 2;
    public static final int TRANSACTION_setLineStyle = 6;
    public static final int TRANSACTION_setWidth = 4;

    public Stub()
    {
      attachInterface(this, "cn.wps.moffice.service.doc.Border");
    }

    /**
     * Returns null for a null binder and this process's own Stub when queryLocalInterface finds
     * one, so local calls go direct. Any other binder gets a Proxy.
     */
    public static Border asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iinterface = binder.queryLocalInterface("cn.wps.moffice.service.doc.Border");
      if ((iinterface != null) && ((iinterface instanceof Border)))
        return (Border)iinterface;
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
      // Unknown codes go to Binder's default handling; each handled code returns true once the
      // reply is written.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // INTERFACE_TRANSACTION: answer with the descriptor
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("cn.wps.moffice.service.doc.Border");
        return true;
      case 1:
        data.enforceInterface("cn.wps.moffice.service.doc.Border");
        int color = getColor();
        reply.writeNoException();
        reply.writeInt(color);
        return true;
      case 2:
        data.enforceInterface("cn.wps.moffice.service.doc.Border");
        int newColor = data.readInt();
        setColor(newColor);
        reply.writeNoException();
        return true;
      case 3:
        data.enforceInterface("cn.wps.moffice.service.doc.Border");
        float width = getWidth();
        reply.writeNoException();
        reply.writeFloat(width);
        return true;
      case 4:
        data.enforceInterface("cn.wps.moffice.service.doc.Border");
        float newWidth = data.readFloat();
        setWidth(newWidth);
        reply.writeNoException();
        return true;
      case 5:
        data.enforceInterface("cn.wps.moffice.service.doc.Border");
        LineStyle currentStyle = getLineStyle();
        reply.writeNoException();
        // Writes marker 1 then the object, or 0 alone for null; Proxy.getLineStyle reads the
        // marker before building a LineStyle. Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE,
        // marking this as a return value.
        if (currentStyle != null)
        {
          reply.writeInt(1);
          currentStyle.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      // Code 6 has no body here, so control leaves the switch and the lines after it handle
      // setLineStyle.
      case 6:
      }
      data.enforceInterface("cn.wps.moffice.service.doc.Border");
      LineStyle style = null;
      // Reads the marker Proxy.setLineStyle wrote; 0 passes null on without reading a LineStyle.
      if (data.readInt() != 0)
        style = LineStyle.CREATOR.createFromParcel(data);
      setLineStyle(style);
      reply.writeNoException();
      return true;
    }

    public static class Proxy
      implements Border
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
      public int getColor()
        throws RemoteException
      {
        // Pooled Parcels, recycled in finally whether the call returns or throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.doc.Border");
          // Flag 0 makes this a blocking two-way call.
          this.remote.transact(1, data, reply, 0);
          // Throws any exception the service sent instead of writeNoException, so reply is read
          // only after success.
          reply.readException();
          int color = reply.readInt();
          return color;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getInterfaceDescriptor()
      {
        return "cn.wps.moffice.service.doc.Border";
      }

      @Override
      public LineStyle getLineStyle()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.doc.Border");
          this.remote.transact(5, data, reply, 0);
          reply.readException();
          LineStyle style = null;
          // A zero marker means the service had no line style, and null is returned.
          if (reply.readInt() != 0)
            style = LineStyle.CREATOR.createFromParcel(reply);
          return style;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public float getWidth()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.doc.Border");
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          float width = reply.readFloat();
          return width;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setColor(int color)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.doc.Border");
          data.writeInt(color);
          this.remote.transact(2, data, reply, 0);
          // Setters still wait for the reply and check it, so a failure inside the service reaches
          // the caller.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setLineStyle(LineStyle style)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.doc.Border");
          if (style != null)
          {
            data.writeInt(1);
            // Flag 0 here because this object is an argument, not a return value.
            style.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(6, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setWidth(float width)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.doc.Border");
          data.writeFloat(width);
          this.remote.transact(4, data, reply, 0);
          reply.readException();
          return;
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
