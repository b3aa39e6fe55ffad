/*
 * Exposes one remote service API over Android Binder IPC, with a client side and a server side
 * that must agree on every byte of each call. A client calls Stub.asInterface on a binder: in the
 * same process it gets the service object itself, across processes it gets a Proxy. Each Proxy
 * method writes the interface token and its arguments into a Parcel, sends them under a fixed
 * transaction code, then reads back either a thrown exception or the result. Stub.onTransact
 * reverses this on the service side: it checks the token, reads the arguments in the same order,
 * calls the abstract method a subclass implements, and writes the result. Results are a String, a
 * float, a boolean sent as an int, nothing, or another service interface sent as a binder.
 */
package service;

import app.doc.service.ConnectionHandle;
import app.doc.service.Documents;
import app.doc.service.Selection;
import app.pdf.service.PdfDocument2;
import app.pdf.service.PdfDocuments;
import app.pdf.service.PdfReaderManager;
import app.pdf.service.PdfReaderService;
import app.service.presentation.PresentationService;
import app.service.presentation.PresentationsService;
import spreadsheetservice.IWorkbooks;
import spreadsheetservice.ModuleHandle;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.wps.moffice.client.DialogItem;

/**
 * Every method declares RemoteException because the implementation may live in another process and
 * each call may then travel over a binder transaction.
 */
public abstract interface OfficeService extends IInterface
{
  /**
   * Sent as transaction 1 with no arguments; the reply carries a Documents binder, or a null
   * binder when the service returns null.
   */
  public abstract Documents getPrimaryWindow()
    throws RemoteException;

  /**
   * Sent as transaction 3; the reply carries an IWorkbooks binder or null.
   */
  public abstract IWorkbooks getDeviceInfo()
    throws RemoteException;

  /**
   * Sent as transaction 4; the two strings go on the wire in parameter order, and the reply is a
   * ModuleHandle binder.
   */
  public abstract ModuleHandle bindModule(String paramString1, String paramString2)
    throws RemoteException;

  public abstract PdfDocuments getPrintService()
    throws RemoteException;

  /**
   * Sent as transaction 6 with two strings; the reply is a PdfDocument2 binder.
   */
  public abstract PdfDocument2 findPlugin(String paramString1, String paramString2)
    throws RemoteException;

  /**
   * Sent as transaction 2, which sits between getPrimaryWindow and getDeviceInfo in numbering even
   * though it is declared later here.
   */
  public abstract ConnectionHandle connectPlugin(String paramString1, String paramString2)
    throws RemoteException;

  /**
   * Sent as transaction 9: a string, then a presence int and, when the Intent is non-null, the
   * Intent itself.
   */
  public abstract ModuleHandle bind(String paramString, Intent paramIntent)
    throws RemoteException;

  /**
   * Sent as transaction 8 with two strings followed by an optional Intent.
   */
  public abstract ModuleHandle openModule(String paramString1, String paramString2, Intent paramIntent)
    throws RemoteException;

  /**
   * Sent as transaction 7, marshalled exactly like openModule but answered with a ConnectionHandle
   * binder.
   */
  public abstract ConnectionHandle connectModule(String paramString1, String paramString2, Intent paramIntent)
    throws RemoteException;

  /**
   * Sent as transaction 10 with one string and an optional Intent.
   */
  public abstract ConnectionHandle openConnection(String paramString, Intent paramIntent)
    throws RemoteException;

  /**
   * Sent as transaction 13 with no arguments; the reply is a PresentationsService binder.
   */
  public abstract PresentationsService getStorageInfo()
    throws RemoteException;

  /**
   * Sent as transaction 12 with two strings and an optional Intent; the reply is a
   * PdfReaderService binder.
   */
  public abstract PdfReaderService createExportTask(String paramString1, String paramString2, Intent paramIntent)
    throws RemoteException;

  /**
   * Sent as transaction 14; shareDocument and createShareTarget both return PresentationService
   * but differ in argument count.
   */
  public abstract PresentationService shareDocument(String paramString1, String paramString2, Intent paramIntent)
    throws RemoteException;

  public abstract PresentationService createShareTarget(String paramString, Intent paramIntent)
    throws RemoteException;

  /**
   * Sent as transaction 11 with no arguments; the reply is a PdfReaderManager binder.
   */
  public abstract PdfReaderManager openDocumentSession()
    throws RemoteException;

  /**
   * Sent as transaction 17; three methods in this interface hand back a ConnectionHandle, each
   * under its own code.
   */
  public abstract ConnectionHandle getUpdateHandler()
    throws RemoteException;

  /**
   * Sent as transaction 18; the reply is a Selection binder.
   */
  public abstract Selection getAccountInfo()
    throws RemoteException;

  public abstract String getVersion()
    throws RemoteException;

  /**
   * Sent as transaction 20: the float goes first and the boolean second as an int, 1 for true and
   * 0 for false.
   */
  public abstract float getScale(float paramFloat, boolean paramBoolean)
    throws RemoteException;

  /**
   * Sent as transaction 21; the boolean result comes back as an int where any non-zero value means
   * true.
   */
  public abstract boolean checkPermission(String paramString1, String paramString2)
    throws RemoteException;

  public abstract boolean isSupported(String paramString)
    throws RemoteException;

  /**
   * Sent as transaction 23; the DialogItem may be null, which is marshalled as a single 0 flag.
   */
  public abstract boolean confirmDialog(DialogItem paramDialogItem)
    throws RemoteException;

  /**
   * Sent as transaction 24; the array is written length-prefixed, so a null array survives the
   * trip as null.
   */
  public abstract void sendData(byte[]paramArrayOfByte)
    throws RemoteException;

  /**
   * Sent as transaction 16 with no arguments and no result beyond the exception status.
   */
  public abstract void disconnect()
    throws RemoteException;

  /**
   * Service-side base class: a subclass supplies the interface methods, and the Binder framework
   * delivers incoming calls to onTransact, which decodes each call and encodes its reply.
   */
  public abstract class Stub extends Binder
    implements OfficeService
  {
    /**
     * Proxy calls write this token and onTransact enforces it, but both use the string literal
     * rather than this constant, so all copies must change together.
     */
    public static final String DESCRIPTOR = "cn.wps.moffice.service.OfficeService";
    /**
     * Each code must match the literal a Proxy method passes to transact and the case label in
     * onTransact; the numbering does not follow the order the methods are declared in.
     */
    public static final int TRANSACTION_getPrimaryWindow = 1;
    public static final int TRANSACTION_connectPlugin = 2;
    public static final int TRANSACTION_getDeviceInfo = 3;
    public static final int TRANSACTION_bindModule = 4;
    public static final int TRANSACTION_getPrintService = 5;
    public static final int TRANSACTION_findPlugin = 6;
    public static final int TRANSACTION_connectModule = 7;
    public static final int TRANSACTION_openModule = 8;
    public static final int TRANSACTION_bind = 9;
    public static final int TRANSACTION_openConnection = 10;
    public static final int TRANSACTION_openDocumentSession = 11;
    public static final int TRANSACTION_createExportTask = 12;
    public static final int TRANSACTION_getStorageInfo = 13;
    public static final int TRANSACTION_shareDocument = 14;
    public static final int TRANSACTION_createShareTarget = 15;
    public static final int TRANSACTION_disconnect = 16;
    public static final int TRANSACTION_getUpdateHandler = 17;
    public static final int TRANSACTION_getAccountInfo = 18;
    public static final int TRANSACTION_getVersion = 19;
    public static final int TRANSACTION_getScale = 20;
    public static final int TRANSACTION_checkPermission = 21;
    public static final int TRANSACTION_isSupported = 22;
    public static final int TRANSACTION_confirmDialog = 23;
    public static final int TRANSACTION_sendData = 24;

    /**
     * attachInterface registers this object under the descriptor, so queryLocalInterface on this
     * binder returns the object itself and asInterface can skip the Proxy in-process.
     */
    public Stub()
    {
      attachInterface(this, "cn.wps.moffice.service.OfficeService");
    }

    /**
     * Turns a raw binder into an OfficeService usable by callers, choosing between a direct
     * reference and a marshalling Proxy.
     */
    public static OfficeService asInterface(IBinder paramIBinder)
    {
      // A null binder, for example from a service that returned nothing, yields null rather than a
      // Proxy around null.
      if (paramIBinder == null)
        return null;
      // A non-null local interface means the binder is a Stub in this process, so calls go
      // straight to the implementation with no parceling.
      IInterface localIInterface = paramIBinder.queryLocalInterface("cn.wps.moffice.service.OfficeService");
      if ((localIInterface != null) && ((localIInterface instanceof OfficeService)))
        return (OfficeService)localIInterface;
      // Any other binder is treated as remote; the Proxy does not check the descriptor here, since
      // mismatches surface when the service side enforces the token on the first call.
      return new Proxy(paramIBinder);
    }

    /**
     * Decodes one incoming call: data holds the token and arguments written by a Proxy, reply
     * receives the exception status and result, and returning true marks the code as handled.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        // Codes this interface does not define go to Binder's own handling, which reports whether
        // they were consumed.
        return super.onTransact(code, data, reply, flags);
      // Answers the framework's interface-descriptor query by writing the descriptor string; no
      // token is enforced for this code because the caller is the framework itself.
      case 1598968902:
        reply.writeString("cn.wps.moffice.service.OfficeService");
        return true;
      // Pattern shared by every binder-returning case: enforce the token, call the implementation,
      // write the no-exception marker, then write the result's binder.
      case 1:
      {
        // enforceInterface throws if the caller's token differs, so a client built against another
        // interface cannot run this method.
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        Documents result = getPrimaryWindow();
        reply.writeNoException();
        // A null result is written as a null binder, which the client side then turns back into
        // null.
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 3:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        IWorkbooks result = getDeviceInfo();
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 5:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        PdfDocuments result = getPrintService();
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 19:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        String version = getVersion();
        reply.writeNoException();
        // A null version string can be written and read back as null.
        reply.writeString(version);
        return true;
      }
      case 17:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        ConnectionHandle result = getUpdateHandler();
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      // This case has no block braces because it declares no locals; it reads no arguments and
      // writes only the status.
      case 16:
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        disconnect();
        reply.writeNoException();
        return true;
      case 2:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        // Java evaluates arguments left to right, so the first readString fills the first
        // parameter, matching the order Proxy.connectPlugin writes them.
        ConnectionHandle result = connectPlugin(data.readString(), data.readString());
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 4:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        ModuleHandle result = bindModule(data.readString(), data.readString());
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 6:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        PdfDocument2 result = findPlugin(data.readString(), data.readString());
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 9:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        String string1 = data.readString();
        // The int flag precedes the Intent; 0 means the client passed null and no Intent bytes
        // follow, any other value means an Intent follows and is rebuilt through its CREATOR.
        Intent intent = data.readInt() != 0 ? (Intent)Intent.CREATOR.createFromParcel(data) : null;
        ModuleHandle result = bind(string1, intent);
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 8:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        String string1 = data.readString();
        String string2 = data.readString();
        // Both strings must be read before the flag because the Proxy writes them first; reading
        // in another order would misalign every later field.
        Intent intent = data.readInt() != 0 ? (Intent)Intent.CREATOR.createFromParcel(data) : null;
        ModuleHandle result = openModule(string1, string2, intent);
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 7:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        String string1 = data.readString();
        String string2 = data.readString();
        Intent intent = data.readInt() != 0 ? (Intent)Intent.CREATOR.createFromParcel(data) : null;
        ConnectionHandle result = connectModule(string1, string2, intent);
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 10:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        String string1 = data.readString();
        Intent intent = data.readInt() != 0 ? (Intent)Intent.CREATOR.createFromParcel(data) : null;
        ConnectionHandle result = openConnection(string1, intent);
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 13:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        PresentationsService result = getStorageInfo();
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 12:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        String string1 = data.readString();
        String string2 = data.readString();
        Intent intent = data.readInt() != 0 ? (Intent)Intent.CREATOR.createFromParcel(data) : null;
        PdfReaderService result = createExportTask(string1, string2, intent);
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 14:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        String string1 = data.readString();
        String string2 = data.readString();
        Intent intent = data.readInt() != 0 ? (Intent)Intent.CREATOR.createFromParcel(data) : null;
        PresentationService result = shareDocument(string1, string2, intent);
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 15:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        String string1 = data.readString();
        Intent intent = data.readInt() != 0 ? (Intent)Intent.CREATOR.createFromParcel(data) : null;
        PresentationService result = createShareTarget(string1, intent);
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 11:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        PdfReaderManager result = openDocumentSession();
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 18:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        Selection result = getAccountInfo();
        reply.writeNoException();
        IBinder binder = null;
        if (result != null)
          binder = result.asBinder();
        reply.writeStrongBinder(binder);
        return true;
      }
      case 20:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        // readFloat must come before readInt to match Proxy.getScale; the int becomes true for any
        // non-zero value.
        float scale = getScale(data.readFloat(), data.readInt() != 0);
        reply.writeNoException();
        reply.writeFloat(scale);
        return true;
      }
      case 21:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        boolean result = checkPermission(data.readString(), data.readString());
        reply.writeNoException();
        // Booleans travel as ints: true is written as 1 and false as 0.
        int value = 0;
        if (result)
          value = 1;
        reply.writeInt(value);
        return true;
      }
      case 22:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        boolean result = isSupported(data.readString());
        reply.writeNoException();
        int value = 0;
        if (result)
          value = 1;
        reply.writeInt(value);
        return true;
      }
      case 23:
      {
        data.enforceInterface("cn.wps.moffice.service.OfficeService");
        // Same presence-flag scheme as for Intents: a 0 flag leaves the item null and passes null
        // to confirmDialog.
        DialogItem localDialogItem = null;
        if (data.readInt() != 0)
          localDialogItem = (DialogItem)DialogItem.CREATOR.createFromParcel(data);
        boolean result = confirmDialog(localDialogItem);
        reply.writeNoException();
        int value = 0;
        if (result)
          value = 1;
        reply.writeInt(value);
        return true;
      }
      // Case 24 has an empty body and leaves the switch; because every other case returns inside
      // the switch, the code after it runs only for sendData.
      case 24:
      }
      data.enforceInterface("cn.wps.moffice.service.OfficeService");
      // createByteArray reads the length prefix and elements written by writeByteArray, giving
      // null when the client sent null.
      sendData(data.createByteArray());
      reply.writeNoException();
      return true;
    }

    /**
     * A Stub is its own binder, so handing it to another process shares this object.
     */
    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Client-side implementation that turns each method call into a synchronous transaction on the
     * remote binder and decodes the reply.
     */
    public static class Proxy
      implements OfficeService
    {
      /**
       * Binder of the service object; every transaction goes through it, and asBinder returns it
       * so the Proxy can be passed on as a binder again.
       */
      public IBinder remote;

      public Proxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }

      public IBinder asBinder()
      {
        return this.remote;
      }

      public Documents getPrimaryWindow()
        throws RemoteException
      {
        // Both parcels come from the shared pool and go back to it in the finally block, even when
        // transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The token must come first because the service side's enforceInterface reads it before
          // any argument.
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          // Flags 0 makes this a two-way call: the thread blocks until the service has filled in
          // reply.
          this.remote.transact(1, data, reply, 0);
          // readException rethrows an exception the service recorded and otherwise consumes the
          // no-exception marker, so it must run before the result is read.
          reply.readException();
          // The returned binder is wrapped by the Documents interface's own asInterface, giving a
          // local object or another proxy in the same way as Stub.asInterface.
          Documents localDocuments = Documents.Stub.asInterface(reply.readStrongBinder());
          return localDocuments;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public IWorkbooks getDeviceInfo()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          IWorkbooks localIWorkbooks = IWorkbooks.Stub.asInterface(reply.readStrongBinder());
          return localIWorkbooks;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public ModuleHandle bindModule(String paramString1, String paramString2)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          // Written in parameter order; onTransact case 4 reads them back in the same order.
          data.writeString(paramString1);
          data.writeString(paramString2);
          this.remote.transact(4, data, reply, 0);
          reply.readException();
          ModuleHandle localModuleHandle = ModuleHandle.ModuleHandleStub.asInterface(reply.readStrongBinder());
          return localModuleHandle;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public PdfDocuments getPrintService()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          this.remote.transact(5, data, reply, 0);
          reply.readException();
          PdfDocuments localPdfDocuments = PdfDocuments.PdfDocumentsStub.asInterface(reply.readStrongBinder());
          return localPdfDocuments;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public PdfDocument2 findPlugin(String paramString1, String paramString2)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          data.writeString(paramString1);
          data.writeString(paramString2);
          this.remote.transact(6, data, reply, 0);
          reply.readException();
          PdfDocument2 localPdfDocument2 = PdfDocument2.PdfDocumentStub.asInterface(reply.readStrongBinder());
          return localPdfDocument2;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public ConnectionHandle connectPlugin(String paramString1, String paramString2)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          data.writeString(paramString1);
          data.writeString(paramString2);
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          ConnectionHandle localConnectionHandle = ConnectionHandle.ServiceHandleStub.asInterface(reply.readStrongBinder());
          return localConnectionHandle;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public ModuleHandle bind(String paramString, Intent paramIntent)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          data.writeString(paramString);
          // Writes 1 then the Intent, or only 0 for null, matching the flag check in onTransact
          // case 9.
          if (paramIntent != null)
          {
            data.writeInt(1);
            paramIntent.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(9, data, reply, 0);
          reply.readException();
          ModuleHandle localModuleHandle = ModuleHandle.ModuleHandleStub.asInterface(reply.readStrongBinder());
          return localModuleHandle;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public ModuleHandle openModule(String paramString1, String paramString2, Intent paramIntent)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          data.writeString(paramString1);
          data.writeString(paramString2);
          // With two strings and an Intent the parcel holds token, string, string, flag, then the
          // Intent when present.
          if (paramIntent != null)
          {
            data.writeInt(1);
            paramIntent.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(8, data, reply, 0);
          reply.readException();
          ModuleHandle localModuleHandle = ModuleHandle.ModuleHandleStub.asInterface(reply.readStrongBinder());
          return localModuleHandle;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public ConnectionHandle connectModule(String paramString1, String paramString2, Intent paramIntent)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          data.writeString(paramString1);
          data.writeString(paramString2);
          if (paramIntent != null)
          {
            data.writeInt(1);
            paramIntent.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Uses code 7, the same number the stub's case 7 decodes for connectModule.
          this.remote.transact(7, data, reply, 0);
          reply.readException();
          ConnectionHandle localConnectionHandle = ConnectionHandle.ServiceHandleStub.asInterface(reply.readStrongBinder());
          return localConnectionHandle;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public ConnectionHandle openConnection(String paramString, Intent paramIntent)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          data.writeString(paramString);
          if (paramIntent != null)
          {
            data.writeInt(1);
            paramIntent.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(10, data, reply, 0);
          reply.readException();
          ConnectionHandle localConnectionHandle = ConnectionHandle.ServiceHandleStub.asInterface(reply.readStrongBinder());
          return localConnectionHandle;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public PresentationsService getStorageInfo()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          this.remote.transact(13, data, reply, 0);
          reply.readException();
          PresentationsService localPresentationsService = PresentationsService.PresentationsServiceStub.asInterface(reply.readStrongBinder());
          return localPresentationsService;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public PdfReaderService createExportTask(String paramString1, String paramString2, Intent paramIntent)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          data.writeString(paramString1);
          data.writeString(paramString2);
          if (paramIntent != null)
          {
            data.writeInt(1);
            paramIntent.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(12, data, reply, 0);
          reply.readException();
          PdfReaderService localPdfReaderService = PdfReaderService.PdfReaderStub.asInterface(reply.readStrongBinder());
          return localPdfReaderService;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public PresentationService shareDocument(String paramString1, String paramString2, Intent paramIntent)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          data.writeString(paramString1);
          data.writeString(paramString2);
          if (paramIntent != null)
          {
            data.writeInt(1);
            paramIntent.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(14, data, reply, 0);
          reply.readException();
          PresentationService localPresentationService = PresentationService.PresentationServiceStub.asInterface(reply.readStrongBinder());
          return localPresentationService;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public PresentationService createShareTarget(String paramString, Intent paramIntent)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          data.writeString(paramString);
          if (paramIntent != null)
          {
            data.writeInt(1);
            paramIntent.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(15, data, reply, 0);
          reply.readException();
          PresentationService localPresentationService = PresentationService.PresentationServiceStub.asInterface(reply.readStrongBinder());
          return localPresentationService;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public PdfReaderManager openDocumentSession()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          this.remote.transact(11, data, reply, 0);
          reply.readException();
          PdfReaderManager localPdfReaderManager = PdfReaderManager.PdfReaderManagerStub.asInterface(reply.readStrongBinder());
          return localPdfReaderManager;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public ConnectionHandle getUpdateHandler()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          this.remote.transact(17, data, reply, 0);
          reply.readException();
          ConnectionHandle localConnectionHandle = ConnectionHandle.ServiceHandleStub.asInterface(reply.readStrongBinder());
          return localConnectionHandle;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public Selection getAccountInfo()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          this.remote.transact(18, data, reply, 0);
          reply.readException();
          Selection localSelection = Selection.Stub.asInterface(reply.readStrongBinder());
          return localSelection;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getVersion()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          this.remote.transact(19, data, reply, 0);
          reply.readException();
          // The string is read only after readException, because an error reply carries no result.
          String version = reply.readString();
          return version;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public float getScale(float paramFloat, boolean paramBoolean)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          data.writeFloat(paramFloat);
          // Converts the boolean by hand; for example getScale(1.5f, true) writes 1.5 followed by
          // 1.
          int flag = 0;
          if (paramBoolean)
            flag = 1;
          data.writeInt(flag);
          this.remote.transact(20, data, reply, 0);
          reply.readException();
          float scale = reply.readFloat();
          return scale;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean checkPermission(String paramString1, String paramString2)
        throws RemoteException
      {
        // Starts false and becomes true only when the reply int is non-zero, so 1 gives true and 0
        // gives false.
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          data.writeString(paramString1);
          data.writeString(paramString2);
          this.remote.transact(21, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isSupported(String paramString)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          data.writeString(paramString);
          this.remote.transact(22, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean confirmDialog(DialogItem paramDialogItem)
        throws RemoteException
      {
        // Starts true and becomes false only when the reply int is 0; a reply of 1, or any
        // non-zero value, keeps it true, the same result as the other boolean methods.
        boolean result = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          // Writes the presence flag and then the item's own fields through writeToParcel, so
          // DialogItem must be Parcelable in a form its CREATOR can read back.
          if (paramDialogItem != null)
          {
            data.writeInt(1);
            paramDialogItem.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(23, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value == 0)
            result = false;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendData(byte[] paramArrayOfByte)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          // writeByteArray sends the length and then the bytes; an empty array arrives as an empty
          // array, not as null.
          data.writeByteArray(paramArrayOfByte);
          this.remote.transact(24, data, reply, 0);
          // There is no result, but readException still runs so a failure in the service is
          // rethrown here.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void disconnect()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.wps.moffice.service.OfficeService");
          // Transaction 16 sends only the token, so its parcel holds nothing the service must read
          // beyond enforceInterface.
          this.remote.transact(16, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Returns the same literal the stub enforces; nothing in the interface itself calls this
       * method.
       */
      public String getInterfaceDescriptor()
      {
        return "cn.wps.moffice.service.OfficeService";
      }
    }
  }
}
