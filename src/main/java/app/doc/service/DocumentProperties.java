/*
 * Lets another process read document properties as strings, by name through get or by position
 * through item, over Android Binder. Proxy writes the interface token and the one argument, sends
 * code 1 or 2 and reads one string back. Stub.onTransact checks the token, reads the argument,
 * calls the method the service implements and writes the string back.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DocumentProperties extends IInterface {
	public abstract String get(String name)
		throws RemoteException;

	public abstract String item(int index)
		throws RemoteException;

	public static abstract class Stub extends Binder
		implements DocumentProperties
	{
		public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.DocumentProperties";
		public static final int TRANSACTION_get = 1;
		public static final int TRANSACTION_item = 2;

		public Stub()
		{
			attachInterface(this, "cn.wps.moffice.service.doc.DocumentProperties");
		}

		/**
		 * A null binder gives null. A Stub in this process is returned directly so calls skip
		 * parceling. Otherwise a Proxy wraps the binder.
		 */
		public static DocumentProperties asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface("cn.wps.moffice.service.doc.DocumentProperties");
			if ((iinterface != null) && ((iinterface instanceof DocumentProperties)))
				return (DocumentProperties)iinterface;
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
			switch (code)
			{
			default:
				return super.onTransact(code, data, reply, flags);
			// INTERFACE_TRANSACTION: answer with the descriptor
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString("cn.wps.moffice.service.doc.DocumentProperties");
				return true;
			case 1:
				data.enforceInterface("cn.wps.moffice.service.doc.DocumentProperties");
				String name = data.readString();
				String property = get(name);
				reply.writeNoException();
				// writeString accepts null, so a property the service lacks reaches the caller as
				// null.
				reply.writeString(property);
				return true;
			// Code 2 has no body, so control drops out of the switch into the item handling below
			// it.
			case 2:
			}
			data.enforceInterface("cn.wps.moffice.service.doc.DocumentProperties");
			int index = data.readInt();
			String value = item(index);
			reply.writeNoException();
			reply.writeString(value);
			return true;
		}

		public static class Proxy
			implements DocumentProperties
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
			public String get(String name)
				throws RemoteException
			{
				// Both Parcels are pooled and recycled in finally, even when transact or
				// readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("cn.wps.moffice.service.doc.DocumentProperties");
					data.writeString(name);
					this.remote.transact(1, data, reply, 0);
					// Rethrows any exception the service recorded, before the string is read.
					reply.readException();
					String value = reply.readString();
					return value;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public String getInterfaceDescriptor()
			{
				return "cn.wps.moffice.service.doc.DocumentProperties";
			}

			@Override
			public String item(int index)
				throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("cn.wps.moffice.service.doc.DocumentProperties");
					data.writeInt(index);
					this.remote.transact(2, data, reply, 0);
					reply.readException();
					String value = reply.readString();
					return value;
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
