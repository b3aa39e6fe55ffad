/*
 * Routes bind requests made to a host Android Service to one of four binders, and lazily builds
 * per-module document, presentation, spreadsheet and PDF service objects by reflection. onBind2
 * picks the binder from the intent action, the BindFrom extra and whether external AIDL calls are
 * supported. The inner binder keeps path-keyed maps of callbacks registered by open editors and
 * forwards them into the module objects once those exist. The outer binder's getters load each
 * module class through a module class loader and cache the instance in a field. Most module
 * constructors also receive the inner binder, and the connect and bind methods switch
 * displayViewEnabled off while opening so the document they open is not tracked.
 */
package office.bridge;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import cn.wps.base.assertion.Assert;
import cn.wps.base.log.Log;
import cn.wps.core.runtime.IClassLoaderManager;
import cn.wps.core.runtime.Platform;
import cn.wps.moffice.client.DialogItem;
import cn.wps.moffice.define.VersionManager;
import cn.wps.moffice.util.ArtMode;
import cn.wps.moffice.util.FileUtil;
import cn.wps.moffice.util.MetricsUtil;
import cn.wps.moffice.util.ServiceInterface;

import app.pdf.service.PdfDocument2;
import app.pdf.service.PdfDocuments;
import app.pdf.service.PdfReaderCallback;
import app.pdf.service.PdfReaderManager;
import app.pdf.service.PdfReaderService;

import app.service.presentation.PresentationCallback;
import app.service.presentation.PresentationService;
import app.service.presentation.PresentationsService;

import app.doc.service.ConnectionHandle;
import app.doc.service.Documents;
import app.doc.service.Selection;
import app.doc.service.WriterCallBack;

import spreadsheetservice.IWorkbooks;
import spreadsheetservice.ModuleHandle;
import spreadsheetservice.SpreadsheetCallback;

import service.InnerOfficeService;
import service.OfficeService;
import service.oem.AppInnerService;
import service.oem.AppService;

import search.SearchListener;
import player.PlayerListener;
import cast.CastListener;
import control.ControlListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the host Service and owns all state the binders share: listener slots, cached module
 * services, the tracking flag and the path-keyed callback maps.
 */
public class OfficeBridgeService implements ServiceInterface {

	// ------------------------------------------------------------------------
	// =========================== public constant ============================
	// ------------------------------------------------------------------------

	public static final String OEM_SERVICE_ACTION = "cn.wps.moffice.service.OemService";

	/**
	 * Binding with this action returns a binder only when BindFrom equals INNER_VALUE.
	 */
	public static final String OEM_INNER_SERVICE_ACTION = "cn.wps.moffice.service.OemInnerService";

	/**
	 * Intent extra whose value is compared with INNER_VALUE to choose the inner variant of a
	 * binder.
	 */
	public static final String BIND_FROM_KEY = "BindFrom";

	public static final String INNER_VALUE = "Inner";

	/**
	 * Used only when external AIDL calls are not supported; it selects the inner or outer office
	 * binder.
	 */
	public static final String OFFICE_SERVICE_ACTION = "cn.wps.moffice.service.OfficeService";

	/**
	 * Loaded reflectively; the class must have a public constructor taking (Context,
	 * InnerOfficeService), or getPrimaryWindow returns null.
	 */
	public static final String WRITER_SERVICE_CLASS = "cn.wps.moffice.writer.service.impl.DocumentsImpl";

	public static final String PRESENTATION_SERVICE_CLASS = "cn.wps.moffice.presentation.service.impl.MPresentationsImpl";

	public static final String SPREADSHEET_SERVICE_CLASS = "cn.wps.moffice.spreadsheet.service.impl.WorkbooksImpl";

	/**
	 * Unlike the other module classes, this one is built with a constructor taking only a Context.
	 */
	public static final String PDF_DOCUMENTS_SERVICE_CLASS = "cn.wps.moffice.pdf.service.impl.PdfDocumentsImpl";

	public static final String PDF_READERS_SERVICE_CLASS = "cn.wps.moffice.pdf.aidlservices.MPDFReadersImpl";

	public static final String tag = OfficeBridgeService.class.getSimpleName();

	/**
	 * Host service; the source of the application Context passed to module constructors and of the
	 * assets used for blank templates.
	 */
	public Service service;

	/**
	 * Listener slots written by oemInnerBinder and read back by oemBinder; each stays null until
	 * its register call.
	 */
	public ControlListener sheetCallback;

	public SearchListener pptCallback;

	public PlayerListener writerCallback;

	public CastListener pdfCallback;

	/**
	 * Created on the first successful getPrimaryWindow call; it stays null while class loading or
	 * construction fails, so each later call tries again.
	 */
	public Documents documents;

	public PresentationsService presentations;

	public IWorkbooks workbooks;

	public PdfDocuments pdfDocuments;

	public PdfReaderManager pdfReaders;

	// set from the DisplayView extra; while false, opened documents are not tracked
	public boolean displayViewEnabled = true;

	/**
	 * Holds whatever array sendData last received, returned as is by getCachedBytes; null until
	 * the first send.
	 */
	public byte[] cachedBytes;

	/**
	 * Base loader handed to the per-module loader getters; it stays null until the first onBind2.
	 */
	public ClassLoader classLoader = null;

	/**
	 * Keyed by the path each callback reports, so a second registration with the same path
	 * replaces the first; writers lock the map itself.
	 */
	public HashMap<String, WriterCallBack> documentsByPath = new HashMap<String, WriterCallBack>();

	/**
	 * Filled regardless of displayViewEnabled, unlike the writer, presentation and workbook maps.
	 */
	public HashMap<String, PdfReaderCallback> pdfHandlesByPath = new HashMap<String, PdfReaderCallback>();

	public HashMap<String, PresentationCallback> presentationHandlesByPath = new HashMap<String, PresentationCallback>();

	public HashMap<String, SpreadsheetCallback> workbookHandlesByPath = new HashMap<String, SpreadsheetCallback>();

	// ------------------------------------------------------------------------
	// ========================== public function =============================
	// ------------------------------------------------------------------------

	public OfficeBridgeService(Service service) {
		this.service = service;
	}

	/**
	 * For example, with external calls supported, an OEM_INNER action and BindFrom "Inner" yields
	 * oemInnerBinder, and the same action without the extra yields null. With external calls
	 * unsupported, an OFFICE action without the extra yields officeBinder and sets the flag from
	 * DisplayView, while any other action yields officeBinder and leaves the flag unchanged.
	 */
	public IBinder onBind2(Intent intentData) {
		Log.i(tag, "onBind(): " + hashCode() + ", " + intentData.toString());
		// Fetched once and reused by every later bind and by every module loader lookup.
		if (classLoader == null) {
			classLoader = IClassLoaderManager.getInstance().getMoServiceClassLoader();
		}

		String action = intentData.getAction();
		String bindFrom = intentData.getStringExtra(BIND_FROM_KEY);

		// Checked before the office action, so while external calls are supported only the two OEM
		// actions can bind.
		boolean isSupportExternalAidlCall = VersionManager.isSupportExternalAidlCall();
		Log.i(tag, "onBind()-isSupportExternalAidlCall: " + isSupportExternalAidlCall);

		if (action.equals(OEM_SERVICE_ACTION) && isSupportExternalAidlCall) {
			return oemBinder;
		} else if (action.equals(OEM_INNER_SERVICE_ACTION) && isSupportExternalAidlCall) {
			return INNER_VALUE.equals(bindFrom) ? oemInnerBinder : null;
		} else if (isSupportExternalAidlCall) {
			// Returning null from a bind tells Android that the action has no interface to offer.
			return null;
		} else if (action.equals(OFFICE_SERVICE_ACTION)) {
			Log.i(tag, "onBind(): " + hashCode() + ", " + intentData.toString());
			if (INNER_VALUE.equals(intentData.getStringExtra(BIND_FROM_KEY))) {
				return innerOfficeBinder;
			} else {
				// Defaults to false when the extra is absent, so a plain outer bind turns document
				// tracking off until something sets it again.
				displayViewEnabled = intentData.getBooleanExtra("DisplayView", false);
				return officeBinder;
			}
		}

		return officeBinder;
	}

	/**
	 * Read-only view of the four listener slots; each getter returns null until the matching
	 * register call on oemInnerBinder.
	 */
	public final AppService.Stub oemBinder = new AppService.Stub() {
		@Override
		public PlayerListener getPlayerInterface() throws RemoteException {
			return writerCallback;
		}

		@Override
		public ControlListener getControlInterface() throws RemoteException {
			return sheetCallback;
		}

		@Override
		public CastListener getCastInterface() throws RemoteException {
			return pdfCallback;
		}

		@Override
		public SearchListener getSearchInterface() throws RemoteException {
			return pptCallback;
		}
	};

	/**
	 * Each register call overwrites its slot, and each unregister call sets the slot back to null.
	 */
	public final AppInnerService.Stub oemInnerBinder = new AppInnerService.Stub() {
		@Override
		public void unregisterPlayer(PlayerListener c) throws RemoteException {
			writerCallback = null;
		}

		@Override
		public void registerPlayer(PlayerListener c) throws RemoteException {
			writerCallback = c;
		}

		@Override
		public void unregisterControl(ControlListener c) throws RemoteException {
			sheetCallback = null;
		}

		@Override
		public void unregisterCast(CastListener c) throws RemoteException {
			pdfCallback = null;
		}

		@Override
		public void unregisterSearch(SearchListener c) throws RemoteException {
			pptCallback = null;
		}

		@Override
		public void registerControl(ControlListener c) throws RemoteException {
			sheetCallback = c;
		}

		@Override
		public void registerCast(CastListener c) throws RemoteException {
			pdfCallback = c;
		}

		@Override
		public void registerSearch(SearchListener c) throws RemoteException {
			pptCallback = c;
		}
	};

	// ------------------------------------------------------------------------
	// ========================= inner office service =========================
	// ------------------------------------------------------------------------

	public final InnerOfficeService.Stub innerOfficeBinder = new InnerOfficeService.Stub() {
		// Records the callback by path, then adds its handle to documents if that object already
		// exists; if documents is created later, getPrimaryWindow replays the map into it.
		@Override
		public void addDocument(WriterCallBack document) throws RemoteException {
			if (document != null && isDisplayViewEnabled()) {
				synchronized (documentsByPath) {
					documentsByPath.put(document.getPath(), document);
				}
				if (documents != null) {
					documents.add(document.getHandle());
				}
			}
		}

		// Not gated by displayViewEnabled, so PDF readers are tracked even while tracking is off
		// for other modules.
		@Override
		public void addPdfReaderCallback(PdfReaderCallback handle) throws RemoteException {
			if (handle != null) {
				pdfHandlesByPath.put(handle.getPath(), handle);
			}
		}

		// Removes by path from both the map and the documents object, so the path must equal the
		// one used when the callback was added.
		@Override
		public void removeDocument(WriterCallBack document) throws RemoteException {
			if (document != null && isDisplayViewEnabled()) {
				final String path = document.getPath();
				synchronized (documentsByPath) {
					documentsByPath.remove(path);
				}
				if (documents != null) {
					documents.remove(path);
				}
			}
		}

		@Override
		public void removePdfReaderCallback(PdfReaderCallback handle) throws RemoteException {
			if (handle != null) {
				pdfHandlesByPath.remove(handle.getPath());
			}
		}

		@Override
		public boolean isDisplayViewEnabled() throws RemoteException {
			return displayViewEnabled;
		}

		@Override
		public void setDisplayViewEnabled(boolean enabled) throws RemoteException {
			displayViewEnabled = enabled;
		}

		// Returns the handle of the first callback that reports itself active; HashMap order is
		// unspecified, so with several active documents which one wins is not defined.
		@Override
		public ConnectionHandle getActiveHandle() throws RemoteException {
			for (Map.Entry<String, WriterCallBack> entry : documentsByPath.entrySet()) {
				final WriterCallBack callback = entry.getValue();
				if (callback != null && callback.isActive()) {
					return callback.getHandle();
				}
			}

			return null;
		}

		// Rewrites a leading "/sdcard/" to the mounted external storage root, e.g. with the root
		// at /storage/emulated/0, "/sdcard/a.doc" becomes "/storage/emulated/0/a.doc". Map keys
		// must use that absolute form to match; if storage is not mounted, the path is looked up
		// unchanged.
		@Override
		public ConnectionHandle getDocument(String path) throws RemoteException {
			String sdcardPath_n = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				sdcardPath_n = Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator);
			}
			if (path.startsWith("/sdcard/") && sdcardPath_n != null) {
				path = path.replaceFirst("/sdcard/", sdcardPath_n);
			}
			synchronized (documentsByPath) {
				if (path != null && documentsByPath.containsKey(path)) {
					final WriterCallBack wiretCallback = documentsByPath.get(path);
					return wiretCallback.getHandle();
				}
				return null;
			}
		}

		// Turns tracking off while opening so the opened document is not added to the maps, then
		// restores the earlier value; if open throws, the restore is not reached and tracking
		// stays off.
		@Override
		public ConnectionHandle connectPlugin(String path, String format) throws RemoteException {
			boolean isDisplayViewEnabled = isDisplayViewEnabled();
			setDisplayViewEnabled(false);
			ConnectionHandle ret = getOfficeBinder().getPrimaryWindow().open(path, format, null);
			setDisplayViewEnabled(isDisplayViewEnabled);
			return ret;
		}

		// Swaps the entry in the documents object only; documentsByPath keeps whatever the old
		// path mapped to.
		@Override
		public void replaceDocument(ConnectionHandle handle, String oldPath) throws RemoteException {
			if (documents != null) {
				documents.remove(oldPath);
				documents.add(handle);
			}
		}

		@Override
		public boolean hasDocument(String path) throws RemoteException {
			synchronized (documentsByPath) {
				return documentsByPath.containsKey(path);
			}
		}

		// Same pattern as addDocument, forwarding the callback's presentation to the presentations
		// object when it has been created.
		@Override
		public void addPresentationCallback(PresentationCallback handle) throws RemoteException {
			if (handle != null && isDisplayViewEnabled()) {
				synchronized (presentationHandlesByPath) {
					presentationHandlesByPath.put(handle.getPath(), handle);
				}
				if (presentations != null) {
					presentations.addPresentation(handle.getPresentation());
				}
			}
		}

		// Registers the callback's range with the workbooks object, if created, after storing the
		// callback by path.
		@Override
		public void addWorkbookCallback(SpreadsheetCallback handle) throws RemoteException {
			if (handle != null && isDisplayViewEnabled()) {
				synchronized (workbookHandlesByPath) {
					workbookHandlesByPath.put(handle.getPath(), handle);
				}
				if (workbooks != null) {
					workbooks.registerWatcher(handle.getRange());
				}
			}
		}

		@Override
		public void removePresentation(PresentationCallback handle) throws RemoteException {
			if (handle != null && isDisplayViewEnabled()) {
				synchronized (presentationHandlesByPath) {
					presentationHandlesByPath.remove(handle.getPath());
				}
				if (presentations != null) {
					presentations.remove(handle.getPath());
				}
			}
		}

		@Override
		public void removeWorkbookCallback(SpreadsheetCallback handle) throws RemoteException {
			if (handle != null && isDisplayViewEnabled()) {
				final String path = handle.getPath();
				synchronized (workbookHandlesByPath) {
					workbookHandlesByPath.remove(path);
				}
				if (workbooks != null) {
					workbooks.remove(path);
				}
			}
		}

		// Compares the path as given, without the "/sdcard/" rewriting that getPresentation
		// applies.
		@Override
		public boolean hasPresentation(String path) throws RemoteException {
			return presentationHandlesByPath.containsKey(path);
		}

		// Uses the same "/sdcard/" prefix rewriting as getDocument before the lookup, and returns
		// null when no callback is stored for the path.
		@Override
		public PresentationService getPresentation(String path) throws RemoteException {
			String sdcardPath_n = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				sdcardPath_n = Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator);
			}
			if (path.startsWith("/sdcard/") && sdcardPath_n != null) {
				path = path.replaceFirst("/sdcard/", sdcardPath_n);
			}

			if (path != null && presentationHandlesByPath.containsKey(path)) {
				final PresentationCallback callback = presentationHandlesByPath.get(path);
				return callback.getPresentation();
			}

			return null;
		}

		// Exact-key check, without prefix rewriting.
		@Override
		public boolean hasWorkbook(String path) throws RemoteException {
			return workbookHandlesByPath.containsKey(path);
		}

		// Resolves the path like getDocument and returns the registered callback's range, or null
		// when no workbook is tracked for it.
		@Override
		public ModuleHandle getWorkbook(String path) throws RemoteException {
			String sdcardPath_n = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				sdcardPath_n = Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator);
			}
			if (path.startsWith("/sdcard/") && sdcardPath_n != null) {
				path = path.replaceFirst("/sdcard/", sdcardPath_n);
			}

			if (path != null && workbookHandlesByPath.containsKey(path)) {
				final SpreadsheetCallback sheetCallback = workbookHandlesByPath.get(path);
				return sheetCallback.getRange();
			}

			return null;
		}

		// Resolves the path like getDocument; since PDF callbacks are stored even while tracking
		// is off, this can find readers that the other lookups would not.
		@Override
		public PdfReaderService getPdfReader(String path) throws RemoteException {
			String sdcardPath_n = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				sdcardPath_n = Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator);
			}
			if (path.startsWith("/sdcard/") && sdcardPath_n != null) {
				path = path.replaceFirst("/sdcard/", sdcardPath_n);
			}

			if (path != null && pdfHandlesByPath.containsKey(path)) {
				final PdfReaderCallback readerCallback = pdfHandlesByPath.get(path);
				return readerCallback.getReader();
			}

			return null;
		}

		@Override
		public boolean hasPdfReader(String path) throws RemoteException {
			return pdfHandlesByPath.containsKey(path);
		}

		// Returns the reference last stored by sendData, or null if nothing has been sent.
		@Override
		public byte[] getCachedBytes() {
			return cachedBytes;
		}

		// Delegates to the first non-null writer callback reached in iteration and returns its
		// answer; with no writer callbacks registered, the result is false.
		@Override
		public boolean checkPermission(String fileFullName, String permType) throws RemoteException {

			for (Map.Entry<String, WriterCallBack> entry : documentsByPath.entrySet()) {
				final WriterCallBack callback = entry.getValue();
				if (callback != null) {
					return callback.checkAccess(fileFullName, permType);
				}
			}

			return false;
		}

		// Same first-callback delegation as checkPermission; null when no writer callback is
		// registered.
		@Override
		public String getTitle() throws RemoteException {
			for (Map.Entry<String, WriterCallBack> entry : documentsByPath.entrySet()) {
				final WriterCallBack callback = entry.getValue();
				if (callback != null) {
					return callback.getTitle();
				}
			}

			return null;
		}

		// Same first-callback delegation; false when no writer callback is registered.
		@Override
		public boolean canOpen(String fullName) throws RemoteException {
			for (Map.Entry<String, WriterCallBack> entry : documentsByPath.entrySet()) {
				final WriterCallBack callback = entry.getValue();
				if (callback != null) {
					return callback.canOpen(fullName);
				}
			}

			return false;
		}

		// Same first-callback delegation; false when no writer callback is registered, so no
		// dialog is shown.
		@Override
		public boolean showDialog(DialogItem data) throws RemoteException {
			for (Map.Entry<String, WriterCallBack> entry : documentsByPath.entrySet()) {
				final WriterCallBack callback = entry.getValue();
				if (callback != null) {
					return callback.showDialog(data);
				}
			}

			return false;
		}
	};

	// ------------------------------------------------------------------------
	// ============================ office service ============================
	// ------------------------------------------------------------------------

	public final OfficeService.Stub officeBinder = new OfficeService.Stub() {
		// Reads account info through the active writer handle; null when no registered document is
		// active.
		@Override
		public Selection getAccountInfo() throws RemoteException {
			ConnectionHandle callback = getUpdateHandler();
			if (callback != null) {
				return callback.getAccountInfo();
			}
			return null;
		}

		// Answered by the inner binder's canOpen, i.e. by the first registered writer callback.
		@Override
		public boolean isSupported(String fullName) throws RemoteException {
			return getInnerOfficeBinder().canOpen(fullName);
		}

		// The inner binder is a final field initialised with the object, so in practice this
		// always reaches getActiveHandle.
		@Override
		public ConnectionHandle getUpdateHandler() throws RemoteException {
			if (getInnerOfficeBinder() != null)
				return getInnerOfficeBinder().getActiveHandle();
			return null;
		}

		// Same suppression pattern as the inner binder's connectPlugin, here calling the outer
		// private flag helpers.
		@Override
		public ConnectionHandle connectPlugin(String path, String format) throws RemoteException {
			boolean isDisplayViewEnabled = isDisplayViewEnabled();
			setDisplayViewEnabled(false);
			ConnectionHandle handle = getOfficeBinder().getPrimaryWindow().open(path, format, null);
			setDisplayViewEnabled(isDisplayViewEnabled);
			return handle;
		}

		@Override
		public boolean checkPermission(String fullName, String permissionType) throws RemoteException {
			return getInnerOfficeBinder().checkPermission(fullName, permissionType);
		}

		@Override
		public boolean confirmDialog(DialogItem data) throws RemoteException {
			return getInnerOfficeBinder().showDialog(data);
		}

		// getPrimaryWindow runs first, so this can create the documents object and replay the map
		// into it just before both are cleared; the presentation, workbook and PDF maps are left
		// untouched.
		@Override
		public void disconnect() throws RemoteException {
			getPrimaryWindow().clear();
			documentsByPath.clear();
		}

		@Override
		public String getVersion() throws RemoteException {
			// The version comes from the title of the first registered writer callback, or null
			// when none is registered.
			if (getInnerOfficeBinder() != null)
				return getInnerOfficeBinder().getTitle();
			return null;
		}

		// Builds the writer documents object on first use, then on every call passes each
		// registered handle to add, so documents opened before it existed are included.
		@Override
		public Documents getPrimaryWindow() throws RemoteException {
			if (documents == null) {
				Class<?> clazz = null;

				ClassLoader cl = null;

				// With multidex configured on a VM that cannot load multidex natively, module
				// classes come from loaders supplied by the manager; otherwise this class's own
				// loader is used.
				if (Platform.getMultiDexConfig() && !ArtMode.IS_VM_MULTIDEX_CAPABLE) {
					// chain the writer, rtf and html loaders, then restore the original parent
					IClassLoaderManager loaderManager = IClassLoaderManager.getInstance();
					// The manager's parent loader is set to the writer loader and then to the RTF
					// loader before the HTML loader is fetched, and the saved parent is restored
					// afterwards so later module loads start from the previous parent.
					ClassLoader writerCl = loaderManager.getWrClassLoader(classLoader);
					ClassLoader tmp = loaderManager.getParentClassLoader();
					loaderManager.setParentClassLoader(writerCl);
					loaderManager.setParentClassLoader(loaderManager.getWriterRtfClassLoader());
					cl = loaderManager.getWriterHtmlClassLoader();
					loaderManager.setParentClassLoader(tmp);
				} else {
					cl = OfficeBridgeService.class.getClassLoader();
				}
				Assert.assertNotNull("cl should not be null", cl);

				try {
					clazz = cl.loadClass(WRITER_SERVICE_CLASS);
					Assert.assertNotNull("DocumentClass should not be null", WRITER_SERVICE_CLASS);
				} catch (ClassNotFoundException e2) {
					Log.e(getTag(), "ClassNotFoundException", e2);
				}

				// Each reflection failure is logged and yields null without touching documents, so
				// the next call repeats the whole attempt.
				if (clazz == null) {
					return null;
				}

				// getConstructor finds only public constructors whose parameter types match
				// exactly, here (Context, InnerOfficeService).
				Class[] constructorSignature = new Class[2];
				constructorSignature[0] = Context.class;
				constructorSignature[1] = InnerOfficeService.class;

				Constructor consutrctor = null;
				try {
					consutrctor = clazz.getConstructor(constructorSignature);
				} catch (SecurityException e1) {
					Log.e(getTag(), "SecurityException", e1);
				} catch (NoSuchMethodException e1) {
					Log.e(getTag(), "NoSuchMethodException", e1);
				}

				if (consutrctor == null) {
					return null;
				}

				Object[] argsObject = new Object[2];
				argsObject[0] = getContext();
				// Passing the inner binder lets the writer module report opened and closed
				// documents back through addDocument and removeDocument.
				argsObject[1] = getInnerOfficeBinder();

				try {
					Object newInstance = consutrctor.newInstance(argsObject);
					if (newInstance != null) {
						documents = (Documents) newInstance;
					}
				} catch (IllegalArgumentException e) {
					Log.e(getTag(), "IllegalArgumentException", e);
				} catch (InstantiationException e) {
					Log.e(getTag(), "InstantiationException", e);
				} catch (IllegalAccessException e) {
					Log.e(getTag(), "IllegalAccessException", e);
				} catch (InvocationTargetException e) {
					Log.e(getTag(), "InvocationTargetException", e);
				}
			}

			// Runs on every call, not only right after creation, so every tracked handle is passed
			// to add each time.
			if (documents != null) {
				synchronized (documentsByPath) {
					for (WriterCallBack callback : documentsByPath.values()) {
						documents.add(callback.getHandle());
					}
				}
			}
			return documents;
		}

		@Override
		public PresentationService shareDocument(String path, String format, Intent param) throws RemoteException {
			// Presentations are opened through the lazily built presentations object from
			// getStorageInfo.
			PresentationsService storage = getStorageInfo();
			return storage.shareDocument(path, format, param);
		}

		// Same lazy reflective build as getPrimaryWindow, using the presentation module loader;
		// the result is cached in presentations.
		@Override
		public PresentationsService getStorageInfo() throws RemoteException {
			if (presentations == null) {
				Class<?> c = null;

				ClassLoader cl = null;

				if (Platform.getMultiDexConfig() && !ArtMode.IS_VM_MULTIDEX_CAPABLE) {
					cl = IClassLoaderManager.getInstance().getPptClassLoader(classLoader);
				} else {
					cl = OfficeBridgeService.class.getClassLoader();
				}

				try {
					c = cl.loadClass(PRESENTATION_SERVICE_CLASS);
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				} catch (ExceptionInInitializerError e2) {
					e2.printStackTrace();
				} catch (LinkageError e3) {
					e3.printStackTrace();
				}

				if (c == null) {
					return null;
				}

				Class[] paramClass = new Class[2];
				paramClass[0] = Context.class;
				paramClass[1] = InnerOfficeService.class;
				Constructor cons = null;
				try {
					cons = c.getConstructor(paramClass);
				} catch (SecurityException e1) {
					e1.printStackTrace();
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				}

				if (cons == null) {
					return null;
				}

				Object[] argsObject = new Object[2];
				argsObject[0] = getContext();
				argsObject[1] = getInnerOfficeBinder();

				try {
					Object newInstance = cons.newInstance(argsObject);
					if (newInstance != null) {
						presentations = (PresentationsService) newInstance;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (ExceptionInInitializerError e) {
					e.printStackTrace();
				}
			}

			return presentations;
		}

		// Same lazy reflective build for the spreadsheet module, cached in workbooks.
		@Override
		public IWorkbooks getDeviceInfo() throws RemoteException {
			if (workbooks == null) {
				Class<?> c = null;

				ClassLoader cl = null;

				if (Platform.getMultiDexConfig() && !ArtMode.IS_VM_MULTIDEX_CAPABLE) {
					cl = IClassLoaderManager.getInstance().getSsClassLoader(classLoader);
				} else {
					cl = OfficeBridgeService.class.getClassLoader();
				}

				try {
					c = cl.loadClass(SPREADSHEET_SERVICE_CLASS);
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				} catch (ExceptionInInitializerError e2) {
					e2.printStackTrace();
				} catch (LinkageError e3) {
					e3.printStackTrace();
				}

				if (c == null) {
					return null;
				}

				Class[] paramClass = new Class[2];
				paramClass[0] = Context.class;
				paramClass[1] = InnerOfficeService.class;
				Constructor cons = null;
				try {
					cons = c.getConstructor(paramClass);
				} catch (SecurityException e1) {
					e1.printStackTrace();
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				}

				if (cons == null) {
					return null;
				}

				Object[] argsObject = new Object[2];
				argsObject[0] = getContext();
				argsObject[1] = getInnerOfficeBinder();

				try {
					Object newInstance = cons.newInstance(argsObject);
					if (newInstance != null) {
						workbooks = (IWorkbooks) newInstance;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (ExceptionInInitializerError e) {
					e.printStackTrace();
				}
			}

			return workbooks;
		}

		// Returns null rather than opening anything when the PDF documents object cannot be built.
		@Override
		public PdfDocument2 findPlugin(String path, String format) throws RemoteException {
			PdfDocuments printService = getPrintService();
			if (printService == null) {
				return null;
			}

			return printService.openDocument(path, format);
		}

		// Lazy reflective build for the PDF documents module through the PDF loader, cached in
		// pdfDocuments.
		@Override
		public PdfDocuments getPrintService() throws RemoteException {
			if (pdfDocuments == null) {
				Class<?> c = null;
				ClassLoader cl = null;

				if (Platform.getMultiDexConfig() && !ArtMode.IS_VM_MULTIDEX_CAPABLE) {
					cl = IClassLoaderManager.getInstance().getPdfClassLoader(classLoader);
				} else {
					cl = OfficeBridgeService.class.getClassLoader();
				}

				try {
					c = cl.loadClass(PDF_DOCUMENTS_SERVICE_CLASS);
				} catch (ClassNotFoundException e2) {
					e2.printStackTrace();
				} catch (ExceptionInInitializerError e2) {
					e2.printStackTrace();
				} catch (LinkageError e3) {
					e3.printStackTrace();
				}

				if (c == null) {
					return null;
				}

				// Single-parameter signature, so this module does not receive the inner binder.
				Class[] paramClass = new Class[1];
				paramClass[0] = Context.class;

				Constructor cons = null;
				try {
					cons = c.getConstructor(paramClass);
				} catch (SecurityException e1) {
					e1.printStackTrace();
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				}

				if (cons == null) {
					return null;
				}

				Object[] argsObject = new Object[1];
				argsObject[0] = getContext();

				try {
					Object newInstance = cons.newInstance(argsObject);
					if (newInstance != null) {
						pdfDocuments = (PdfDocuments) newInstance;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (ExceptionInInitializerError e) {
					e.printStackTrace();
				}
			}

			return pdfDocuments;
		}

		// Unlike connectPlugin, tracking is left as it is, so the opened document can be
		// registered through addDocument.
		@Override
		public ConnectionHandle connectModule(String path, String format, Intent param) throws RemoteException {
			return getPrimaryWindow().open(path, format, param);
		}

		// Copies the blank Word template asset over the target path, then opens it with an empty
		// format; an IOException is only logged and the open is still attempted.
		@Override
		public ConnectionHandle openConnection(String path, Intent param) throws RemoteException {
			AssetManager assets = getService().getAssets();
			try {
				InputStream open = assets.open("template/zh-CN/word/blank.doc");
				FileUtil.copyFile(open, path);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return connectModule(path, "", param);
		}

		// Opens through the spreadsheet object from getDeviceInfo, which builds it on first use.
		@Override
		public ModuleHandle openModule(String path, String format, Intent param) throws RemoteException {
			return getDeviceInfo().openWithIntent(path, format, param);
		}

		// Opens a workbook with tracking switched off, restoring the earlier flag afterwards, as
		// connectPlugin does for documents.
		@Override
		public ModuleHandle bindModule(String path, String format) throws RemoteException {
			boolean isDisplayViewEnabled = isDisplayViewEnabled();
			setDisplayViewEnabled(false);
			ModuleHandle handle = getDeviceInfo().openWithIntent(path, format, null);
			setDisplayViewEnabled(isDisplayViewEnabled);
			return handle;
		}

		// Creates the target file if it does not exist, copies the blank spreadsheet template into
		// it, then opens it with an empty format.
		@Override
		public ModuleHandle bind(String path, Intent param) throws RemoteException {
			AssetManager assets = getService().getAssets();
			try {
				InputStream open = assets.open("template/zh-CN/xls/blank.xls");
				if (!new File(path).exists()) {
					FileUtil.newFile(path);
				}
				FileUtil.copyFile(open, path);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return getDeviceInfo().openWithIntent(path, "", param);
		}

		// Opens a PDF reader through the reader manager built by openDocumentSession.
		@Override
		public PdfReaderService createExportTask(String path, String format, Intent param) throws RemoteException {
			return openDocumentSession().openReader(path, format, param);
		}

		// Creates the file if missing, copies the blank presentation template into it, then opens
		// it through shareDocument with an empty format.
		@Override
		public PresentationService createShareTarget(final String path, Intent param) throws RemoteException {
			AssetManager assets = getService().getAssets();
			try {
				InputStream open = assets.open("template/zh-CN/ppt/blank.pptx");
				File file = new File(path);
				if (!file.exists()) {
					FileUtil.newFile(path);
				}
				FileUtil.copyFile(open, path);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			final PresentationService projection = shareDocument(path, "", param);
			return projection;
		}

		// Builds the PDF reader manager with the PDF loader and caches it in pdfReaders,
		// separately from the pdfDocuments object.
		@Override
		public PdfReaderManager openDocumentSession() throws RemoteException {
			if (pdfReaders == null) {
				Class<?> c = null;
				ClassLoader cl = null;

				if (Platform.getMultiDexConfig() && !ArtMode.IS_VM_MULTIDEX_CAPABLE) {
					cl = IClassLoaderManager.getInstance().getPdfClassLoader(classLoader);
				} else {
					cl = OfficeBridgeService.class.getClassLoader();
				}

				try {
					c = cl.loadClass(PDF_READERS_SERVICE_CLASS);
				} catch (ClassNotFoundException e2) {
					e2.printStackTrace();
				} catch (ExceptionInInitializerError e2) {
					e2.printStackTrace();
				} catch (LinkageError e3) {
					e3.printStackTrace();
				}

				if (c == null) {
					return null;
				}

				Class[] paramClass = new Class[2];
				paramClass[0] = Context.class;
				paramClass[1] = InnerOfficeService.class;

				Constructor cons = null;
				try {
					cons = c.getConstructor(paramClass);
				} catch (SecurityException e1) {
					e1.printStackTrace();
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				}

				if (cons == null) {
					return null;
				}

				Object[] argsObject = new Object[2];
				argsObject[0] = getContext();
				argsObject[1] = getInnerOfficeBinder();

				try {
					Object newInstance = cons.newInstance(argsObject);
					if (newInstance != null) {
						pdfReaders = (PdfReaderManager) newInstance;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (ExceptionInInitializerError e) {
					e.printStackTrace();
				}
			}

			return pdfReaders;
		}

		// Stores the caller's array as is, replacing any earlier one.
		@Override
		public void sendData(byte[] bytes) {
			cachedBytes = bytes;
		}

		@Override
		public float getScale(float d, boolean isHorizontal) throws RemoteException {
			return isHorizontal ? MetricsUtil.pixel2point_y(d) : MetricsUtil.pixel2point_x(d);
		}
	};

	// ------------------------------------------------------------------------
	// ============================= inner function ===========================
	// ------------------------------------------------------------------------

	private Service getService() {
		return this.service;
	}

	private static String getTag() {
		return tag;
	}

	/**
	 * Application context, so module objects built by reflection do not hold on to the service
	 * instance itself.
	 */
	public final Context getApplicationContext() {
		return this.getService().getApplicationContext();
	}

	private Context getContext() {
		return getApplicationContext();
	}

	/**
	 * Writes the same field that the inner binder's setter writes, so both binders share one
	 * tracking flag; the returned value is the one just stored.
	 */
	private boolean setDisplayViewEnabled(boolean value) {
		displayViewEnabled = value;
		return value;
	}

	private boolean isDisplayViewEnabled() {
		return displayViewEnabled;
	}

	/**
	 * Lets the outer binder's methods call into the inner binder without a reference to the stub
	 * of their own.
	 */
	private InnerOfficeService.Stub getInnerOfficeBinder() {
		return innerOfficeBinder;
	}

	private OfficeService.Stub getOfficeBinder() {
		return officeBinder;
	}

}
