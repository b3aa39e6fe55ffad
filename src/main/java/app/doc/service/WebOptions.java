/*
 * Declares a Binder interface with no calls of its own. Stub answers only the descriptor query,
 * while asInterface and Proxy let a client hold the service's binder as this type.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WebOptions extends IInterface {
	public static abstract class Stub extends Binder implements WebOptions {
		public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.WebOptions";

		public Stub()
		{
			attachInterface(this, "cn.wps.moffice.service.doc.WebOptions");
		}

		/**
		 * Returns null for null, the local Stub when one is registered in this process, and a
		 * Proxy otherwise.
		 */
		public static WebOptions asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface("cn.wps.moffice.service.doc.WebOptions");
			if ((iinterface != null) && ((iinterface instanceof WebOptions)))
				return (WebOptions)iinterface;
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
			// The empty descriptor case drops out of the switch to the reply below; any other code
			// gets Binder's default handling.
			switch (code)
			{
			default:
				return super.onTransact(code, data, reply, flags);
			// INTERFACE_TRANSACTION: answer with the descriptor
			case IBinder.INTERFACE_TRANSACTION:
			}
			reply.writeString("cn.wps.moffice.service.doc.WebOptions");
			return true;
		}

		public static class Proxy
		implements WebOptions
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
				return "cn.wps.moffice.service.doc.WebOptions";
			}
		}
	}
}
