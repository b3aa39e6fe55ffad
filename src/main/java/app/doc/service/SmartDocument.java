/*
 * Declares a Binder interface that carries no calls. Its Stub replies only to the descriptor
 * query, and asInterface with Proxy let a client keep the service's binder under this type.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SmartDocument extends IInterface {
	public static abstract class Stub extends Binder implements SmartDocument {
		public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.SmartDocument";

		public Stub()
		{
			attachInterface(this, "cn.wps.moffice.service.doc.SmartDocument");
		}

		/**
		 * Null binder gives null, a local Stub is returned as is, and any remote binder gets a
		 * Proxy.
		 */
		public static SmartDocument asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface("cn.wps.moffice.service.doc.SmartDocument");
			if ((iinterface != null) && ((iinterface instanceof SmartDocument)))
				return (SmartDocument)iinterface;
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			// Only the descriptor query falls through the empty case to the reply below; other
			// codes go to Binder's default handling.
			switch (code)
			{
			default:
				return super.onTransact(code, data, reply, flags);
			// INTERFACE_TRANSACTION: answer with the descriptor
			case IBinder.INTERFACE_TRANSACTION:
			}
			reply.writeString("cn.wps.moffice.service.doc.SmartDocument");
			return true;
		}

		public static class Proxy
		implements SmartDocument
		{
			public IBinder remote;

			public Proxy(IBinder binder)
			{
				remote = binder;
			}

			@Override
			public IBinder asBinder()
			{
				return remote;
			}

			public String getInterfaceDescriptor()
			{
				return "cn.wps.moffice.service.doc.SmartDocument";
			}
		}
	}
}
