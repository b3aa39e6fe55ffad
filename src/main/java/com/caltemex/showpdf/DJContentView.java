/*
 * Shows one page of a document held by a DallaVexUtil core on a SurfaceView and lets the user pan,
 * pinch-zoom, write with pen or finger, place seals, and select, move, resize or edit notes. The
 * inner PageRenderThread owns the page bitmap and the scroll and zoom state. Callers and touch
 * handlers change that state and call notifyRender; the thread then wakes, recomputes the visible
 * layout, has the core draw into the attached bitmap and copies it to the surface. The thread is
 * started only in surfaceChanged, so a load done earlier queues a page change that runs once the
 * thread starts, and the busy flag set by loads is cleared after the first frame. Positions
 * exchanged with the core use a 0..50000 scale on each page axis, converted by toSealCoords and
 * sealToPixelPoint. The network helpers post form data to seal and license servers, and license
 * replies set licenseFlags, which gates the pen and seal actions.
 */
package com.caltemex.showpdf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ParseException;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.NetworkOnMainThreadException;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONException;
import org.json.JSONObject;

import hf.iOffice.helper.Base64Codec;
import app.cert.CryptoHelper;

import dallaVex.DallaVexUtil;

/**
 * All public fields are shared, unsynchronized, between the UI thread, the render thread and the
 * timer threads created in the gesture handlers.
 */
public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * These three paths are appended to the server base passed to requestSealList, requestPfx and
	 * requestSealInfo.
	 */
	public static String sealListPath = "/Seal/general/interface/AndroidGetSealList.jsp";
	public static String pfxPath = "/Seal/general/interface/AndroidGetPFX.jsp";
	public static String sealPath = "/Seal/general/interface/AndroidGetSeal.jsp";
	/**
	 * Static, so every view instance shares it; HttpRequestThread writes the reply here and the
	 * requesting method reads it after join returns.
	 */
	public static String lastHttpResult = "";
	public static String lastSignResult = "";
	public static final int DEFAULT_LIMIT = 20;
	public int downX;
	public int downY;
	public boolean longPressCanceled;
	/**
	 * Semicolon-separated hit-test answer from the core: field 0 is the node id, field 1 its type,
	 * and fields 4 to 7 its left, top, right and bottom in view pixels, the only fields read here.
	 */
	public String hitNodeInfo;
	public int viewNo;
	public boolean noteEditing;
	public EditText noteEditText;
	/**
	 * Starts as field 1 of hitNodeInfo, but type 10 is remapped through attribute 25 flags to 10,
	 * 1 or -1, and -1 makes the UP handler ignore the node.
	 */
	public int hitNodeType;
	public String selectedNode;
	public String sealInfo1;
	public String sealInfo2;
	public String sealInfo3;
	public int sealInfoMode;
	/**
	 * Each element is an int[] {x, y, width, height, page} in seal units; a touch strictly inside
	 * one on the current page is handed to the superclass instead of being handled here.
	 */
	public List popAreas;
	public Timer gestureTimer;
	public Timer pressTimer;
	/**
	 * MotionEvent tool type of the first pointer: 1 finger, 2 stylus, 4 eraser.
	 */
	public int toolType;
	/**
	 * Shared with PageRenderThread: 0 waits, 1 lays out and does a full draw, 2 stops the loop, 3
	 * switches page and refits, 4 lays out and does a draft draw.
	 */
	public int renderState;
	/**
	 * Snapshot of renderState taken under the thread lock; renderFrame uses it to choose between
	 * the full and the draft draw.
	 */
	public int renderMode;
	public PageRenderThread pageRenderer = null;
	/**
	 * A Thread can be started only once, so surfaceChanged checks this before starting the
	 * renderer.
	 */
	public boolean threadStarted = false;
	/**
	 * Set before an HttpRequestThread starts and cleared at the top of its loop, so each start
	 * performs exactly one request.
	 */
	public boolean requestPending = true;
	public Bundle extras = null;
	public boolean popupHit = false;
	public byte[] pendingBytes = null;
	public String extraInfo = "";
	/**
	 * Cleared on every finger-up and set again by the press timer after pressDelay milliseconds.
	 */
	public boolean tapReady = true;
	public int pressDelay = 500;
	public boolean gestureTimerActive = false;
	public boolean pressTimerActive = false;
	public int pointerCount = 0;
	/**
	 * 1 after loading from a path, 2 after loading from bytes, 3 after rendering a page through
	 * renderPageWithFlag.
	 */
	public int loadMode = 0;
	public final int defaultSealMode = 3;
	public boolean useFingerWrite = true;
	/**
	 * Read by fitPage: 0 fits the whole page, 1 fits the width, 2 fits the height.
	 */
	public int displayMode = 1;
	public boolean surfaceSeen = false;
	/**
	 * Touch mode: 0 idle, 1 pan, 2 pinch, 3 eraser stroke, 4 pen stroke, 5 place seal on
	 * finger-up, 6 and 7 pick nodes, 8 move a selected node, 9 resize it, 11 note editing, 12
	 * selection rectangle, 13 record start point only.
	 */
	public int currAction = 0;
	/**
	 * Holds the pen mode (3 or 4) across pinches and node moves so the finger-up handler can
	 * restore it; 6 is restored as 7.
	 */
	public int savedAction = 0;
	/**
	 * fitPage overwrites minZoom with the fitted zoom, so pinching can never shrink the page below
	 * its fitted size.
	 */
	public float minZoom = 0.0F;
	public float maxZoom = 3.0F;
	/**
	 * When set, the next surfaceChanged refits the page instead of only redrawing.
	 */
	public boolean screenChanged = false;
	public boolean draggingNote = false;
	public boolean resizingNote = false;
	public int popAreaIndex = -1;
	public Handler messageHandler = null;
	/**
	 * Reused for three things: the selection rectangle in mode 12, the start point in mode 13, and
	 * the position of the inline note editor; getLuruText returns it.
	 */
	public Rect touchRect = new Rect();
	public String activeNodeId = "";
	public String editTextValue = "";
	public boolean editTextShown = false;
	/**
	 * True when the last finger-up in modes 6 and 7 left no node selected.
	 */
	public boolean noNodeHit = true;
	/**
	 * With dragTurnPage set, dragging past a threshold turns the page; turnMode 0 turns vertically
	 * and 1 horizontally.
	 */
	public boolean dragTurnPage = false;
	public int turnMode = 0;
	public boolean panEnabled = true;
	public boolean zoomEnabled = true;
	public boolean gestureEnabled = true;
	public boolean zoomLocked = false;
	public Rect clipRect = null;
	public int highlightColor = Color.BLUE;
	public boolean showPageNumber = false;
	public boolean drawingSelection = false;
	public boolean longPressFired = false;
	public boolean watermarkEnabled = false;
	public String watermarkText = "";
	/**
	 * Pixel distance around a node's bottom-right corner that counts as the resize handle;
	 * drawNoteFrame also uses it as the handle's radius.
	 */
	public int hitSlop = 30;
	public String currentUser = "";
	/**
	 * Sizes in view pixels; insertNote converts them to seal units and moveNote keeps type-10
	 * notes at least minNoteWidth wide.
	 */
	public int minNoteWidth = 200;
	public int minNoteHeight = 100;
	public int maxNoteHeight = 280;
	/**
	 * 0 draws no frame, 1 draws a frame around selectedNode, 2 draws the frame with a resize
	 * handle.
	 */
	public int redrawMode = 0;
	/**
	 * Ids of nodes owned by sys_admin that the current user may still edit.
	 */
	public List editNodes = new ArrayList<>();
	public boolean noBackground = false;
	/**
	 * Bit 4 enables pen mode 4, bit 8 enables seal mode 5 and setSealInfo; the default 12 sets
	 * both, and a failed login sets 0.
	 */
	public int licenseFlags = 12;
	public boolean reversePageTurn = false;
	/**
	 * Set by every document load and cleared after the first frame is drawn or when the load
	 * fails; saves and loads return -99 while it is set.
	 */
	public boolean busy = false;
	/**
	 * Last pen style requested; applyPenStyle is called again with it after each zoom change and
	 * after the first frame of a load, so the stroke width follows the zoom.
	 */
	public int pendingPenSize = 0;
	public int pendingPenColor = 0;
	/**
	 * Wraps the native document; docHandle is its handle and stays at or below 0 while no document
	 * is open.
	 */
	public DallaVexUtil core;
	public SurfaceHolder surfaceHolder;
	public Context appContext;
	/**
	 * Posted with the system long-press timeout when a type-10 node is touched in modes 6 or 7; it
	 * selects that node and redraws it with a resize handle.
	 */
	public Runnable longPressRunnable;
	public String initPath;
	public int initArg1;
	public int initArg2;
	public int initArg3;

	/**
	 * The render thread is created here but only started in surfaceChanged, once the surface has a
	 * size.
	 */
	public DJContentView(Context context) {
		super(context);
		core = new DallaVexUtil();
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		pageRenderer = new PageRenderThread(surfaceHolder, core);
		appContext = context;
		setFocusable(true);
		longPressRunnable = new Runnable() {
			@Override
			public void run() {
				longPressFired = true;
				redrawMode = 2;
				selectedNode = activeNodeId;
				DJContentView.this.requestRedraw();
			}
		};
	}

	public DJContentView(Context context, AttributeSet set) {
		super(context, set);
		core = new DallaVexUtil();
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// A transparent pixel format together with on-top Z order lets the surface show as an
		// overlay on the views behind it.
		surfaceHolder.setFormat(-2);
		setZOrderOnTop(true);
		pageRenderer = new PageRenderThread(surfaceHolder, core);
		appContext = context;
		setFocusable(true);
		longPressRunnable = new Runnable() {
			@Override
			public void run() {
				longPressFired = true;
				redrawMode = 2;
				selectedNode = activeNodeId;
				DJContentView.this.requestRedraw();
			}
		};
	}

	/**
	 * Sets the renderer's background before rendering so renderWithFlag, with withBackground set,
	 * can mark it for use and tell the core not to clear it.
	 */
	public DJContentView(Context context, boolean setDragTurnPage, int page, int posX, int posY, boolean withBackground, Bitmap bitmap) {
		super(context);
		core = new DallaVexUtil();
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		this.loadMode = 3;
		pageRenderer = new PageRenderThread(surfaceHolder, core);
		appContext = context;
		this.initArg1 = page;
		this.initArg2 = posX;
		this.initArg3 = posY;
		setFocusable(true);
		pageRenderer.background = bitmap;
		// Renders straight away in the constructor; renderWithFlag also switches the touch mode to
		// pen mode 4.
		this.renderPageWithFlag(this.initArg1, this.initArg2, this.initArg3, withBackground);
		longPressRunnable = new Runnable() {
			@Override
			public void run() {
				longPressFired = true;
				redrawMode = 2;
				selectedNode = activeNodeId;
				DJContentView.this.requestRedraw();
			}
		};
	}

	public DJContentView(Context context, boolean setDragTurnPage, int page, int posX, int posY) {
		super(context);
		core = new DallaVexUtil();
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(-2);
		setZOrderOnTop(true);
		this.loadMode = 3;
		pageRenderer = new PageRenderThread(surfaceHolder, core);
		appContext = context;
		this.initArg1 = page;
		this.initArg2 = posX;
		this.initArg3 = posY;
		setFocusable(true);
		this.renderPageWithFlag(this.initArg1, this.initArg2, this.initArg3, false);
		longPressRunnable = new Runnable() {
			@Override
			public void run() {
				longPressFired = true;
				redrawMode = 2;
				selectedNode = activeNodeId;
				DJContentView.this.requestRedraw();
			}
		};
	}

	/**
	 * Loads the file at once; busy stays set and the queued page change waits until surfaceChanged
	 * starts the render thread.
	 */
	public DJContentView(Context context, String path) {
		super(context);
		this.initPath = path;
		this.loadMode = 1;
		this.core = new DallaVexUtil();
		this.surfaceHolder = this.getHolder();
		this.surfaceHolder.addCallback(this);
		this.pageRenderer = new PageRenderThread(this.surfaceHolder, this.core);
		this.appContext = context;
		this.setFocusable(true);
		this.loadDocument(this.initPath);
		this.initPath = "";
		longPressRunnable = new Runnable() {
			@Override
			public void run() {
				longPressFired = true;
				redrawMode = 2;
				selectedNode = activeNodeId;
				DJContentView.this.requestRedraw();
			}
		};
	}

	/**
	 * Like the four-argument page constructor, but keeps noBackground so frames skip the grey
	 * backdrop and the page gets a translucent white wash.
	 */
	public DJContentView(Context context, boolean setDragTurnPage, int page, int posX, int posY, boolean noBackground) {
		super(context);
		core = new DallaVexUtil();
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(-2);
		setZOrderOnTop(true);
		this.noBackground = noBackground;
		this.loadMode = 3;
		pageRenderer = new PageRenderThread(surfaceHolder, core);
		appContext = context;
		this.initArg1 = page;
		this.initArg2 = posX;
		this.initArg3 = posY;
		setFocusable(true);
		this.renderPageWithFlag(this.initArg1, this.initArg2, this.initArg3, false);
		longPressRunnable = new Runnable() {
			@Override
			public void run() {
				longPressFired = true;
				redrawMode = 2;
				selectedNode = activeNodeId;
				DJContentView.this.requestRedraw();
			}
		};
	}

	/**
	 * Loads from memory; pendingBytes is cleared afterwards so the view keeps no reference to the
	 * array.
	 */
	public DJContentView(Context context, byte[] data) {
		super(context);
		this.pendingBytes = data;
		this.loadMode = 2;
		this.core = new DallaVexUtil();
		this.surfaceHolder = this.getHolder();
		this.surfaceHolder.addCallback(this);
		this.pageRenderer = new PageRenderThread(this.surfaceHolder, this.core);
		this.appContext = context;
		this.setFocusable(true);
		this.loadDocumentBytes(data);
		this.pendingBytes = null;
		longPressRunnable = new Runnable() {
			@Override
			public void run() {
				longPressFired = true;
				redrawMode = 2;
				selectedNode = activeNodeId;
				DJContentView.this.requestRedraw();
			}
		};
	}

	private int getObjId() {
		return core.docHandle;
	}

	public String findTextEx(String text, int arg1, int arg2, int arg3, int arg4, int arg5) {
		return this.core.findTextEx(this.core.docHandle, text, arg1, arg2, arg3, arg4, arg5);
	}

	/**
	 * Writes an uncompressed 24-bit bitmap file pixel by pixel through getPixel, which is slow for
	 * large images; a null bitmap writes nothing.
	 */
	public final void saveBitmapAsBmp(Bitmap bmp, String path) {
		if (bmp == null) {
			return;
		}
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		// Each row takes rowBytes + width % 4 bytes; for width 5 that is 15 + 1 = 16 bytes per
		// row, so imageSize is 16 * height.
		int rowBytes = width * 3;
		int padding = width % 4;
		try {
			int imageSize = (padding + rowBytes) * height;
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(path);
			// A 14-byte file header and a 40-byte info header follow, which is why the pixel data
			// offset and the size adjustment are both 54.
			writeBmpWord(fos, 19778);
			writeBmpQuad(fos, imageSize + 54);
			writeBmpWord(fos, 0);
			writeBmpWord(fos, 0);
			writeBmpQuad(fos, 54L);
			writeBmpQuad(fos, 40L);
			writeBmpDword(fos, width);
			writeBmpDword(fos, height);
			writeBmpWord(fos, 1);
			writeBmpWord(fos, 24);
			writeBmpQuad(fos, 0L);
			writeBmpQuad(fos, 0L);
			writeBmpDword(fos, 0L);
			writeBmpDword(fos, 0L);
			writeBmpQuad(fos, 0L);
			writeBmpQuad(fos, 0L);
			// The buffer starts zeroed, so the extra bytes at the end of each row are written as
			// zeros.
			byte[] buffer = new byte[imageSize];
			int rowLen = rowBytes + width % 4;
			// BMP rows are stored bottom-up
			int row = height - 1;
			// y walks the source from the top while row walks the file buffer from the bottom.
			for (int y = 0; y < height; y++, row--) {
				int offset = 0;
				for (int x = 0; x < width; x++, offset += 3) {
					int color = bmp.getPixel(x, y);
					int idx = row * rowLen + offset;
					// Channels go out in blue, green, red order and alpha is dropped.
					buffer[idx] = (byte) Color.blue(color);
					buffer[idx + 1] = (byte) Color.green(color);
					buffer[idx + 2] = (byte) Color.red(color);
				}
			}
			fos.write(buffer);
			fos.flush();
			fos.close();
			return;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the current scroll back through setScrollPosition so its clamping and centering rules
	 * are applied again and a draft frame is queued.
	 */
	public void recenterPage() {
		float x = this.pageRenderer.scrollX + 0;
		float y = this.pageRenderer.scrollY + 0;
		this.pageRenderer.setScrollPosition((int) (x + 0.5), (int) (y + 0.5), true);
	}

	/**
	 * Waits 200 ms so a load that just finished has a chance to clear busy, then refuses with -99
	 * if it is still set.
	 */
	public int saveFile(String path) {
		try {
			Thread.sleep(200L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (busy) {
			return -99;
		}
		// The page bitmap is detached from the core before the native save.
		this.core.detachPageBmp(this.pageRenderer.pageBitmap, this.core.docHandle);
		return this.core.saveFile(this.core.docHandle, path);
	}

	/**
	 * Queues a full render (state 1) on the render thread; it does not draw on the calling thread.
	 */
	public void requestRedraw() {
		this.pageRenderer.notifyRender(false);
	}

	/**
	 * Unlike saveFile there is no wait and no busy check.
	 */
	public int saveFileEx(String path, int type) {
		this.core.detachPageBmp(this.pageRenderer.pageBitmap, this.core.docHandle);
		return this.core.saveFileEx(this.core.docHandle, path, type);
	}

	/**
	 * Converts a pixel length to seal units; 150 px at zoom 1.5 on a page 500 units wide gives 150
	 * / 1.5 / 500 * 50000 = 10000.
	 */
	public int pixelsToSealUnitsX(int pixels) {
		return (int) (pixels / pageRenderer.zoom / core.pageWidth * 50000.0F);
	}

	/**
	 * PNG is lossless, so the quality argument 50 has no effect.
	 */
	public final void saveBitmapAsPng(Bitmap bmp, String path) {
		try {
			FileOutputStream fos = new FileOutputStream(path);
			bmp.compress(Bitmap.CompressFormat.PNG, 50, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public int pixelsToSealUnitsY(int pixels) {
		return (int) (pixels / pageRenderer.zoom / core.pageHeight * 50000.0F);
	}

	/**
	 * Clears the node frame, then gates the licensed modes: with licenseFlags 4, action 4 is
	 * accepted but action 5 resets currAction to 0 and returns -2; action 4 without bit 4 returns
	 * -1.
	 */
	public int setCurrAction(int action) {
		redrawMode = 0;
		if (action != 4) {
			if (action == 5 && (licenseFlags & 8) != 8) {
				currAction = 0;
				return -2;
			}
		} else if ((licenseFlags & 4) != 4) {
			currAction = 0;
			return -1;
		}
		currAction = action;
		return 1;
	}

	public byte[] getAttachmentBytes(int attachmentIndex) {
		return this.core.getAttachData(this.core.docHandle, attachmentIndex);
	}

	/**
	 * Sets the key on every page as "Page<n>.<key>"; key Title on a three-page document sets
	 * Page1.Title, Page2.Title and Page3.Title. The result is 1 even for an empty map.
	 */
	public int setValuesForAllPages(Map<String, String> map) {
		int pageCount = core.pageCount;
		if (!map.isEmpty()) {
			for (String key : map.keySet()) {
				String value = map.get(key);
				for (int page = 1; page <= pageCount; page++) {
					pageRenderer.setValue("Page" + page + "." + key, value);
				}
			}
			return 1;
		}
		return 1;
	}

	/**
	 * Returns null when no document is open, the index is outside 0..pageCount-1, or neither a
	 * size nor a positive zoom is given.
	 */
	public Bitmap renderPageBitmap(int pageIndex, int widthPx, int heightPx, float zoom) {
		DallaVexUtil util = core;
		if (util.docHandle > 0 && pageIndex >= 0 && pageIndex <= util.pageCount - 1) {
			int outWidth;
			int outHeight;
			// With both bounds given, the smaller ratio wins so the page fits inside; a 600 x 800
			// page into 300 x 300 gives zoom 0.5 by width, 0.375 by height, so 0.375 and a 225 x
			// 300 result.
			if (widthPx > 0 && heightPx > 0) {
				float pageWidth = util.pageWidth;
				zoom = widthPx / pageWidth;
				float pageHeight = util.pageHeight;
				float hZoom = heightPx / pageHeight;
				if (hZoom < zoom) {
					zoom = hZoom;
				}
				outWidth = (int) (pageWidth * zoom);
				outHeight = (int) (pageHeight * zoom);
			} else if (widthPx > 0 && heightPx <= 0) {
				// Only a width: zoom comes from the width and the height follows the page's aspect
				// ratio.
				float pageWidth = util.pageWidth;
				zoom = widthPx / pageWidth;
				outWidth = (int) (pageWidth * zoom);
				outHeight = (int) (util.pageHeight * zoom);
			} else if (widthPx <= 0 && heightPx > 0) {
				// Only a height: zoom comes from the height and the width follows.
				float pageHeight = util.pageHeight;
				zoom = heightPx / pageHeight;
				outWidth = (int) (util.pageWidth * zoom);
				outHeight = (int) (pageHeight * zoom);
			} else {
				// No size: the passed zoom is used as is and must be positive.
				if (zoom <= 0.0F) {
					return null;
				}
				outWidth = (int) (util.pageWidth * zoom);
				outHeight = (int) (util.pageHeight * zoom);
			}
			Bitmap bmp = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
			bmp.setHasAlpha(true);
			// The core draws whatever page is current, so it is switched for this draw and
			// switched back afterwards.
			if (this.getCurrPage() != pageIndex) {
				this.core.setCurrentPage(pageIndex);
			}
			// Offsets 0, 0 and the full output size make the core draw the whole page into bmp
			// rather than the viewer's scrolled window.
			this.core.setAndroidPageInfo(this.core.docHandle, zoom, zoom, 0, 0, outWidth, outHeight);
			this.core.attachPageBmp(bmp, this.core.docHandle);
			this.core.drawAndroidPage(this.core.docHandle);
			this.core.detachPageBmp(bmp, this.core.docHandle);
			// Reattaching the viewer's bitmap makes the following frames draw into it again
			// instead of into the returned bitmap.
			this.core.attachPageBmp(this.pageRenderer.pageBitmap, this.core.docHandle);
			if (this.getCurrPage() != pageIndex) {
				this.core.setCurrentPage(this.getCurrPage());
			}
			return bmp;
		}
		return null;
	}

	/**
	 * Swaps red and blue before passing the colour on; 0xFF0000 becomes 0x0000FF.
	 */
	public int setPenColor(int penSize, int penColor) {
		int red = Color.red(penColor);
		int green = Color.green(penColor);
		return this.applyPenStyle(penSize, Color.rgb(Color.blue(penColor), green, red));
	}

	public final void saveCurrentPageAsPng(String pngPath) {
		saveBitmapAsPng(this.pageRenderer.pageBitmap, pngPath);
	}

	/**
	 * Remembers the style so renderFrame and setZoomAt can reapply it, then scales the size by the
	 * zoom; size 4 at zoom 1.5 becomes 6.
	 */
	public int applyPenStyle(int penSize, int penColor) {
		if (this.pendingPenSize != penSize) {
			this.pendingPenSize = penSize;
		}
		if (this.pendingPenColor != penColor) {
			this.pendingPenColor = penColor;
		}
		// Before the first fitPage the zoom is still -1, so the style is only stored and 1 is
		// returned.
		if (this.getCurrZoom() > 0.0F) {
			int effectiveSize = (int) (penSize * this.getCurrZoom());
			return this.core.setPenProperty(effectiveSize, penColor);
		}
		return 1;
	}

	/**
	 * Reads attribute 14 of the note whose index equals the note count, for the note list selected
	 * with -1 and 1; an empty string means there are no notes.
	 */
	public String getNoteValue(String attr) {
		int noteCount = this.core.getNoteNum(this.core.docHandle, -1, 1);
		if (noteCount < 1) {
			return "";
		}
		String note = this.core.getNoteByIndex(this.core.docHandle, noteCount, 1);
		return this.core.getValueEx(this.core.docHandle, note, 14, attr, 0, "");
	}

	public int setUserInfoEx(String name, int arg1, int arg2, String value) {
		return this.core.setUserInfoEx(this.core.docHandle, name, arg1, arg2, value);
	}

	/**
	 * Posts the device serial and extra data to the license endpoint; a verified license is stored
	 * in the app preferences and sets licenseFlags to 12.
	 */
	public String requestLicense(String server, String extra) throws IOException {
		SharedPreferences sharedPreferences = appContext.getSharedPreferences("djsignDemo", 0);
		String stored = sharedPreferences.getString("", "");
		System.out.println("" + stored);
		if (!stored.equals("") && !stored.startsWith("") && verifyLicense(stored) == 1) {
			return "";
		}
		String url = server + "/KeyAuth/manage/getLicAndriod.jsp";
		// Permits network access on the calling thread, because this method performs the blocking
		// connection itself, even on the main thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		String serial = getserialno();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setRequestMethod("POST");
		String postData = "machineInfo=" + URLEncoder.encode(serial, "UTF-8") + "" + URLEncoder.encode(extra, "UTF-8");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The body is URL-encoded ASCII, so its character count equals the byte count sent.
		connection.setRequestProperty("Content-Length", String.valueOf(postData.length()));
		connection.setDoOutput(true);
		OutputStream outputStream = connection.getOutputStream();
		outputStream.write(postData.getBytes());
		outputStream.flush();
		outputStream.close();
		int responseCode = connection.getResponseCode();
		// Any status other than 200 returns an error string starting with x- and ending with the
		// status code.
		if (responseCode != 200) {
			return "x-\u672a\u80fd\u751f\u6210\u6388\u6743,\u670d\u52a1\u5668\u8fd4\u56decode=" + responseCode;
		}
		InputStream inputStream = connection.getInputStream();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		while ((read = inputStream.read(buffer)) != -1) {
			stream.write(buffer, 0, read);
		}
		inputStream.close();
		stream.close();
		String response = new String(stream.toByteArray());
		if (response.equals("")) {
			if (verifyLicenseFor(serial, response) == 1) {
				return "";
			}
			return "x-\u672a\u80fd\u751f\u6210\u6388\u6743";
		}
		// Error replies start with android:x- or android:X-; otherwise the first 8 characters, the
		// length of android:, are dropped to get the license.
		if (!response.startsWith("android:x-") && !response.startsWith("android:X-")) {
			String license = response.substring(8);
			System.out.println("" + serial);
			System.out.println("" + license);
			int result = verifyLicenseFor(serial, license);
			if (result == 1) {
				licenseFlags = 12;
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("", license);
				editor.commit();
				return "";
			}
			// A failed verification returns the core's result code as text.
			return "" + result;
		}
		return response.substring(8);
	}

	public int setCoreValue(String key, String value) {
		return this.pageRenderer.setValue(key, value);
	}

	/**
	 * Same request as requestLicense, but nothing is stored: the verified license text itself is
	 * returned, or the verification code as text.
	 */
	public String fetchLicense(String server, String extra) throws IOException {
		String url = server + "/KeyAuth/manage/getLicAndriod.jsp";
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		String serial = getserialno();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setRequestMethod("POST");
		String postData = "machineInfo=" + URLEncoder.encode(serial, "UTF-8") + "" + URLEncoder.encode(extra, "UTF-8");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.setRequestProperty("Content-Length", String.valueOf(postData.length()));
		connection.setDoOutput(true);
		OutputStream outputStream = connection.getOutputStream();
		outputStream.write(postData.getBytes());
		outputStream.flush();
		outputStream.close();
		int responseCode = connection.getResponseCode();
		if (responseCode != 200) {
			return "x-\u672a\u80fd\u751f\u6210\u6388\u6743,\u670d\u52a1\u5668\u8fd4\u56decode=" + responseCode;
		}
		InputStream inputStream = connection.getInputStream();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		while ((read = inputStream.read(buffer)) != -1) {
			stream.write(buffer, 0, read);
		}
		inputStream.close();
		stream.close();
		String response = new String(stream.toByteArray());
		if (response.equals("")) {
			return "x-\u672a\u80fd\u751f\u6210\u6388\u6743";
		}
		if (response.startsWith("")) {
			return response;
		}
		System.out.println("" + serial);
		System.out.println("" + response);
		int result = verifyLicenseFor(serial, response);
		if (result == 1) {
			return response;
		}
		return "" + result;
	}

	public int setValueEx(String node, int type, int arg, String value) {
		return this.core.setValueEx(this.core.docHandle, node, type, arg, value);
	}

	public String getNextNote(String user, String note) {
		return this.core.getNextNote(this.core.docHandle, user, 0, note);
	}

	/**
	 * Same red and blue swap as setPenColor, returned without applying it.
	 */
	public int swapRedBlueChannels(int color) {
		int red = Color.red(color);
		int green = Color.green(color);
		return Color.rgb(Color.blue(color), green, red);
	}

	public String getNextUser(String user) {
		return this.core.getNextUser(this.core.docHandle, user, 0);
	}

	/**
	 * Undoes the last operation, or every operation, then rebuilds the page background so the next
	 * frame is drawn over a clean page.
	 */
	public void redrawPage(boolean undoAll) {
		if (undoAll) {
			this.core.undoAll(this.core.docHandle);
		} else {
			this.core.undo(this.core.docHandle);
		}
		Matrix matrix = new Matrix();
		if (this.pageRenderer.useBackground && this.pageRenderer.background != null) {
			// 不清理背景
			this.core.setValue(this.core.docHandle, "SET_DRAWPAGE_CLEARBK", "0");
			// Paints white and the background scaled to the draw width into the page bitmap, since
			// the core is told above not to clear it.
			Canvas canvas = new Canvas(this.pageRenderer.pageBitmap);
			float scale = (float) this.pageRenderer.drawWidth / this.pageRenderer.background.getWidth();
			matrix.setScale(scale, scale);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(this.pageRenderer.background, matrix, null);
			// The optional watermark is drawn about at the centre in large semi-transparent text.
			if (this.watermarkEnabled && !this.watermarkText.equals("")) {
				Paint paint = new Paint();
				paint.setAlpha(100);
				paint.setTextSize(160.0F);
				canvas.drawText(this.watermarkText, this.pageRenderer.pageBitmap.getWidth() / 2 - 80, this.pageRenderer.pageBitmap.getHeight() / 2 + 40, paint);
			}
		} else {
			matrix.setScale(1.0F, 1.0F);
		}
		// noBackground pages get a translucent white wash instead of a cleared background.
		if (this.noBackground) {
			this.core.setValue(this.core.docHandle, "SET_DRAWPAGE_CLEARBK", "0");
			new Canvas(this.pageRenderer.pageBitmap).drawARGB(200, 255, 255, 255);
		}
		this.requestRedraw();
	}

	public String getNoteByIndex(int index, int type) {
		return this.core.getNoteByIndex(this.core.docHandle, index, type);
	}

	/**
	 * Verifies against this device's serial; verifyLicenseFor does the same for a given serial.
	 */
	public int verifyLicense(String license) {
		return core.verifyLic(getserialno(), "STR:" + license);
	}

	public String getNodeData(String node) {
		return getValueEx(node, 27, "", 0, "");
	}

	public final int verifyLicenseFor(String serial, String license) {
		return core.verifyLic(serial, "STR:" + license);
	}

	/**
	 * The core answers with an errorcode string on failure, so parseInt throws
	 * NumberFormatException for an unknown node; getNodePage, getNodeWidth, getNodeX and getNodeY
	 * behave the same.
	 */
	public int getNodeHeight(String node) {
		return Integer.parseInt(this.core.getValueEx(this.core.docHandle, node, 9, "", 0, ""));
	}

	/**
	 * Cancels any native draw first so the thread is not stuck inside the core, then sets state 2
	 * under the thread's lock and wakes it; waits at most one second for it to end.
	 */
	public void stopRendering() {
		DallaVexUtil util = core;
		int handle = util.docHandle;
		if (handle > 0) {
			util.cancelDrawPage(handle);
		}
		Thread renderer = pageRenderer;
		if (renderer != null && renderer.isAlive()) {
			try {
				synchronized (pageRenderer) {
					renderState = pageRenderer.stateStop;
					pageRenderer.notify();
				}
				pageRenderer.join(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * -1 is passed as the first filter, as in getNoteValue.
	 */
	public int getNoteCount(int type) {
		return this.core.getNoteNum(this.core.docHandle, -1, type);
	}

	/**
	 * Writes the low four bytes little-endian; 54 is written as 36 00 00 00. writeBmpDword is
	 * identical.
	 */
	public final void writeBmpQuad(FileOutputStream fos, long value) throws IOException {
		fos.write(new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF),
				(byte) ((value >> 16) & 0xFF), (byte) ((value >> 24) & 0xFF)});
	}

	public int getNodePage(String node) {
		return Integer.parseInt(this.core.getValueEx(this.core.docHandle, node, 20, "", 0, ""));
	}

	public final void writeBmpDword(FileOutputStream fos, long value) throws IOException {
		fos.write(new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF),
				(byte) ((value >> 16) & 0xFF), (byte) ((value >> 24) & 0xFF)});
	}

	public String getNodeText(String node) {
		return getValueEx(node, 2, "", 0, "");
	}

	/**
	 * Writes the low two bytes little-endian.
	 */
	public final void writeBmpWord(FileOutputStream fos, int value) throws IOException {
		fos.write(new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)});
	}

	public int getNodeWidth(String node) {
		return Integer.parseInt(this.core.getValueEx(this.core.docHandle, node, 8, "", 0, ""));
	}

	/**
	 * Crops the bitmap horizontally to the columns holding any pixel other than opaque white (-1),
	 * keeps the full height, and scales the result to targetHeight; a wholly white bitmap gives
	 * null.
	 */
	public final Bitmap trimBlankBitmap(Bitmap bitmap, int threshold, int targetHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		boolean found = false;
		int left;
		leftScan:
		for (left = 0; left < width; left++) {
			for (int y = 0; y < height; y++) {
				if (pixels[width * y + left] != -1) {
					found = true;
					break leftScan;
				}
			}
		}
		// No ink at all leaves left at width, so it is reset to 0.
		if (left >= width) {
			left = 0;
		}
		boolean hasContent = true;
		rightScan:
		for (int right = width; ; right--) {
			if (right < left || right <= 0) {
				// Reaching left without a hit means the bitmap is blank when found is also false.
				hasContent = found;
				break;
			}
			for (int y = 0; y < height; y++) {
				if (pixels[width * y + right - 1] != -1) {
					width = right;
					break rightScan;
				}
			}
		}
		if (hasContent) {
			Bitmap cropped = Bitmap.createBitmap(bitmap, left, 0, width - left, height + 0);
			Matrix matrix = new Matrix();
			// The crop is scaled uniformly; ink in columns 50..149 of a 400 x 100 bitmap crops to
			// 100 x 100 and, for targetHeight 50, scales by 0.5 to 50 x 50.
			float scale = (float) targetHeight / height;
			matrix.postScale(scale, scale);
			Bitmap scaled = Bitmap.createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), matrix, true);
			cropped.recycle();
			return scaled;
		}
		return null;
	}

	public int getNodeX(String node) {
		return Integer.parseInt(this.core.getValueEx(this.core.docHandle, node, 6, "", 0, ""));
	}

	public int getNodeY(String node) {
		return Integer.parseInt(this.core.getValueEx(this.core.docHandle, node, 7, "", 0, ""));
	}

	// Seal coordinates span 0..50000 across the page
	public int[] toSealCoords(float x, float y) {
		// Touch at x 300 with destRect.left 100, viewRect.left and srcLeft 0, zoom 1 and page
		// width 500 gives (300 - 100) / 1 * 50000 / 500 = 20000; rounding adds 0.5 before
		// truncation.
		int[] coords = new int[2];
		double sealX = ((int) x - pageRenderer.destRect.left + pageRenderer.viewRect.left + pageRenderer.srcLeft) / pageRenderer.zoom * 50000.0F / core.pageWidth;
		double sealY = ((int) y - pageRenderer.destRect.top + pageRenderer.viewRect.top + pageRenderer.srcTop) / pageRenderer.zoom * 50000.0F / core.pageHeight;
		coords[0] = (int) (sealX + 0.5);
		coords[1] = (int) (sealY + 0.5);
		return coords;
	}

	/**
	 * The request runs on a new thread, but join blocks the caller until it ends, so the call is
	 * synchronous; the reply comes back through the static lastHttpResult.
	 */
	public String requestPfx(String userId, String sealServer) {
		String fullUrl = sealServer + pfxPath;
		requestPending = true;
		String postData;
		try {
			postData = "USER_ID=" + URLEncoder.encode(userId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			postData = "";
		}
		Thread httpThread = new HttpRequestThread(fullUrl, postData);
		httpThread.start();
		try {
			httpThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return lastHttpResult;
	}

	/**
	 * Inverse of toSealCoords without rounding: seal x 20000 with the same numbers gives 20000 /
	 * 50000 * 500 * 1 - 0 - 0 + 100 = 300.
	 */
	public final float[] sealToPixelPoint(int sealX, int sealY) {
		float[] point = new float[2];
		float pixelX = sealX / 50000.0F * core.pageWidth * pageRenderer.zoom - pageRenderer.srcLeft - pageRenderer.viewRect.left + pageRenderer.destRect.left;
		float pixelY = sealY / 50000.0F * core.pageHeight * pageRenderer.zoom - pageRenderer.srcTop - pageRenderer.viewRect.top + pageRenderer.destRect.top;
		point[0] = pixelX;
		point[1] = pixelY;
		return point;
	}

	/**
	 * Same blocking pattern as requestPfx, posting SEAL_ID.
	 */
	public String requestSealInfo(String sealId, String sealServer) {
		String fullUrl = sealServer + sealPath;
		requestPending = true;
		String postData;
		try {
			postData = "SEAL_ID=" + URLEncoder.encode(sealId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			postData = "";
		}
		Thread httpThread = new HttpRequestThread(fullUrl, postData);
		httpThread.start();
		try {
			httpThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return lastHttpResult;
	}

	/**
	 * Renders with the background flag off and marks the view as page-rendered.
	 */
	public int render(int vpNo, int resolutionLevel, int backgrdFlag) {
		loadMode = 3;
		return this.pageRenderer.renderWithFlag(vpNo, resolutionLevel, backgrdFlag, false);
	}

	/**
	 * Same blocking pattern, posting the user name as USER_ID.
	 */
	public String requestSealList(String userName, String sealServer) {
		String fullUrl = sealServer + sealListPath;
		String postData;
		try {
			postData = "USER_ID=" + URLEncoder.encode(userName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			postData = "";
		}
		requestPending = true;
		Thread httpThread = new HttpRequestThread(fullUrl, postData);
		httpThread.start();
		try {
			httpThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return lastHttpResult;
	}

	public int renderPageWithFlag(int vpNo, int resolutionLevel, int backgrdFlag, boolean withBackground) {
		return this.pageRenderer.renderWithFlag(vpNo, resolutionLevel, backgrdFlag, withBackground);
	}

	public Bitmap createBlankBitmap(int size) {
		return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Returns null, not an empty list, when the user has no notes; otherwise lists the notes whose
	 * attribute 12 is "10" and whose protection bit 0x1000 is clear.
	 */
	public List<String> getUnlockedHandwritings(String user) {
		String note = this.core.getNextNote(this.core.docHandle, user, 0, "");
		if (TextUtils.isEmpty(note)) {
			return null;
		}
		List<String> list = new ArrayList<>();
		while (!TextUtils.isEmpty(note)) {
			if ("10".equals(this.core.getValueEx(this.core.docHandle, note, 12, "", 0, ""))) {
				if ((Integer.parseInt(this.core.getValueEx(this.core.docHandle, note, 50, "", 0, "")) & 0x1000) != 4096) {
					list.add(note);
				}
			}
			note = this.core.getNextNote(this.core.docHandle, user, 0, note);
		}
		return list;
	}

	public String getValueEx(String node, int type, String arg1, int arg2, String arg3) {
		return this.core.getValueEx(this.core.docHandle, node, type, arg1, arg2, arg3);
	}

	/**
	 * Redraws into the live page bitmap from the calling thread with background clearing on, then
	 * crops it; the threshold argument is passed on unchanged.
	 */
	public Bitmap renderTrimmedBitmap(int threshold, int targetHeight) {
		this.core.setValue(this.core.docHandle, "SET_DRAWPAGE_CLEARBK", "1");
		this.core.drawAndroidPage(this.core.docHandle);
		return this.trimBlankBitmap(this.pageRenderer.pageBitmap, threshold, targetHeight);
	}

	/**
	 * Reads availMem from ActivityManager; the load methods use it to size the core's page image
	 * cache.
	 */
	public final long getAvailableMemory(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		return info.availMem;
	}

	public void setCurrentPage(int page) {
		pageRenderer.setCurrentPageIndex(page);
	}

	/**
	 * Walks users with getNextUser and, for each user, follows getNextNote from every collected
	 * note, appending non-empty results, so the notes list grows while it is being walked.
	 */
	public List<String> getAllNodeInfo() {
		List users = new ArrayList<>();
		List<String> notes = new ArrayList<>();
		String user = getNextUser("");
		if (user != null) {
			if (!"".equals(user)) {
				users.add(user);
			}
			String note = "";
			for (int i = 0; i < users.size(); i++) {
				user = getNextUser(user);
				if (!user.equals("")) {
					users.add(user);
				}
				note = getNextNote((String) users.get(i), note);
				if (!"".equals(note)) {
					notes.add(note);
					for (int j = 0; j < notes.size(); j++) {
						note = getNextNote((String) users.get(i), notes.get(j));
						if (!note.equals("")) {
							notes.add(note);
						}
					}
				}
			}
			return notes;
		}
		return notes;
	}

	public DallaVexUtil getCore() {
		return this.core;
	}

	public int getCurrAction() {
		return currAction;
	}

	/**
	 * The page index comes from the renderer, not the core, and is 0-based.
	 */
	public int getCurrPage() {
		return pageRenderer.currPage;
	}

	public float getCurrZoom() {
		return this.pageRenderer.zoom;
	}

	public byte[] getFile() {
		return this.core.getData(this.core.docHandle);
	}

	/**
	 * Removes every line break the encoder inserts, so the text is a single line.
	 */
	public String getFileBase64() {
		return Base64Codec.encode(this.core.getData(this.core.docHandle)).replaceAll("\r\n", "").replaceAll("\n", "").replaceAll("\r", "");
	}

	public Rect getLuruText() {
		return touchRect;
	}

	public float getMaxZoom() {
		return maxZoom;
	}

	public float getMinZoom() {
		return minZoom;
	}

	/**
	 * Redraws the current page with background clearing on, crops it to the pixels that are not
	 * opaque white, makes near-white pixels transparent, and returns the PNG as Base64.
	 */
	public String getNoBackPicPngBase64() {
		this.core.setValue(this.core.docHandle, "SET_DRAWPAGE_CLEARBK", "1");
		this.core.drawAndroidPage(this.core.docHandle);
		Bitmap page = this.pageRenderer.pageBitmap;
		int width = page.getWidth();
		int height = page.getHeight();
		int[] pixels = new int[width * height];
		page.getPixels(pixels, 0, width, 0, 0, width, height);
		boolean found = false;
		int left;
		// Left, top, right and bottom are each scanned inward until a row or column holds a
		// non-white pixel.
		leftScan:
		for (left = 0; left < width; left++) {
			for (int y = 0; y < height; y++) {
				if (pixels[width * y + left] != -1) {
					found = true;
					break leftScan;
				}
			}
		}
		if (left >= width) {
			left = 0;
		}
		int top;
		topScan:
		for (top = 0; top < height; top++) {
			for (int x = 0; x < width; x++) {
				if (pixels[width * top + x] != -1) {
					found = true;
					break topScan;
				}
			}
		}
		// A wholly white page resets top to 0, as left is reset above.
		if (top >= height) {
			top = 0;
		}
		int right;
		rightScan:
		for (right = width; right >= left && right > 0; right--) {
			for (int y = 0; y < height; y++) {
				if (pixels[width * y + right - 1] != -1) {
					found = true;
					break rightScan;
				}
			}
		}
		// If the right scan finds nothing, right falls back to the full width.
		if (right < left || right <= 0) {
			right = width;
		}
		bottomScan:
		for (int bottom = height; bottom >= top && bottom > 0; bottom--) {
			for (int x = 0; x < width; x++) {
				if (pixels[(bottom - 1) * width + x] != -1) {
					height = bottom;
					found = true;
					break bottomScan;
				}
			}
		}
		if (found) {
			// The subset bitmap from createBitmap is immutable, so a mutable copy is made before
			// setPixel is used.
			Bitmap bitmap = Bitmap.createBitmap(page, left, top, right - left, height - top).copy(Bitmap.Config.ARGB_8888, true);
			bitmap.setHasAlpha(true);
			int croppedWidth = bitmap.getWidth();
			int croppedHeight = bitmap.getHeight();
			for (int x = 0; x < croppedWidth; x++) {
				for (int y = 0; y < croppedHeight; y++) {
					int pixel = bitmap.getPixel(x, y);
					// white and near-white pixels become transparent
					if (pixel == -1 || isNearWhite(pixel)) {
						// 16777215 is white with alpha 0, so the pixel becomes fully transparent.
						bitmap.setPixel(x, y, 16777215);
					}
				}
			}
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
			return Base64Codec.encode(stream.toByteArray());
		}
		// Without any ink the whole page is encoded unchanged.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		page.compress(Bitmap.CompressFormat.PNG, 50, stream);
		return Base64Codec.encode(stream.toByteArray());
	}

	public String getNodes() {
		return this.core.copyNodes(this.core.docHandle);
	}

	public int getPageCount() {
		return this.core.pageCount;
	}

	/**
	 * Crops the current page bitmap like getNoBackPicPngBase64 but without redrawing and without
	 * making white transparent.
	 */
	public String getPngBase64() {
		Bitmap page = this.pageRenderer.pageBitmap;
		int width = page.getWidth();
		int height = page.getHeight();
		int[] pixels = new int[width * height];
		page.getPixels(pixels, 0, width, 0, 0, width, height);
		boolean found = false;
		int left;
		leftScan:
		for (left = 0; left < width; left++) {
			for (int y = 0; y < height; y++) {
				if (pixels[width * y + left] != -1) {
					found = true;
					break leftScan;
				}
			}
		}
		if (left >= width) {
			left = 0;
		}
		int top;
		topScan:
		for (top = 0; top < height; top++) {
			for (int x = 0; x < width; x++) {
				if (pixels[width * top + x] != -1) {
					found = true;
					break topScan;
				}
			}
		}
		if (top >= height) {
			top = 0;
		}
		int right;
		rightScan:
		for (right = width; right >= left && right > 0; right--) {
			for (int y = 0; y < height; y++) {
				if (pixels[width * y + right - 1] != -1) {
					found = true;
					break rightScan;
				}
			}
		}
		if (right < left || right <= 0) {
			right = width;
		}
		boolean hasContent = true;
		bottomScan:
		for (int bottom = height; ; bottom--) {
			if (bottom < top || bottom <= 0) {
				hasContent = found;
				break;
			}
			for (int x = 0; x < width; x++) {
				if (pixels[(bottom - 1) * width + x] != -1) {
					height = bottom;
					break bottomScan;
				}
			}
		}
		if (hasContent) {
			Bitmap bitmap = Bitmap.createBitmap(page, left, top, right - left, height - top);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
			return Base64Codec.encode(stream.toByteArray());
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		page.compress(Bitmap.CompressFormat.PNG, 50, stream);
		return Base64Codec.encode(stream.toByteArray());
	}

	public String getTempFileBase64() {
		return Base64Codec.encode(this.core.getAIPData(this.core.docHandle)).replaceAll("\r\n", "").replaceAll("\n", "").replaceAll("\r", "");
	}

	/**
	 * For each seal, parses its PKCS#7 data, takes the first signer and its certificate, verifies
	 * the signature with BouncyCastle, and requires the signed content to equal the core's hash
	 * data; any parse failure propagates as an exception.
	 */
	public List<Map<String, Object>> getVerifyInfo() throws Exception {
		List<Map<String, Object>> list = new ArrayList<>();
		String sealId = "";
		while (true) {
			sealId = this.core.getNextSeal(this.core.docHandle, sealId);
			if (sealId.equals("")) {
				return list;
			}
			Map<String, Object> map = new HashMap<>();
			byte[] sealP7 = this.core.getSealP7(this.core.docHandle, sealId);
			CMSSignedData data = new CMSSignedData(sealP7);
			SignerInformation information = (SignerInformation) data.getSignerInfos().getSigners().iterator().next();
			X509CertificateHolder holder = (X509CertificateHolder) data.getCertificates()
					.getMatches(information.getSID()).iterator().next();
			Certificate certificate = CertificateFactory.getInstance("")
					.generateCertificate(new ByteArrayInputStream(holder.getEncoded()));
			boolean verified = information.verify(certificate.getPublicKey(), new BouncyCastleProvider())
					&& Arrays.equals(this.core.getSealSignSHAData(this.core.docHandle, sealId),
					(byte[]) data.getSignedContent().getContent());
			// A seal whose info field 0 is not "0" is reported as failed even when the signature
			// checks out.
			if (!this.core.getSealInfo(this.core.docHandle, sealId, 0).equals("0")) {
				verified = false;
			}
			// Each map carries verifyRes as a Boolean and certInfo as the Certificate.
			map.put("verifyRes", verified);
			X509Certificate x509Certificate = (X509Certificate) certificate;
			map.put("certInfo", certificate);
			list.add(map);
		}
	}

	/**
	 * Uses the telephony device id and falls back to the Wi-Fi MAC address when that is missing;
	 * the result can be null when neither service answers.
	 */
	public String getserialno() {
		TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService("phone");
		String deviceId;
		if (telephonyManager != null) {
			deviceId = telephonyManager.getDeviceId();
		} else {
			deviceId = "";
		}
		if (deviceId == null || deviceId.equals("")) {
			WifiManager wifiManager = (WifiManager) appContext.getSystemService("wifi");
			if (wifiManager != null) {
				deviceId = wifiManager.getConnectionInfo().getMacAddress();
			}
		}
		System.out.println("serialno:" + deviceId);
		return deviceId;
	}

	/**
	 * Converts the note position to pixels, switches page if needed, and shifts the scroll when
	 * the point lies outside the view; setScrollPosition then clamps the result.
	 */
	public void scrollToNote(int page, int width, int height, int x, int y) {
		float[] point = sealToPixelPoint(x - width / 2, y + height / 2);
		if (page != getCurrPage()) {
			setCurrentPage(page);
		}
		int scrollX = pageRenderer.scrollX;
		int scrollY = pageRenderer.scrollY;
		int newY = point[1] > pageRenderer.viewHeight ? scrollY - ((int) point[1] - pageRenderer.viewHeight) : scrollY;
		int newX = -point[0] > pageRenderer.viewWidth ? scrollX - ((int) point[0] + pageRenderer.viewWidth) : scrollX;
		pageRenderer.setScrollPosition((int) (newX + 0.5), (int) (newY + 0.5), true);
	}

	public String loginOnline(String server, String userId) throws IOException {
		String url = server + "/Seal/general/interface/androidlogin.jsp";
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		String serial = getserialno();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setRequestMethod("POST");
		String postData = "" + URLEncoder.encode(serial, "UTF-8") + "&USER_ID=" + URLEncoder.encode(userId, "UTF-8");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.setRequestProperty("Content-Length", String.valueOf(postData.length()));
		connection.setDoOutput(true);
		OutputStream outputStream = connection.getOutputStream();
		outputStream.write(postData.getBytes());
		outputStream.flush();
		outputStream.close();
		int responseCode = connection.getResponseCode();
		if (responseCode != 200) {
			return "x-\u672a\u80fd\u751f\u6210\u6388\u6743,\u670d\u52a1\u5668\u8fd4\u56decode=" + responseCode;
		}
		InputStream inputStream = connection.getInputStream();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		while ((read = inputStream.read(buffer)) != -1) {
			stream.write(buffer, 0, read);
		}
		inputStream.close();
		stream.close();
		String response = new String(stream.toByteArray());
		if (response.equals("")) {
			return "x-\u672a\u80fd\u751f\u6210\u6388\u6743";
		}
		// A reply without the android: prefix is returned unchanged to the caller.
		if (!response.startsWith("android:")) {
			return response;
		}
		if (!response.startsWith("android:x-") && !response.startsWith("android:X-")) {
			// A success reply holds at least three ;-separated fields: field 1 is the license flag
			// value and field 2 the license text.
			String[] parts = response.substring(8).split(";");
			if (parts.length < 3) {
				return "";
			}
			int result = verifyLicenseFor(serial, parts[2]);
			if (result == 1) {
				// Only after the license verifies does it log into the document as userId with
				// method 2; the flags are applied only if that login returns 1.
				int loginResult = login(userId, 2, "");
				if (loginResult != 1) {
					return "" + loginResult;
				}
				licenseFlags = Integer.valueOf(parts[1]);
				return "";
			}
			// A license that does not verify clears every flag, so setCurrAction then refuses both
			// pen mode 4 and seal mode 5.
			licenseFlags = 0;
			return "" + result;
		}
		return response.substring(8);
	}

	/**
	 * Sends serial, user and the current time in milliseconds encrypted with CryptoHelper,
	 * decrypts the reply, and then handles it like loginOnline.
	 */
	public String loginEncrypted(String url, String userId) throws IOException {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		String serial = getserialno();
		long time = new Date().getTime();
		String plain = serial + ";" + userId + ";" + time + ";";
		String encrypted = new CryptoHelper().encrypt(plain.getBytes(""));
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setRequestMethod("POST");
		String postData = "encdata=" + encrypted;
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.setRequestProperty("Content-Length", String.valueOf(postData.length()));
		connection.setDoOutput(true);
		OutputStream outputStream = connection.getOutputStream();
		outputStream.write(postData.getBytes());
		outputStream.flush();
		outputStream.close();
		int responseCode = connection.getResponseCode();
		if (responseCode != 200) {
			return "x-\u672a\u80fd\u751f\u6210\u6388\u6743,\u670d\u52a1\u5668\u8fd4\u56decode=" + responseCode;
		}
		InputStream inputStream = connection.getInputStream();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		while ((read = inputStream.read(buffer)) != -1) {
			stream.write(buffer, 0, read);
		}
		inputStream.close();
		stream.close();
		String response = new String(stream.toByteArray());
		if (response.equals("")) {
			return "x-\u672a\u80fd\u751f\u6210\u6388\u6743";
		}
		System.out.println("" + response);
		String decrypted = new String(new CryptoHelper().decrypt(response), "");
		if (!decrypted.startsWith("android:")) {
			return decrypted;
		}
		if (!decrypted.startsWith("android:x-") && !decrypted.startsWith("android:X-")) {
			String[] parts = decrypted.substring(8).split(";");
			// The encrypted reply needs a fourth field, the echoed time.
			if (parts.length < 4) {
				return "";
			}
			// the server echoes the request time; a mismatch means the reply was altered
			if (Long.parseLong(parts[3]) != time) {
				return "x-\u6388\u6743\u8fc7\u7a0b\u51fa\u9519,\u6570\u636e\u88ab\u7be1\u6539";
			}
			int result = verifyLicenseFor(serial, parts[2]);
			if (result == 1) {
				int loginResult = login(userId, 2, "");
				if (loginResult != 1) {
					return "" + loginResult;
				}
				licenseFlags = Integer.valueOf(parts[1]);
				return "";
			}
			licenseFlags = 0;
			return "" + result;
		}
		return decrypted.substring(8);
	}

	public int insertEmbFile(String name, String path, int arg1, int arg2, int arg3) {
		return this.core.insertEmbFile(this.core.docHandle, name, path, arg1, arg2, arg3);
	}

	/**
	 * Places a type-13 note 10 px from the view's top-left, marks it free-size, and selects it
	 * with a resize handle.
	 */
	public void insertFreeSizeNote(String s) {
		float pos = 10;
		int[] xy = toSealCoords(pos, pos);
		// Setting minNoteHeight to 0 persists, so later insertNote calls no longer enforce a
		// minimum height.
		this.minNoteHeight = 0;
		insertNote(s, 13, pageRenderer.currPage, xy[0], xy[1], 10000, 1500);
		setCoreValue(s, ":PROP:FREESIZE:2");
		redrawMode = 2;
		selectedNode = s;
		activeNodeId = s;
		this.requestRedraw();
	}

	public int insertNote(String nodeId, int nodeType, int vpNo, int x, int y, int width, int height) {
		// Width and height both zero mean default width 8000, and x and y are passed through
		// unclamped.
		if (width == 0 && height == 0) {
			width = 8000;
		} else {
			// Pixel minimums are converted with page sizes of 793 and 1123 pixels; minNoteWidth
			// 200 gives 200 * 50000 / 793 = 12610 seal units.
			int minWidth = minNoteWidth;
			if (width < minWidth * 50000 / 793) {
				width = minWidth * 50000 / 793;
			}
			// 49990 is the right and bottom limit used for every clamp here.
			if (width > 49990) {
				width = 49990;
			}
			// A note that overflows the right edge is shifted left when it is already at the
			// minimum width, otherwise narrowed; x 45000 with width 12610 moves to x 37380.
			if (x + width >= 49990) {
				if (width <= minWidth * 50000 / 793) {
					x = 49990 - width;
				} else {
					width = 49990 - x;
				}
			}
			// minNoteHeight 100 gives 4452 units and maxNoteHeight 280 gives 12466 units; the
			// clamped height steers the y adjustment below.
			int minHeight = minNoteHeight;
			if (height < minHeight * 50000 / 1123) {
				height = minHeight * 50000 / 1123;
			}
			int maxHeight = maxNoteHeight;
			if (height > maxHeight * 50000 / 1123) {
				height = maxHeight * 50000 / 1123;
			}
			if (y + height >= 49990) {
				y = 49990 - height;
			}
			// The note is placed 700 units above the requested y, and x is kept at 10 or more.
			y -= 700;
			x = x <= 10 ? 10 : x;
		}
		// The core receives the adjusted width and a fixed height of 1500.
		return this.core.insertNote(this.core.docHandle, nodeId, nodeType, vpNo, x, y, width, 1500);
	}

	/**
	 * Same as insertFreeSizeNote but with node type 4 and no free-size property.
	 */
	public void insertNoteSimple(String s) {
		float pos = 10;
		int[] xy = toSealCoords(pos, pos);
		this.minNoteHeight = 0;
		insertNote(s, 4, pageRenderer.currPage, xy[0], xy[1], 10000, 1500);
		redrawMode = 2;
		selectedNode = s;
		activeNodeId = s;
		this.requestRedraw();
	}

	/**
	 * Passes position and size to the core without any clamping.
	 */
	public int insertNoteEx(String nodeId, int nodeType, int vpNo, int x, int y, int width, int height) {
		return this.core.insertNote(this.core.docHandle, nodeId, nodeType, vpNo, x, y, width, height);
	}

	/**
	 * Unless the image argument is inline STRDATA: data, it is treated as a directory and temp.bmp
	 * in it is used, the file saveTempBitmap writes.
	 */
	public int addSealFromBitmap(int vpNo, int posX, int posY, String imgPath, String userName, String sealUserNames, int sealMode) {
		String position = String.format("", vpNo, posX, posY);
		String users = !sealUserNames.equals("") ? userName + "" + sealUserNames : userName;
		String imagePath = !imgPath.startsWith("STRDATA:") ? imgPath + "/temp.bmp" : imgPath;
		int imgResult = this.core.setSealBmpData(this.core.docHandle, imagePath, 100);
		System.out.println("setSealBmpData:" + imgResult);
		this.core.setSealMode(this.core.docHandle, sealMode);
		return this.core.addSeal(this.core.docHandle, position, users, "AUTO_ADD_SEAL_FROM_PATH:");
	}

	/**
	 * An empty or null id is not protected; otherwise bit 0x1000 of attribute 50 decides.
	 */
	public boolean isNodeProtected(String node) {
		if (TextUtils.isEmpty(node)) {
			return false;
		}
		return (Integer.parseInt(this.core.getValueEx(this.core.docHandle, node, 50, "", 0, "")) & 0x1000) == 4096;
	}

	/**
	 * Returns -1 if the core rejects the image and -2 if the file cannot be read; otherwise the
	 * result of addSeal.
	 */
	public int addSealFromFile(String filePath, int mode, int drawX, int drawY, int width, int height) {
		try {
			FileInputStream inputStream = new FileInputStream(filePath);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			String base64 = Base64Codec.encode(buffer);
			int x = drawX + width / 2;
			int y = drawY + height / 2;
			// The seal is centred on the given box; page 0 and a box at 100, 50 sized 100 x 60
			// gives "0,150,0,80,".
			String position = getCurrPage() + "," + x + ",0," + y + ",";
			this.core.setSealMode(this.core.docHandle, 2);
			if (this.core.setSealBmpData(this.core.docHandle, "STRDATA:" + base64, 100) != 1) {
				return -1;
			}
			int result = this.core.addSeal(this.core.docHandle, position, "", "AUTO_ADD_SEAL_FROM_PATH");
			requestRedraw();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return -2;
		}
	}

	/**
	 * currentUser is compared with node owners (attribute 21) in the touch handlers.
	 */
	public int login(String userName, int loginMethod, String certId) {
		currentUser = userName;
		return this.pageRenderer.login(userName, loginMethod, certId);
	}

	/**
	 * Dispatches a touch by currAction: pop areas first, then note editing (11), node picking (6,
	 * 7), start point (13), selection rectangle (12), and everything else through
	 * PageRenderThread.handleTouch. Any exception sends message 10002 with arg1 1.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Once a pop area has been hit, every later event is consumed here until popupHit is
			// cleared.
			if (popupHit) {
				return true;
			}
			List areas = this.popAreas;
			if (areas != null && areas.size() > 0) {
				// Pop-area bounds are in seal units and compared strictly, so touches on an area's
				// edge do not count.
				int[] point = toSealCoords(event.getX(), event.getY());
				boolean inArea = false;
				for (int index = 0; index < this.popAreas.size(); index++) {
					int[] area = (int[]) this.popAreas.get(index);
					if (getCurrPage() == area[4] && area[0] < point[0] && point[0] < area[0] + area[2] && area[1] < point[1]
							&& point[1] < area[1] + area[3]) {
						popAreaIndex = index;
						inArea = true;
						break;
					}
				}
				if (inArea) {
					popupHit = true;
					return super.onTouchEvent(event);
				}
			}
			int action0 = currAction;
			String noteText = "";
			// Note editing mode: DOWN decides between resizing, dragging or selecting another
			// node, and MOVE carries out that decision.
			if (action0 == 11) {
				int masked = action & 0xff;
				touchHandling: {
					if (masked != 0) {
						// UP ends any drag or resize and redraws the selection with its handle.
						if (masked == 1) {
							redrawMode = 2;
							requestRedraw();
							draggingNote = false;
							resizingNote = false;
							return true;
						}
						if (masked != 2) {
							return true;
						}
					} else {
						// Without a selected node a DOWN is ignored.
						if (selectedNode.equals("")) {
							return true;
						}
						String widthValue = core.getValueEx(core.docHandle, selectedNode, 8, "", 0, "");
						String heightValue = core.getValueEx(core.docHandle, selectedNode, 9, "", 0, "");
						String xValue = core.getValueEx(core.docHandle, selectedNode, 6, "", 0, "");
						String yValue = core.getValueEx(core.docHandle, selectedNode, 7, "", 0, "");
						int nodeX = Integer.parseInt(xValue);
						int nodeY = Integer.parseInt(yValue);
						int nodeWidth = Integer.parseInt(widthValue);
						int nodeHeight = Integer.parseInt(heightValue);
						float[] topLeft = sealToPixelPoint(nodeX, nodeY);
						float[] bottomRight = sealToPixelPoint(nodeX + nodeWidth, nodeY + nodeHeight);
						int left = (int) topLeft[0];
						int top = (int) topLeft[1];
						int right = (int) bottomRight[0];
						int bottom = (int) bottomRight[1];
						// A page narrower than the view is drawn shifted right by scrollX, so that
						// shift is removed before hit-testing the core.
						if (pageRenderer.pageBmpWidth < pageRenderer.viewWidth) {
							hitNodeInfo = core.hitTest(core.docHandle, left + (right - left) / 2 - pageRenderer.scrollX, top + (bottom - top) / 2);
						} else {
							hitNodeInfo = core.hitTest(core.docHandle, (right - left) / 2 + left, (bottom - top) / 2 + top);
						}
						// Positive scrollX moves the node's bounds into view coordinates for the
						// comparisons below.
						if (pageRenderer.scrollX > 0) {
							left += pageRenderer.scrollX;
							right += pageRenderer.scrollX;
						}
						// Touching within hitSlop of the right edge, over the node's height,
						// starts a resize; type-3 nodes cannot be resized.
						if (hitNodeType != 3) {
							int slop = hitSlop;
							if (x >= right - slop && x <= right + slop && y >= top - slop && y <= slop + bottom) {
								resizingNote = true;
								pageRenderer.dragStartX = x;
								pageRenderer.dragStartY = y;
								pageRenderer.dragStartScrollX = pageRenderer.scrollX;
								pageRenderer.dragStartScrollY = pageRenderer.scrollY;
								redrawMode = 2;
								activeNodeId = selectedNode;
								break touchHandling;
							}
						}
						if (x >= left && x <= right && y >= top && y <= bottom) {
							pageRenderer.dragStartX = x;
							pageRenderer.dragStartY = y;
							pageRenderer.dragStartScrollX = pageRenderer.scrollX;
							pageRenderer.dragStartScrollY = pageRenderer.scrollY;
							draggingNote = true;
							activeNodeId = selectedNode;
						} else {
							// A DOWN outside the selected node hit-tests the page for another
							// node.
							if (pageRenderer.pageBmpWidth < pageRenderer.viewWidth) {
								hitNodeInfo = core.hitTest(core.docHandle, x - pageRenderer.scrollX, y);
							} else {
								hitNodeInfo = core.hitTest(core.docHandle, x, y);
							}
							if (!hitNodeInfo.startsWith("errorcode")) {
								String[] parts = hitNodeInfo.split(";");
								activeNodeId = parts[0];
								hitNodeType = Integer.parseInt(parts[1]);
								// Only nodes owned by currentUser can be taken; a type-10 node is
								// kept only when its flag 0x800000 is clear (it then counts as
								// type 1), and type-3 nodes are dropped.
								if (core.getValueEx(core.docHandle, activeNodeId, 21, "", 0, "").equals(currentUser)) {
									int type = hitNodeType;
									if (type == 10) {
										if ((Integer.parseInt(core.getValueEx(core.docHandle, activeNodeId, 25, "", 0, "")) & 0x800000)
												== 8388608) {
											hitNodeType = 10;
										} else {
											hitNodeType = 1;
										}
										if (hitNodeType != 1) {
											activeNodeId = "";
										}
									} else if (type == 3) {
										activeNodeId = "";
									}
								} else {
									activeNodeId = "";
								}
							} else {
								activeNodeId = "";
							}
							pageRenderer.dragStartX = x;
							pageRenderer.dragStartY = y;
							pageRenderer.dragStartScrollX = pageRenderer.scrollX;
							pageRenderer.dragStartScrollY = pageRenderer.scrollY;
							// When no other node can be taken, the previous selection is restored
							// and the event consumed.
							if (activeNodeId.equals("")) {
								activeNodeId = selectedNode;
								return true;
							}
							selectedNode = activeNodeId;
							String[] parts = hitNodeInfo.split(";");
							int hitLeft = Integer.parseInt(parts[4]);
							int hitTop = Integer.parseInt(parts[5]);
							int hitRight = Integer.parseInt(parts[6]);
							int hitBottom = Integer.parseInt(parts[7]);
							if (pageRenderer.scrollX > 0) {
								hitLeft += pageRenderer.scrollX;
								hitRight += pageRenderer.scrollX;
							}
							// The handle zone here extends twice hitSlop past the right and bottom
							// edges.
							if (hitNodeType != 3) {
								int slop = hitSlop;
								if (x >= hitRight - slop && x <= slop * 2 + hitRight && y >= hitTop - slop
										&& y <= slop * 2 + hitBottom) {
									resizingNote = true;
									redrawMode = 2;
									selectedNode = activeNodeId;
									break touchHandling;
								}
							}
							if (x >= hitLeft && x <= hitRight && y >= hitTop && y <= hitBottom) {
								draggingNote = true;
								selectedNode = activeNodeId;
							} else {
								draggingNote = false;
							}
						}
					}
				}
				// Runs on DOWN after the choice above and on every MOVE: no drag or resize pans
				// the page, a drag moves the node with a frame, a resize stretches it with a
				// handle.
				boolean dragging = draggingNote;
				if (!dragging && !resizingNote) {
					pageRenderer.dragPage(event);
				} else if (dragging) {
					String[] parts = hitNodeInfo.split(";");
					redrawMode = 1;
					pageRenderer.dragNote(event, parts);
				} else {
					String[] parts = hitNodeInfo.split(";");
					redrawMode = 2;
					pageRenderer.moveNote(event, parts, hitNodeType);
				}
				return true;
			}
			if (action0 == 6 || action0 == 7) {
				savedAction = action0;
				int masked = action & 0xff;
				if (masked != 0) {
					if (masked != 1) {
						// A finger that moves more than 20 px from the DOWN point cancels the
						// pending long press on a type-10 node.
						if (masked == 2 && !activeNodeId.equals("") && hitNodeType == 10) {
							boolean fired = longPressFired;
							if (!fired && !longPressCanceled && (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20)) {
								longPressCanceled = true;
								removeCallbacks(longPressRunnable);
							}
						}
					} else {
						// UP completes the touch rectangle and then acts on the node found at
						// DOWN.
						Rect rect = touchRect;
						rect.right = x;
						rect.bottom = y;
						int type = hitNodeType;
						// Type -1 nodes (flag 0x8000) are skipped entirely.
						if (type != -1) {
							// Any other non-10 node is selected, and it enters move mode 8 when
							// currentUser owns it.
							if (type != 10 && !activeNodeId.equals("")) {
								if (core.getValueEx(core.docHandle, activeNodeId, 21, "", 0, "").equals(currentUser)) {
									currAction = 8;
								}
								String[] parts = hitNodeInfo.split(";");
								pageRenderer.selectedParts = parts;
								if (hitNodeType == 3) {
									redrawMode = 1;
									selectedNode = activeNodeId;
									requestRedraw();
								} else {
									redrawMode = 2;
									selectedNode = activeNodeId;
									requestRedraw();
								}
								longPressFired = false;
								editTextShown = false;
								noNodeHit = false;
								return false;
							}
							// A type-10 node released before the long press fires opens the inline
							// editor if the user may edit it.
							removeCallbacks(longPressRunnable);
							if (!longPressFired && !activeNodeId.equals("")) {
								String[] parts = hitNodeInfo.split(";");
								pageRenderer.selectedParts = parts;
								String owner = core.getValueEx(core.docHandle, activeNodeId, 21, "", 0, "");
								// Editable means not protected and owned by currentUser, or owned
								// by sys_admin and listed in editNodes.
								if (!isNodeProtected(activeNodeId) && (owner.equals(currentUser) || owner.equals("sys_admin") && editNodes.contains(activeNodeId))) {
									String text = core.getValueEx(core.docHandle, activeNodeId, 2, currentUser, 0, "");
									if (hitNodeType == 10) {
										String widthValue = core.getValueEx(core.docHandle, activeNodeId, 8, "", 0, "");
										core.getValueEx(core.docHandle, activeNodeId, 9, "", 0, "");
										String xValue = core.getValueEx(core.docHandle, activeNodeId, 6, "", 0, "");
										String yValue = core.getValueEx(core.docHandle, activeNodeId, 7, "", 0, "");
										core.getValueEx(core.docHandle, activeNodeId, 17, "", 0, "");
										int top = Integer.parseInt(parts[5]);
										int bottom = Integer.parseInt(parts[7]);
										// Seal width to pixels: width 10000 on a page 600 wide at
										// zoom 1.5 gives 600 * 0.2 * 1.5 = 180 px.
										int editWidth = (int) (core.pageWidth * (Integer.parseInt(widthValue) / 50000.0F) * pageRenderer.zoom);
										float[] position = sealToPixelPoint(Integer.parseInt(xValue), Integer.parseInt(yValue));
										if (!text.startsWith("errorcode")) {
											noteText = text;
										}
										editTextValue = noteText;
										EditText editText = noteEditText;
										if (editText != null) {
											editText.setText(noteText);
											noteEditText.setWidth(editWidth);
											noteEditText.setHeight(bottom - top);
										}
										// touchRect now carries the editor's top-left and bottom;
										// its right edge keeps the UP x.
										Rect editRect = touchRect;
										editRect.left = (int) position[0];
										editRect.top = (int) position[1];
										editRect.bottom = (int) position[1] + bottom - top;
										editTextShown = true;
									}
								} else if (currAction == 6) {
									// In mode 6 a denied edit reports no node hit; in mode 7 it
									// clears the edit state instead.
									noNodeHit = true;
								} else {
									longPressFired = false;
									editTextShown = false;
									noNodeHit = false;
								}
								return false;
							}
							// After a long press, an owned node enters move mode 8.
							if (longPressFired) {
								if (core.getValueEx(core.docHandle, activeNodeId, 21, "", 0, "").equals(currentUser)) {
									currAction = 8;
								}
								longPressFired = false;
								editTextShown = false;
								noNodeHit = false;
							} else {
								noNodeHit = true;
							}
						}
					}
				} else {
					// DOWN resets the rectangle to the touch point and hit-tests the page.
					Rect rect = touchRect;
					rect.left = 0;
					rect.top = 0;
					rect.right = 0;
					rect.bottom = 0;
					rect.left = x;
					rect.top = y;
					editTextShown = false;
					noNodeHit = true;
					if (pageRenderer.pageBmpWidth < pageRenderer.viewWidth) {
						hitNodeInfo = core.hitTest(core.docHandle, x - pageRenderer.scrollX, y);
					} else {
						hitNodeInfo = core.hitTest(core.docHandle, x, y);
					}
					System.out.println("nodeInfos:" + hitNodeInfo);
					if (!hitNodeInfo.startsWith("errorcode")) {
						noNodeHit = false;
						downX = x;
						downY = y;
						longPressCanceled = false;
						String[] parts = hitNodeInfo.split(";");
						pageRenderer.touchX = x;
						pageRenderer.touchY = y;
						pageRenderer.selectedParts = parts;
						activeNodeId = parts[0];
						// Type 10 is remapped: flag 0x800000 keeps it as 10, flag 0x8000 makes it
						// -1, and anything else makes it 1.
						if ((hitNodeType = Integer.parseInt(parts[1])) == 10) {
							int flags = Integer.parseInt(core.getValueEx(core.docHandle, activeNodeId, 25, "", 0, ""));
							if ((flags & 0x800000) == 8388608) {
								hitNodeType = 10;
							} else if ((flags & 0x8000) == 32768) {
								hitNodeType = -1;
							} else {
								hitNodeType = 1;
							}
							// Nodes whose id starts with cover are handled as type 1 in mode 7.
							if (activeNodeId.startsWith("cover") && currAction == 7) {
								System.out.println("");
								hitNodeType = 1;
							}
							// Only type 10 schedules the long-press runnable.
							if (hitNodeType == 10) {
								postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
							}
						}
					} else {
						activeNodeId = "";
						editTextValue = "";
					}
				}
				return true;
			}
			// Mode 13 only records where the finger went down.
			if (action0 == 13) {
				savedAction = action0;
				if ((action & 0xff) == 0) {
					Rect rect = touchRect;
					rect.left = 0;
					rect.top = 0;
					rect.right = 0;
					rect.bottom = 0;
					rect.left = x;
					rect.top = y;
				}
				return true;
			}
			// Mode 12 draws a selection rectangle; drawingSelection makes drawPage outline
			// touchRect until the finger is lifted.
			if (action0 == 12) {
				savedAction = action0;
				int masked = action & 0xff;
				if (masked != 0) {
					if (masked == 1) {
						drawingSelection = false;
						Rect rect = touchRect;
						rect.right = x;
						rect.bottom = y;
						requestRedraw();
						return false;
					}
					if (masked == 2) {
						Rect rect = touchRect;
						rect.right = x;
						rect.bottom = y;
						requestRedraw();
					}
				} else {
					drawingSelection = true;
					Rect rect = touchRect;
					rect.left = 0;
					rect.top = 0;
					rect.right = 0;
					rect.bottom = 0;
					rect.left = x;
					rect.top = y;
				}
				return true;
			}
			// All remaining modes go to the render thread's gesture handler.
			PageRenderThread renderer = pageRenderer;
			if (renderer != null && renderer.handleTouch(event)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Handler handler = messageHandler;
			if (handler != null) {
				Message message = handler.obtainMessage();
				message.what = 10002;
				message.arg1 = 1;
				messageHandler.sendMessage(message);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Stores the seal data for insertSealAt and switches to mode 5, so the next finger-up places a
	 * seal, but only when license bit 8 is set; returns 1 or 0 to match.
	 */
	public int setSealInfo(String one, String two, String three, int sealMode) {
		this.sealInfo1 = one;
		this.sealInfo2 = two;
		this.sealInfo3 = three;
		this.sealInfoMode = sealMode;
		int resultCode;
		if ((this.licenseFlags & 8) == 8) {
			this.currAction = 5;
			resultCode = 1;
		} else {
			resultCode = 0;
		}
		return resultCode;
	}

	/**
	 * The page count is read back from the core because merging changes it.
	 */
	public int mergeDocument(String path, int mergeType) {
		int merged = this.core.mergeFile(this.core.docHandle, path, mergeType);
		this.core.pageCount = this.core.getPageCount(this.core.docHandle);
		new StringBuilder("core.numPages=").append(this.core.pageCount);
		return merged;
	}

	/**
	 * Inserts a seal at seal coordinates and reports through MSG_RENDER_DONE with arg1 1 on
	 * success and 0 on failure.
	 */
	public void renderSealImage(String info1, String info2, String info3, int sealMode, int vpNo, int centerX, int centerY) {
		synchronized (this) {
			boolean inserted = this.core.insertSeal(vpNo, centerX, centerY, info1, info2, info3, this.extraInfo, sealMode);
			Message msg = null;
			Handler handler = messageHandler;
			if (handler != null) {
				msg = handler.obtainMessage();
				msg.what = PageMessageCodes.MSG_RENDER_DONE;
			}
			if (inserted) {
				this.requestRedraw();
				if (msg != null) {
					Handler current = messageHandler;
					if (current != null) {
						msg.arg1 = 1;
						current.sendMessage(msg);
					}
				}
			} else {
				Handler current = messageHandler;
				if (current != null) {
					msg.arg1 = 0;
					current.sendMessage(msg);
				}
			}
			return;
		}
	}

	/**
	 * Each load refuses with -99 while another is pending; on success busy stays set until
	 * renderFrame finishes the first frame.
	 */
	public int loadDocument(String path) {
		if (this.busy) {
			return -99;
		}
		this.busy = true;
		int result = this.pageRenderer.loadPage(path);
		if (result <= 0) {
			this.busy = false;
		}
		return result;
	}

	/**
	 * Writes the fixed name temp.bmp that addSealFromBitmap reads from the same directory.
	 */
	public void saveTempBitmap(Bitmap bmp, String tempDir) {
		saveBitmapAsBmp(bmp, tempDir + "/temp.bmp");
	}

	public int loadDocumentAtPage(String path, int page) {
		if (this.busy) {
			return -99;
		}
		this.busy = true;
		int result = this.pageRenderer.loadPageAt(path, page);
		if (result <= 0) {
			this.busy = false;
		}
		return result;
	}

	/**
	 * Moves relative to the current page; the result is clamped to the document.
	 */
	public void scrollByPages(int pages) {
		pageRenderer.moveCurrentPage(pages);
	}

	public int loadDocumentBytes(byte[] data) {
		if (this.busy) {
			return -99;
		}
		this.busy = true;
		int result = this.pageRenderer.loadPageBytes(data);
		if (result <= 0) {
			this.busy = false;
		}
		return result;
	}

	/**
	 * Turns both panning and gestures on or off; handleTouch copies gestureEnabled into panEnabled
	 * on every DOWN and UP.
	 */
	public void setAllowGesture(boolean b) {
		panEnabled = b;
		gestureEnabled = b;
	}

	public void setChaoxie(boolean b) {
		watermarkEnabled = b;
	}

	public void setChaoxieContent(String s) {
		watermarkText = s;
	}

	/**
	 * Changes only the zoom value; no layout or redraw is queued.
	 */
	public void setDefaultZoom(float zoom) {
		pageRenderer.zoom = zoom;
	}

	public void setEditNodes(List set) {
		editNodes = set;
	}

	public void setEditTextNote(EditText note) {
		noteEditText = note;
	}

	public void setIsDragTurnPage(boolean b) {
		dragTurnPage = b;
	}

	public void setMaxZoom(float max) {
		maxZoom = max;
	}

	public void setMyhandler(Handler handler) {
		messageHandler = handler;
	}

	public void setPopAreas(List popAreas) {
		this.popAreas = popAreas;
	}

	public void setScreeanChange(boolean b) {
		screenChanged = b;
	}

	public void setUseFingerWrite(boolean use) {
		useFingerWrite = use;
	}

	public void setViewNo(int view) {
		viewNo = view;
	}

	/**
	 * -1 refits the page. Any other value is stored before setZoomAt runs, so its anchor
	 * arithmetic keeps the current scroll and only clamping moves the page.
	 */
	public void setZoom(float zoom) {
		if (zoom == -1.0F) {
			this.pageRenderer.zoom = zoom;
			this.pageRenderer.fitPage();
		} else {
			this.pageRenderer.zoom = zoom;
			this.pageRenderer.setZoomAt(zoom, new PointF(0.0F, 0.0F), true);
		}
	}

	/**
	 * Records the new surface size, starts the render thread the first time, and refits after a
	 * pending screen change.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.pageRenderer.setViewSize(width, height);
		if (!threadStarted) {
			threadStarted = true;
			this.pageRenderer.start();
		}
		if (this.screenChanged) {
			this.screenChanged = false;
			this.pageRenderer.zoom = -1.0F;
			this.pageRenderer.fitPage();
			return;
		}
		// The first call skips the redraw because the thread's start already draws; later size
		// changes queue a full render.
		if (this.surfaceSeen) {
			this.pageRenderer.notifyRender(false);
		}
		this.surfaceSeen = true;
	}

	/**
	 * Paints the fresh surface white with faint text until the render thread draws the page.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Canvas canvas = null;
		try {
			canvas = holder.lockCanvas(null);
			synchronized (holder) {
				canvas.drawColor(Color.WHITE);
				Paint paint = new Paint();
				paint.setAlpha(100);
				paint.setTextSize(30.0F);
				canvas.drawText("", canvas.getWidth() / 2 - 100, canvas.getHeight() / 2, paint);
			}
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Clears the whole canvas to transparent with PorterDuff CLEAR.
	 */
	public void clearCanvas(Canvas canvas) {
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(paint);
	}

	/**
	 * Same busy protocol as loadDocument, opening a temp file; the page bitmap is not reset here.
	 */
	public int loadDocumentPath(String path) {
		if (this.busy) {
			return -99;
		}
		this.busy = true;
		int result = this.pageRenderer.loadTempFile(path);
		if (result <= 0) {
			this.busy = false;
		}
		return result;
	}

	public int loadDocumentFromBytes(byte[] data) {
		if (this.busy) {
			return -99;
		}
		this.busy = true;
		int result = this.pageRenderer.loadTempBytes(data);
		if (result <= 0) {
			this.busy = false;
		}
		return result;
	}

	public String copyNodes() {
		return this.core.copyNodes(this.core.docHandle);
	}

	/**
	 * Pasting queues a full redraw; pasteNodesToArea does not.
	 */
	public int pasteNodes(String nodes) {
		int result = this.core.pasteNodes(this.core.docHandle, nodes);
		this.pageRenderer.notifyRender(false);
		return result;
	}

	public int deleteNode(String node) {
		return this.core.delNode(this.core.docHandle, node);
	}

	public int pasteNodesEx(String nodes, int arg1, int arg2, int arg3, int arg4, int arg5) {
		int result = this.core.pasteNodesEx(this.core.docHandle, nodes, arg1, arg2, arg3, arg4, arg5);
		this.pageRenderer.notifyRender(false);
		return result;
	}

	/**
	 * Attribute 120 names the linked node to delete; when there is none, 1 is returned without
	 * deleting anything.
	 */
	public int deleteNodeByValue(String value) {
		String nodeValue = this.core.getValueEx(this.core.docHandle, value, 120, "", 0, "");
		int delResult;
		if (!nodeValue.startsWith("errorcode")) {
			delResult = this.core.delNode(this.core.docHandle, nodeValue);
			this.requestRedraw();
		} else {
			delResult = 1;
		}
		return delResult;
	}

	public int pasteNodesToArea(String nodes, String area) {
		return this.core.pasteNodesToArea(this.core.docHandle, nodes, area);
	}

	/**
	 * Does nothing while a load is pending; otherwise recycles the page bitmap, so renderFrame
	 * creates a new one on the next frame.
	 */
	public void releasePageBitmap() {
		if (busy) {
			return;
		}
		if (core != null && pageRenderer.pageBitmap != null && core.docHandle > 0 && pageRenderer.pageBitmap != null) {
			pageRenderer.pageBitmap.recycle();
			pageRenderer.pageBitmap = null;
		}
		System.gc();
	}

	/**
	 * Null or empty input gives an empty string.
	 */
	public final String trimLastLine(String s) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		if (!s.endsWith("") && !s.endsWith("")) {
			return s;
		}
		return s.substring(0, s.lastIndexOf("\n"));
	}

	public String findText(String text, int arg1, int arg2, int arg3, int arg4) {
		return this.core.findText(this.core.docHandle, text, arg1, arg2, arg3, arg4);
	}

	/**
	 * Color.rgb sets alpha to 0xFF, which makes the int negative, so the alpha byte is masked off;
	 * packRgb(255, 0, 0) gives 0xFF0000.
	 */
	public int packRgb(int red, int green, int blue) {
		int rgb = Color.rgb(red, green, blue);
		return rgb < 0 ? rgb & 0xffffff : rgb;
	}

	public int check(String s) {
		return 0;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * True when red, green and blue are all at least 220; alpha is ignored.
	 */
	public final boolean isNearWhite(int color) {
		return (0xff0000 & color) >> 16 >= 220 && (0xff00 & color) >> 8 >= 220 && (color & 0xff) >= 220;
	}

	/**
	 * Message what values sent to messageHandler; 10002 for touch errors and 10005 for page turns
	 * are written inline.
	 */
	public interface PageMessageCodes {
		int MSG_RENDER_DONE = 10001;
		int MSG_PAGE_CHANGED = 10003;
	}

	/**
	 * Render loop and gesture engine: it holds scroll, zoom and the page bitmap, waits on its own
	 * monitor for work, and has the core draw the visible window of the page into the bitmap.
	 */
	public class PageRenderThread extends Thread {
		public int currPage;
		public int viewWidth;
		public int viewHeight;
		public Bitmap pageBitmap;
		public int scrollX;
		/**
		 * Position of the page's top-left in the view; negative when scrolled into a page larger
		 * than the view, positive when a smaller page is centred.
		 */
		public int scrollY;
		/**
		 * Size of the whole page at the current zoom, which may exceed the view.
		 */
		public int pageBmpWidth;
		public int pageBmpHeight;
		public float touchX;
		public float touchY;
		public float prevTouchX;
		public float prevTouchY;
		public float pinchBaseDist;
		public float dragStartX;
		public float dragStartY;
		public float dragStartScrollX;
		public float dragStartScrollY;
		public float pinchBaseZoom;
		/**
		 * -1 means not yet fitted; fitPage replaces it.
		 */
		public float zoom = -1.0F;
		public PointF pinchCurMid = new PointF();
		public PointF pinchLastMid = new PointF();
		/**
		 * True only while run() is blocked in wait, so notify is called only when the thread needs
		 * waking.
		 */
		public boolean waitingForWork = false;
		public final int stateWait = 0;
		public final int stateLayout = 1;
		public final int stateStop = 2;
		public final int stateDraw = 4;
		/**
		 * Size of the visible window and of pageBitmap, at most the view size.
		 */
		public int drawWidth = 0;
		public int drawHeight = 0;
		/**
		 * Offset of the visible window inside the full zoomed page, passed to the core with every
		 * frame.
		 */
		public int srcLeft = 0;
		public int srcTop = 0;
		/**
		 * The first two pen repaints copy the whole visible page, later ones only the dirty area.
		 */
		public int redrawCount = 0;
		public boolean useBackground = false;
		public Bitmap background = null;
		public String[] selectedParts = null;
		public SurfaceHolder holder;
		public DallaVexUtil core;
		public PointF pinchStartMid;
		/**
		 * viewRect is the source rectangle inside pageBitmap and destRect the target on the
		 * surface.
		 */
		public Rect viewRect;
		public RectF destRect;

		public PageRenderThread(SurfaceHolder holder, DallaVexUtil core) {
			this.holder = holder;
			this.core = core;
			this.pinchStartMid = new PointF(0.0F, 0.0F);
			this.viewRect = new Rect(0, 0, 0, 0);
			this.destRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
		}

		/**
		 * Converts the view point to seal units as toSealCoords does and inserts the stored seal
		 * data there on the current page.
		 */
		public void insertSealAt(float x, float y) {
			float adjustedX = x - destRect.left + viewRect.left + srcLeft;
			double sealX = adjustedX / zoom * 50000.0F / core.pageWidth;
			double sealY = (y - destRect.top + viewRect.top + srcTop) / zoom * 50000.0F / core.pageHeight;
			core.insertSeal(currPage, (int) (sealX + 0.5), (int) (sealY + 0.5), sealInfo1, sealInfo2, sealInfo3, extraInfo, sealInfoMode);
		}

		/**
		 * Integer.MIN_VALUE jumps to the first page, Integer.MAX_VALUE to the last, and any other
		 * value is a relative step clamped to the document; from page 2 of 5, +10 lands on page 4.
		 */
		public synchronized void moveCurrentPage(int direction) {
			renderState = 3;
			if (direction == Integer.MIN_VALUE) {
				currPage = 0;
			} else if (direction == Integer.MAX_VALUE) {
				currPage = core.pageCount - 1;
			} else {
				if ((currPage += direction) < 0) {
					currPage = 0;
				}
				if (currPage > core.pageCount - 1) {
					currPage = core.pageCount - 1;
				}
			}
			// Setting state 3 makes the thread switch page and refit when it wakes.
			if (waitingForWork) {
				waitingForWork = false;
				notify();
			}
		}

		/**
		 * Derives the visible window from scroll and sizes; with view 1000, page 600 and scrollX
		 * 200, srcLeft is 0, drawWidth 600 and destRect runs from 200 to 800 on screen.
		 */
		public final void computeLayout() {
			drawWidth = pageBmpWidth;
			drawHeight = pageBmpHeight;
			srcLeft = -scrollX;
			srcTop = -scrollY;
			if (srcLeft < 0) {
				srcLeft = 0;
			}
			// A page wider than the view is drawn only view-wide; with page 1500, view 1000 and
			// scrollX -200, srcLeft is 200 and destRect spans 0..1000.
			if (pageBmpWidth > viewWidth) {
				drawWidth = viewWidth;
			}
			viewRect.left = 0;
			// If the window would run past the page's right edge, srcLeft is pulled back and the
			// overshoot moves into viewRect.left.
			if (srcLeft + drawWidth > pageBmpWidth) {
				viewRect.left = srcLeft + drawWidth - pageBmpWidth + 0;
				srcLeft = pageBmpWidth - drawWidth;
			}
			if (srcTop < 0) {
				srcTop = 0;
			}
			if (pageBmpHeight > viewHeight) {
				drawHeight = viewHeight;
			}
			viewRect.top = 0;
			if (srcTop + drawHeight > pageBmpHeight) {
				viewRect.top = 0 + (srcTop + drawHeight - pageBmpHeight);
				srcTop = pageBmpHeight - drawHeight;
			}
			// Positive scroll is screen margin, so the destination starts there; negative scroll
			// is already covered by srcLeft.
			if ((destRect.left = scrollX) < 0.0F) {
				destRect.left = 0.0F;
			}
			if ((destRect.top = scrollY) < 0.0F) {
				destRect.top = 0.0F;
			}
			destRect.right = destRect.left + drawWidth;
			viewRect.right = viewRect.left + drawWidth;
			// Both rectangles are trimmed so neither passes the view's right or bottom edge.
			if (viewRect.right > viewWidth) {
				destRect.right -= viewRect.right - viewWidth;
				viewRect.right = viewWidth;
			}
			if (destRect.right > viewWidth) {
				viewRect.right = (int) (viewRect.right - (destRect.right - viewWidth));
				destRect.right = viewWidth;
			}
			destRect.bottom = destRect.top + drawHeight;
			viewRect.bottom = viewRect.top + drawHeight;
			if (viewRect.bottom > viewHeight) {
				destRect.bottom -= viewRect.bottom - viewHeight;
				viewRect.bottom = viewHeight;
			}
			if (destRect.bottom > viewHeight) {
				viewRect.bottom = (int) (viewRect.bottom - (destRect.bottom - viewHeight));
				destRect.bottom = viewHeight;
			}
		}

		/**
		 * Copies pageBitmap onto the canvas, then adds the page label and the selection outline
		 * when they are enabled.
		 */
		public void drawPage(Canvas canvas) {
			if (canvas != null && pageBitmap != null) {
				if (!noBackground) {
					// The grey fills the margins around a page smaller than the view.
					canvas.drawRGB(128, 128, 128);
				}
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				canvas.drawBitmap(pageBitmap, viewRect, destRect, paint);
				if (showPageNumber) {
					Paint textPaint = new Paint();
					// The label is 1-based; the third page of ten reads 3/10.
					String pageInfo = (DJContentView.this.getCurrPage() + 1) + "/" + DJContentView.this.getPageCount();
					textPaint.setAntiAlias(true);
					textPaint.setColor(Color.DKGRAY);
					canvas.drawRect(0.0F, 100.0F, textPaint.measureText(pageInfo) + 30.0F, 125.0F, textPaint);
					textPaint.setColor(Color.WHITE);
					textPaint.setTextSize(18.0F);
					canvas.drawText(pageInfo, 10.0F, 120.0F, textPaint);
				}
				if (drawingSelection) {
					Paint rectPaint = new Paint();
					rectPaint.setColor(highlightColor);
					rectPaint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(touchRect.left, touchRect.top, touchRect.right, touchRect.bottom, rectPaint);
				}
			}
		}

		/**
		 * The offset is measured from the drag start and added to bounds captured then, so each
		 * MOVE sets an absolute position rather than adding increments.
		 */
		public void dragNote(MotionEvent event, String[] parts) {
			float offsetX = event.getX() - dragStartX;
			float offsetY = event.getY() - dragStartY;
			int left = Integer.parseInt(parts[4]) + (int) offsetX;
			int top = Integer.parseInt(parts[5]) + (int) offsetY;
			Integer.parseInt(parts[6]);
			Integer.parseInt(parts[7]);
			core.setNotePos(core.docHandle, parts[0], left, top, 0, 0);
			DJContentView.this.requestRedraw();
		}

		/**
		 * Draws a draft frame now and schedules a full one 100 ms later; each new MOVE cancels the
		 * previous timer, so the full draw happens only once the finger rests.
		 */
		public void dragPage(MotionEvent event) {
			final float newX = dragStartScrollX + event.getX() - dragStartX;
			final float newY = dragStartScrollY + event.getY() - dragStartY;
			setScrollPosition((int) (newX + 0.5), (int) (newY + 0.5), true);
			if (gestureTimerActive) {
				gestureTimer.cancel();
				gestureTimerActive = false;
			}
			gestureTimer = new Timer();
			gestureTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					setScrollPosition((int) (newX + 0.5), (int) (newY + 0.5), false);
					gestureTimer.cancel();
					gestureTimerActive = false;
				}
			}, 100L);
			gestureTimerActive = true;
		}

		/**
		 * Hands one pen sample to the core in page-bitmap coordinates and repaints the area the
		 * core reports as changed.
		 */
		public void drawPenPoint(float x, float y, int command, int level) {
			float offsetX = destRect.left - viewRect.left;
			float offsetY = destRect.top - viewRect.top;
			// destRect minus viewRect is where the bitmap sits on screen, so subtracting it
			// converts view coordinates; adding 0.5 rounds.
			int[] bounds = core.drawPen(core.docHandle, command, x - offsetX + 0.5F, y - offsetY + 0.5F, level);
			int left = -1;
			int top;
			int right;
			int bottom;
			if (bounds != null && bounds.length == 4) {
				left = bounds[0];
				top = bounds[1];
				right = bounds[2];
				bottom = bounds[3];
			} else {
				bottom = -1;
				top = -1;
				right = -1;
			}
			new Rect(left, top, right, bottom);
			int dx = (int) offsetX;
			int dy = (int) offsetY;
			// The dirty rectangle is moved back to screen coordinates so only that part of the
			// surface is locked.
			Rect dirty = new Rect(left + dx, top + dy, right + dx, bottom + dy);
			Canvas canvas = null;
			// In eraser mode 3 the whole surface is repainted instead of the dirty area.
			if (currAction != 3) {
				try {
					canvas = holder.lockCanvas(dirty);
					synchronized (holder) {
						if (canvas != null) {
							Rect src = new Rect(dirty.left - dx, dirty.top - dy, dirty.right - dx, dirty.bottom - dy);
							if (++redrawCount > 2) {
								canvas.drawBitmap(pageBitmap, src, dirty, null);
							} else {
								canvas.drawBitmap(pageBitmap, viewRect, destRect, null);
							}
						}
					}
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
				return;
			}
			try {
				canvas = holder.lockCanvas(null);
				synchronized (holder) {
					drawPage(canvas);
				}
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}

		/**
		 * Sends every batched historical sample of a MOVE with its pressure, merges the reported
		 * bounds into one dirty rectangle with -1 meaning none yet, and repaints once.
		 */
		public void drawPenHistory(MotionEvent event, int command) {
			int historySize = event.getHistorySize();
			float offsetX = destRect.left - viewRect.left;
			float offsetY = destRect.top - viewRect.top;
			int minX = -1;
			int minY = -1;
			int maxX = -1;
			int maxY = -1;
			for (int index = 0; index < historySize; index++) {
				float x = event.getHistoricalX(index);
				float y = event.getHistoricalY(index);
				float pressure = event.getHistoricalPressure(index);
				int[] bounds = core.drawPen(core.docHandle, command, x - offsetX + 0.5F, y - offsetY + 0.5F,
						pressureToPen(pressure));
				if (bounds != null && bounds.length == 4) {
					if (minX == -1) {
						minX = bounds[0];
					} else if (minX > bounds[0]) {
						minX = bounds[0];
					}
					if (minY == -1) {
						minY = bounds[1];
					} else if (minY > bounds[1]) {
						minY = bounds[1];
					}
					if (maxX == -1) {
						maxX = bounds[2];
					} else if (maxX < bounds[2]) {
						maxX = bounds[2];
					}
					if (maxY == -1) {
						maxY = bounds[3];
					} else if (maxY < bounds[3]) {
						maxY = bounds[3];
					}
				}
			}
			new Rect(minX, minY, maxX, maxY);
			int dx = (int) offsetX;
			int dy = (int) offsetY;
			Rect dirty = new Rect(minX + dx, minY + dy, maxX + dx, maxY + dy);
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas(dirty);
				synchronized (holder) {
					if (canvas != null) {
						Rect src = new Rect(dirty.left - dx, dirty.top - dy, dirty.right - dx, dirty.bottom - dy);
						if (++redrawCount > 2) {
							canvas.drawBitmap(pageBitmap, src, dirty, null);
						} else {
							canvas.drawBitmap(pageBitmap, viewRect, destRect, null);
						}
					}
				}
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}

		/**
		 * Draws into pageBitmap itself, so the frame appears when drawPage copies the bitmap; the
		 * handle is a circle of radius hitSlop at the bottom-right corner.
		 */
		public void drawNoteFrame(int left, int top, int right, int bottom, boolean withHandle) {
			Canvas canvas = new Canvas(pageBitmap);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setAlpha(125);
			paint.setColor(highlightColor);
			Rect rect = new Rect();
			rect.left = left - 2;
			rect.top = top - 2;
			rect.right = right + 2;
			rect.bottom = bottom + 2;
			float x1 = left;
			float y1 = top;
			float x2 = right;
			canvas.drawLine(x1, y1, x2, y1, paint);
			float y2 = bottom;
			canvas.drawLine(x1, y1, x1, y2, paint);
			canvas.drawLine(x1, y2, x2, y2, paint);
			canvas.drawLine(x2, y1, x2, y2, paint);
			if (withHandle) {
				RectF oval = new RectF();
				oval.left = right - hitSlop;
				oval.top = bottom - hitSlop;
				oval.right = hitSlop + right;
				oval.bottom = hitSlop + bottom;
				canvas.drawOval(oval, paint);
			}
			if (currAction == 11) {
				String linkedNode = core.getValueEx(core.docHandle, selectedNode, 120, "", 0, "");
				if (!linkedNode.startsWith("errorcode")) {
					String widthValue = core.getValueEx(core.docHandle, linkedNode, 8, "", 0, "");
					String heightValue = core.getValueEx(core.docHandle, linkedNode, 9, "", 0, "");
					String xValue = core.getValueEx(core.docHandle, linkedNode, 6, "", 0, "");
					String yValue = core.getValueEx(core.docHandle, linkedNode, 7, "", 0, "");
					int nodeX = Integer.parseInt(xValue);
					int nodeY = Integer.parseInt(yValue);
					int nodeWidth = Integer.parseInt(widthValue);
					int nodeHeight = Integer.parseInt(heightValue);
					int nodeRight = nodeX + nodeWidth;
					float[] start = sealToPixelPoint(nodeRight, nodeY);
					float[] end = sealToPixelPoint(nodeRight, nodeY + nodeHeight);
					canvas.drawLine(start[0] + 10.0F, start[1], 10.0F + end[0], end[1], paint);
				}
			}
		}

		/**
		 * Looks up the node's seal bounds, converts them to view pixels, and removes the centring
		 * margin, because the frame is drawn in bitmap coordinates while sealToPixelPoint includes
		 * destRect's offset.
		 */
		public void highlightNote(String node, boolean withHandle) {
			String widthValue = core.getValueEx(core.docHandle, node, 8, "", 0, "");
			String heightValue = core.getValueEx(core.docHandle, node, 9, "", 0, "");
			String xValue = core.getValueEx(core.docHandle, node, 6, "", 0, "");
			String yValue = core.getValueEx(core.docHandle, node, 7, "", 0, "");
			int nodeX = Integer.parseInt(xValue);
			int nodeY = Integer.parseInt(yValue);
			int nodeWidth = Integer.parseInt(widthValue);
			int nodeHeight = Integer.parseInt(heightValue);
			float[] topLeft = sealToPixelPoint(nodeX, nodeY);
			float[] bottomRight = sealToPixelPoint(nodeX + nodeWidth, nodeY + nodeHeight);
			// With view 1000 and page 600 the margin is 200, so a node at view x 350 is drawn at
			// bitmap x 150.
			if (pageBmpWidth < viewWidth) {
				topLeft[0] -= (float) ((viewWidth - pageBmpWidth) / 2);
				bottomRight[0] -= (float) ((viewWidth - pageBmpWidth) / 2);
			}
			if (pageBmpHeight < viewHeight) {
				topLeft[1] -= (float) ((viewHeight - pageBmpHeight) / 2);
				bottomRight[1] -= (float) ((viewHeight - pageBmpHeight) / 2);
			}
			drawNoteFrame((int) topLeft[0], (int) topLeft[1], (int) bottomRight[0], (int) bottomRight[1], withHandle);
		}

		/**
		 * immediate selects state 4 (draft draw) and otherwise state 1 (full draw); a later call
		 * before the thread wakes replaces an earlier one.
		 */
		public final synchronized void notifyRender(boolean immediate) {
			if (waitingForWork) {
				waitingForWork = false;
				notify();
			}
			if (!immediate) {
				renderState = 1;
			} else {
				renderState = 4;
			}
		}

		/**
		 * Draws one frame: sizes the bitmap, has the core draw into it, adds the node frame,
		 * copies it to the surface, and finishes a pending load.
		 */
		public final void renderFrame() {
			try {
				Canvas canvas = null;
				// The bitmap is recreated whenever the visible window size changes, for example
				// after a zoom.
				if (pageBitmap == null || pageBitmap.getWidth() != drawWidth || pageBitmap.getHeight() != drawHeight) {
					if (pageBitmap != null) {
						// The old bitmap is detached from the core before it is recycled.
						core.detachPageBmp(pageBitmap, core.docHandle);
						pageBitmap.recycle();
						System.gc();
						pageBitmap = null;
					}
					pageBitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
					// A new bitmap gets the background and watermark first, as the core may have
					// been told not to clear it.
					if (useBackground && background != null) {
						Canvas backgroundCanvas = new Canvas(pageBitmap);
						Matrix matrix = new Matrix();
						float scale = (float) drawWidth / background.getWidth();
						matrix.setScale(scale, scale);
						backgroundCanvas.drawBitmap(background, matrix, null);
						if (watermarkEnabled && !watermarkText.equals("")) {
							Paint paint = new Paint();
							paint.setAlpha(100);
							paint.setTextSize(160.0F);
							backgroundCanvas.drawText(watermarkText, pageBitmap.getWidth() / 2 - 80, pageBitmap.getHeight() / 2 + 40, paint);
						}
					}
					if (noBackground) {
						new Canvas(pageBitmap).drawARGB(200, 255, 255, 255);
					}
					// Attaching tells the core to draw into the new bitmap.
					core.attachPageBmp(pageBitmap, core.docHandle);
				}
				core.setAndroidPageInfo(core.docHandle, zoom, zoom, srcLeft, srcTop, drawWidth, drawHeight);
				// State 1 gets the full draw; state 4, used while dragging and pinching, gets the
				// draft draw.
				if (1 == renderMode) {
					core.drawAndroidPage(core.docHandle);
				} else {
					core.drawDraftPage(core.docHandle);
				}
				// Frames for redrawMode 1 and 2 are painted after the core draws, so the page does
				// not cover them.
				int mode = redrawMode;
				if (mode != 1) {
					if (mode == 2) {
						highlightNote(selectedNode, true);
					}
				} else {
					highlightNote(selectedNode, false);
				}
				try {
					canvas = holder.lockCanvas(null);
					synchronized (holder) {
						drawPage(canvas);
						// The first frame after a load clears busy, sends MSG_PAGE_CHANGED with
						// arg1 1, and reapplies a stored pen style at the fitted zoom.
						if (busy) {
							busy = false;
							if (messageHandler != null) {
								Message msg = messageHandler.obtainMessage();
								msg.what = PageMessageCodes.MSG_PAGE_CHANGED;
								msg.arg1 = 1;
								messageHandler.sendMessage(msg);
							}
							if (pendingPenSize > 0) {
								DJContentView.this.applyPenStyle(pendingPenSize, pendingPenColor);
							}
						}
					}
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// busy is cleared even when drawing throws, so a failed frame does not leave the
				// view refusing loads and saves.
				if (busy) {
					busy = false;
				}
			}
		}

		public final int pressureOf(MotionEvent event) {
			return pressureToPen(event.getPressure(0));
		}

		/**
		 * Clamps to the document, queues state 3 and wakes the thread; with 5 pages, index 9
		 * becomes 4 and -1 becomes 0.
		 */
		public synchronized void setCurrentPageIndex(int pageIndex) {
			renderState = 3;
			if (pageIndex < 0) {
				currPage = 0;
			} else if (pageIndex > core.pageCount - 1) {
				currPage = core.pageCount - 1;
			} else {
				currPage = pageIndex;
			}
			if (waitingForWork) {
				waitingForWork = false;
				notify();
			}
		}

		public int login(String userName, int loginMethod, String certId) {
			return core.login(core.docHandle, userName, loginMethod, certId);
		}

		/**
		 * Stores the midpoint of the first two pointers in point.
		 */
		public final void midpointOf(PointF point, MotionEvent event) {
			point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
		}

		public void setViewSize(int width, int height) {
			viewWidth = width;
			viewHeight = height;
		}

		/**
		 * Gesture state machine for DOWN, UP, MOVE and second-finger DOWN; it always returns true,
		 * so the event is consumed.
		 */
		public boolean handleTouch(MotionEvent event) {
			pointerCount = event.getPointerCount();
			int action = event.getAction();
			toolType = event.getToolType(0);
			prevTouchX = touchX;
			prevTouchY = touchY;
			touchX = event.getX();
			touchY = event.getY();
			int masked = action & 0xff;
			// DOWN: cancels the pending tap timer and picks the mode from the tool type.
			if (masked == 0) {
				panEnabled = gestureEnabled;
				if (pressTimerActive) {
					pressTimer.cancel();
				}
				// An active pen mode is saved so finger-up can restore it after panning or
				// pinching.
				if (currAction == 4 || currAction == 3) {
					savedAction = currAction;
				}
				// The eraser tool forces mode 3; a finger switches to pan when finger writing is
				// off; a stylus disables panning.
				if (toolType == 4) {
					currAction = 3;
				} else if (toolType == 1) {
					if (!useFingerWrite) {
						currAction = 1;
					}
				} else if (toolType == 2) {
					panEnabled = false;
				}
				// Mode 0 becomes pan; the pen modes start a stroke; other modes consume the event
				// without recording a drag start.
				switch (currAction) {
					case 0:
						currAction = 1;
						break;
					case 1:
						break;
					case 3:
						drawPenPoint(touchX, touchY, 2, 0);
						return true;
					case 4:
						drawPenPoint(touchX, touchY, 0, pressureOf(event));
						return true;
					// Move mode 8: a DOWN on the node's bottom-right handle enters resize mode 9,
					// a DOWN inside it starts dragging, and a DOWN elsewhere clears the selection.
					case 8: {
						selectedParts = hitNodeInfo.split(";");
						int left = Integer.parseInt(selectedParts[4]);
						int top = Integer.parseInt(selectedParts[5]);
						int right = Integer.parseInt(selectedParts[6]);
						int bottom = Integer.parseInt(selectedParts[7]);
						int scroll = scrollX;
						if (scroll > 0) {
							left += scroll;
							right += scroll;
						}
						// grabbing the bottom-right corner resizes instead of moving
						if (hitNodeType != 3
								&& touchX >= right - hitSlop
								&& touchX <= hitSlop + right
								&& touchY >= top - hitSlop
								&& touchY <= hitSlop + bottom) {
							// The node is first set to its current bounds through setNotePosEx
							// before the resize starts.
							core.setNotePosEx(core.docHandle, activeNodeId, left, top, right, bottom, 1);
							currAction = 9;
							dragStartX = touchX;
							dragStartY = touchY;
							dragStartScrollX = scrollX;
							dragStartScrollY = scrollY;
							return true;
						}
						if (touchX >= left && touchX <= right && touchY >= top && touchY <= bottom) {
							core.setNotePosEx(core.docHandle, activeNodeId, left, top, right, bottom, 1);
							dragStartX = touchX;
							dragStartY = touchY;
							dragStartScrollX = scrollX;
							dragStartScrollY = scrollY;
							draggingNote = true;
							redrawMode = 1;
							selectedNode = activeNodeId;
							dragNote(event, selectedParts);
							return true;
						}
						draggingNote = false;
						redrawMode = 0;
						selectedNode = "";
						activeNodeId = "";
						hitNodeInfo = "";
						return true;
					}
					default:
						return true;
				}
				// The drag start records the finger and the scroll, so later MOVEs can compute
				// absolute offsets.
				dragStartX = touchX;
				dragStartY = touchY;
				dragStartScrollX = scrollX;
				dragStartScrollY = scrollY;
			} else if (masked == 1) {
				// UP: restarts the tap timer, finishes the mode's action, and restores any saved
				// pen mode.
				panEnabled = gestureEnabled;
				if (pressTimerActive) {
					pressTimer.cancel();
				}
				tapReady = false;
				// After pressDelay ms without a new UP, the timer sends a message with what equal
				// to viewNo and sets tapReady again.
				pressTimer = new Timer();
				pressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (messageHandler != null) {
							Message message = new Message();
							message.what = viewNo;
							messageHandler.sendMessage(message);
						}
						tapReady = true;
						pressTimer.cancel();
						pressTimerActive = false;
					}
				}, pressDelay);
				pressTimerActive = true;
				switch (currAction) {
					case 3:
						drawPenPoint(touchX, touchY, 1, 0);
						break;
					case 4:
						drawPenPoint(touchX, touchY, 1, 0);
						break;
					// Seal mode places the seal where the finger lifts and returns to idle.
					case 5:
						insertSealAt(touchX, touchY);
						currAction = 0;
						DJContentView.this.requestRedraw();
						break;
					// Ending a move or resize redraws without a frame and returns to the saved
					// mode, with 6 restored as 7.
					case 8:
						selectedParts = hitNodeInfo.split(";");
						redrawMode = 0;
						notifyRender(false);
						if (savedAction == 6) {
							currAction = 7;
						} else {
							currAction = savedAction;
						}
						draggingNote = false;
						noNodeHit = false;
						clipRect = null;
						break;
					case 9:
						selectedParts = hitNodeInfo.split(";");
						redrawMode = 0;
						moveNote(event, selectedParts, hitNodeType);
						notifyRender(false);
						if (savedAction == 6) {
							currAction = 7;
						} else {
							currAction = savedAction;
						}
						clipRect = null;
						draggingNote = false;
						noNodeHit = false;
						break;
					default:
						draggingNote = false;
						currAction = 0;
						break;
				}
				// A saved pen mode always wins on UP, and savedAction is cleared for the next
				// gesture.
				if (savedAction == 3 || savedAction == 4) {
					currAction = savedAction;
				}
				savedAction = 0;
			} else if (masked == 2) {
				// MOVE: more than two pointers are ignored, and finger moves are ignored while
				// panning is off.
				pointerCount = event.getPointerCount();
				if (pointerCount > 2) {
					return true;
				}
				toolType = event.getToolType(0);
				if (!panEnabled && toolType == 1) {
					return true;
				}
				// A stylus returns to pen mode 4 if that was the saved mode.
				if (toolType == 2 && savedAction == 4) {
					currAction = 4;
				}
				switch (currAction) {
					// Pan mode moves the page unless a node drag is in progress.
					case 1:
						if (!draggingNote) {
							dragPage(event);
							return true;
						}
						String[] parts = hitNodeInfo.split(";");
						redrawMode = 1;
						selectedNode = activeNodeId;
						dragNote(event, parts);
						return true;
					case 2:
						if (pointerCount == 1) {
							return true;
						}
						// The new zoom scales the zoom at pinch start by the distance ratio: base
						// 1.0, start distance 200 and current 300 give 1.5, clamped later to
						// minZoom..maxZoom.
						float distance = pinchDistance(event);
						final float newZoom = pinchBaseZoom * distance / pinchBaseDist;
						midpointOf(pinchCurMid, event);
						setZoomAt(newZoom, pinchCurMid, true);
						pinchLastMid.x = pinchCurMid.x;
						pinchLastMid.y = pinchCurMid.y;
						if (gestureTimerActive) {
							gestureTimer.cancel();
							gestureTimerActive = false;
						}
						gestureTimer = new Timer();
						// As in dragPage, a full render follows 100 ms after the last pinch MOVE.
						gestureTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								setZoomAt(newZoom, pinchCurMid, false);
								gestureTimer.cancel();
								gestureTimerActive = false;
							}
						}, 100L);
						gestureTimerActive = true;
						return true;
					case 3:
						drawPenPoint(touchX, touchY, 2, pressureOf(event));
						return true;
					// A stylus sends all batched samples; other tools send only the current point.
					case 4:
						if (toolType == 2) {
							drawPenHistory(event, 0);
							return true;
						}
						drawPenPoint(touchX, touchY, 0, pressureOf(event));
						return true;
					case 8:
						if (!draggingNote) {
							return true;
						}
						selectedParts = hitNodeInfo.split(";");
						redrawMode = 1;
						selectedNode = activeNodeId;
						dragNote(event, selectedParts);
						return true;
					case 9:
						selectedParts = hitNodeInfo.split(";");
						redrawMode = 2;
						selectedNode = activeNodeId;
						moveNote(event, selectedParts, hitNodeType);
						return true;
					default:
						return true;
				}
			} else if (masked == 5) {
				// A second finger starts a pinch when zooming is allowed, saving any pen mode;
				// otherwise panning is turned off for this gesture.
				toolType = event.getToolType(0);
				if (zoomEnabled) {
					if (currAction == 4 || currAction == 3) {
						savedAction = currAction;
					}
					pinchBaseDist = pinchDistance(event);
					pinchBaseZoom = zoom;
					currAction = 2;
					midpointOf(pinchStartMid, event);
					pinchLastMid.x = pinchStartMid.x;
					pinchLastMid.y = pinchStartMid.y;
					return true;
				}
				panEnabled = false;
				return true;
			}
			return true;
		}

		/**
		 * Opens the file, picks a page-cache tier from a quarter... of available memory, and
		 * queues a switch to the first page.
		 */
		public int loadPage(String path) {
			pageBitmap = null;
			int result = core.openFile(path);
			double availableMemory = DJContentView.this.getAvailableMemory(appContext);
			// The budget is an eighth of available memory, compared against 32 MiB, 16 MiB and 8
			// MiB; below 8 MiB no cache size is set.
			double budget = availableMemory / 8.0;
			if (budget > 3.3554432E07) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			} else if (budget > 1.6777216E07) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			} else if (budget > 8.388608E06) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			}
			// Every load variant ends on the first page via moveCurrentPage, even loadPageAt with
			// its page argument.
			moveCurrentPage(Integer.MIN_VALUE);
			return result;
		}

		public int loadPageAt(String path, int page) {
			pageBitmap = null;
			int result = core.openFileWithMode(path, page);
			double availableMemory = DJContentView.this.getAvailableMemory(appContext);
			double budget = availableMemory / 8.0;
			if (budget > 3.3554432E07) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			} else if (budget > 1.6777216E07) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			} else if (budget > 8.388608E06) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			}
			moveCurrentPage(Integer.MIN_VALUE);
			return result;
		}

		public int loadPageBytes(byte[] data) {
			pageBitmap = null;
			int result = core.openFromBytes(data);
			double availableMemory = DJContentView.this.getAvailableMemory(appContext);
			double budget = availableMemory / 8.0;
			if (budget > 3.3554432E07) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			} else if (budget > 1.6777216E07) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			} else if (budget > 8.388608E06) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			}
			moveCurrentPage(Integer.MIN_VALUE);
			return result;
		}

		public final int loadNewDocument() {
			pageBitmap = null;
			int result = core.newDocument();
			double availableMemory = DJContentView.this.getAvailableMemory(appContext);
			double budget = availableMemory / 8.0;
			if (budget > 3.3554432E07) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			} else if (budget > 1.6777216E07) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			} else if (budget > 8.388608E06) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			}
			moveCurrentPage(Integer.MIN_VALUE);
			return result;
		}

		public int loadTempFile(String path) {
			int result = core.openTempFile(path);
			double availableMemory = DJContentView.this.getAvailableMemory(appContext);
			double budget = availableMemory / 8.0;
			if (budget > 3.3554432E07) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			} else if (budget > 1.6777216E07) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			} else if (budget > 8.388608E06) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			}
			moveCurrentPage(Integer.MIN_VALUE);
			return result;
		}

		/**
		 * Cancels any native draw, sets the core's background-clear flag from the arguments, draws
		 * the page through drawAndroidPageEx, moves to it, and switches to pen mode 4.
		 */
		public int renderWithFlag(int vpNo, int resolutionLevel, int page, boolean withBackground) {
			core.cancelDrawPage(core.docHandle);
			if (withBackground) {
				core.setValue(core.docHandle, "SET_DRAWPAGE_CLEARBK", "0");
				useBackground = true;
			} else if (noBackground) {
				core.setValue(core.docHandle, "SET_DRAWPAGE_CLEARBK", "0");
			} else {
				core.setValue(core.docHandle, "SET_DRAWPAGE_CLEARBK", "1");
			}
			int result = core.drawAndroidPageEx(vpNo, resolutionLevel, page);
			setCurrentPageIndex(page);
			currAction = 4;
			return result;
		}

		public int loadTempBytes(byte[] data) {
			int result = core.openTempBytes(data);
			double availableMemory = DJContentView.this.getAvailableMemory(appContext);
			double budget = availableMemory / 8.0;
			if (budget > 3.3554432E07) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			} else if (budget > 1.6777216E07) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			} else if (budget > 8.388608E06) {
				core.setValue(core.docHandle, "SET_PAGEIMGCACHE_MAXSIZE", "");
			}
			moveCurrentPage(Integer.MIN_VALUE);
			return result;
		}

		/**
		 * Picks the zoom for displayMode, makes it the new minimum zoom, and positions the page.
		 */
		public void fitPage() {
			float widthRatio = (float) viewWidth / core.pageWidth;
			float heightRatio = viewHeight / core.pageHeight;
			synchronized (this) {
				// A locked zoom is kept unless it is still -1.
				if (!zoomLocked || zoom == -1.0F) {
					int mode = displayMode;
					if (mode != 0) {
						if (mode != 1) {
							if (mode == 2) {
								zoom = heightRatio;
							}
						} else {
							zoom = widthRatio;
						}
					} else if (widthRatio < heightRatio) {
						zoom = widthRatio;
					} else {
						zoom = heightRatio;
					}
					minZoom = zoom;
				}
				// Page bitmap size at the new zoom, rounded; page width 600 at zoom 1.5 gives 900.
				pageBmpWidth = (int) (core.pageWidth * zoom + 0.5);
				pageBmpHeight = (int) (core.pageHeight * zoom + 0.5);
				// Fit-width centres vertically, fit-height centres horizontally.
				int mode = displayMode;
				if (mode != 0) {
					if (mode != 1) {
						if (mode == 2) {
							scrollY = 0;
							if (viewWidth > pageBmpWidth) {
								scrollX = (viewWidth - pageBmpWidth) / 2;
							} else {
								scrollX = 0;
							}
						}
					} else {
						scrollX = 0;
						if (viewHeight > pageBmpHeight) {
							scrollY = (viewHeight - pageBmpHeight) / 2;
						} else {
							scrollY = 0;
						}
					}
				} else if (widthRatio >= heightRatio) {
					// In whole-page mode the constrained axis starts at 0 and the other is
					// centred; view 1000 x 800 and page 500 x 800 give zoom 1 and scrollX 250.
					scrollX = (viewWidth - pageBmpWidth) / 2;
					scrollY = 0;
				} else {
					scrollX = 0;
					scrollY = (viewHeight - pageBmpHeight) / 2;
				}
				notifyRender(false);
			}
		}

		/**
		 * Clamps a requested scroll so the page covers the view or is centred in it, stores it,
		 * queues a render, and on release may turn the page.
		 */
		public synchronized void setScrollPosition(int newX, int newY, boolean immediate) {
			int clampedY = 0;
			// Without page turning, a wider page cannot leave a gap: with page 1500 and view 1000,
			// newX -700 becomes -500 and newX 50 becomes 0; a narrower page is centred.
			if (!dragTurnPage) {
				if (pageBmpWidth >= viewWidth) {
					if (newX + pageBmpWidth < viewWidth) {
						newX = viewWidth - pageBmpWidth;
					}
					if (newX > 0) {
						newX = 0;
					}
				} else {
					newX = (viewWidth - pageBmpWidth) / 2;
				}
				if (pageBmpHeight < viewHeight) {
					newY = (viewHeight - pageBmpHeight) / 2;
				} else {
					if (newY + pageBmpHeight < viewHeight) {
						newY = viewHeight - pageBmpHeight;
					}
					if (newY > 0) {
						newY = 0;
					}
				}
			} else if (turnMode == 0) {
				// Vertical page turning leaves the vertical axis free except at the first and last
				// page, so the page can be pulled past the view.
				if (pageBmpWidth >= viewWidth) {
					if (newX + pageBmpWidth < viewWidth) {
						newX = viewWidth - pageBmpWidth;
					}
					if (newX > 0) {
						newX = 0;
					}
				} else {
					newX = (viewWidth - pageBmpWidth) / 2;
				}
				// Unless reversePageTurn is set, the last page cannot be pulled up past its bottom
				// and the first page cannot be pulled down past its top.
				if (!reversePageTurn) {
					if (currPage == core.pageCount - 1) {
						if (pageBmpHeight >= viewHeight) {
							if (newY + pageBmpHeight < viewHeight) {
								newY = viewHeight - pageBmpHeight;
							}
						} else if (touchY - dragStartY < 0.0F) {
							newY = (viewHeight - pageBmpHeight) / 2;
						}
					} else if (currPage == 0 && newY > 0) {
						newY = 0;
					}
				}
			} else if (turnMode == 1) {
				// Horizontal page turning clamps the vertical axis and leaves the horizontal one
				// free except at the ends.
				if (pageBmpHeight >= viewHeight) {
					if (newY + pageBmpHeight < viewHeight) {
						newY = viewHeight - pageBmpHeight;
					}
					if (newY > 0) {
						newY = 0;
					}
				} else {
					newY = (viewHeight - pageBmpHeight) / 2;
				}
				if (!reversePageTurn) {
					if (currPage == core.pageCount - 1) {
						if (newX + pageBmpWidth < viewWidth) {
							newX = viewWidth - pageBmpWidth;
						}
					} else if (currPage == 0 && newX > 0) {
						newX = 0;
					}
				}
			}
			scrollX = newX;
			scrollY = newY;
			// The clamped position is rendered before any page turn is checked.
			notifyRender(immediate);
			// on release, dragging past a threshold turns the page
			if (!immediate && dragTurnPage) {
				// With view height 1200, scrollY above 300 turns back a page and a page bottom
				// above 900 turns forward; each turn sends message 10005 with the new page index
				// in arg1.
				if (turnMode == 0) {
					if (scrollY > viewHeight / 4) {
						int pageBefore = DJContentView.this.getCurrPage();
						moveCurrentPage(-1);
						if (messageHandler != null) {
							Message msg = messageHandler.obtainMessage();
							msg.what = 10005;
							if (!reversePageTurn) {
								msg.arg1 = DJContentView.this.getCurrPage();
							} else {
								msg.arg1 = pageBefore - 1;
							}
							messageHandler.sendMessage(msg);
						}
					}
					if (scrollY + pageBmpHeight < viewHeight * 3 / 4) {
						int pageBefore = DJContentView.this.getCurrPage();
						moveCurrentPage(1);
						if (messageHandler != null) {
							Message msg = messageHandler.obtainMessage();
							msg.what = 10005;
							if (!reversePageTurn) {
								msg.arg1 = DJContentView.this.getCurrPage();
							} else {
								msg.arg1 = pageBefore + 1;
							}
							messageHandler.sendMessage(msg);
						}
					}
				} else if (turnMode == 1) {
					// With view width 1200, scrollX above 200 turns back a page; a smaller
					// positive pull snaps back to the clamped position instead.
					if (scrollX > 0) {
						if (scrollX > viewWidth / 6) {
							int pageBefore = DJContentView.this.getCurrPage();
							moveCurrentPage(-1);
							if (messageHandler != null) {
								Message msg = messageHandler.obtainMessage();
								msg.what = 10005;
								if (!reversePageTurn) {
									msg.arg1 = DJContentView.this.getCurrPage();
								} else {
									msg.arg1 = pageBefore - 1;
								}
								messageHandler.sendMessage(msg);
							}
						} else {
							// The snap-back repeats the normal clamping, with a page taller than
							// the view kept at 0 or above.
							if (pageBmpWidth >= viewWidth) {
								if (newX + pageBmpWidth < viewWidth) {
									newX = viewWidth - pageBmpWidth;
								}
								if (newX > 0) {
									newX = 0;
								}
							} else {
								newX = (viewWidth - pageBmpWidth) / 2;
							}
							if (pageBmpHeight >= viewHeight) {
								if (newY + pageBmpHeight < viewHeight) {
									newY = viewHeight - pageBmpHeight;
								}
								if (newY <= 0) {
									clampedY = newY;
								}
							} else {
								clampedY = (viewHeight - pageBmpHeight) / 2;
							}
							scrollX = newX;
							scrollY = clampedY;
							notifyRender(immediate);
						}
					} else if (scrollX + pageBmpWidth < viewWidth * 5 / 6) {
						// A right edge left of 1000 on a 1200-wide view turns forward; anything
						// else snaps back.
						int pageBefore = DJContentView.this.getCurrPage();
						moveCurrentPage(1);
						if (messageHandler != null) {
							Message msg = messageHandler.obtainMessage();
							msg.what = 10005;
							if (!reversePageTurn) {
								msg.arg1 = DJContentView.this.getCurrPage();
							} else {
								msg.arg1 = pageBefore + 1;
							}
							messageHandler.sendMessage(msg);
						}
					} else {
						if (pageBmpWidth >= viewWidth) {
							if (newX + pageBmpWidth < viewWidth) {
								newX = viewWidth - pageBmpWidth;
							}
							if (newX > 0) {
								newX = 0;
							}
						} else {
							newX = (viewWidth - pageBmpWidth) / 2;
						}
						if (pageBmpHeight >= viewHeight) {
							if (newY + pageBmpHeight < viewHeight) {
								newY = viewHeight - pageBmpHeight;
							}
							if (newY <= 0) {
								clampedY = newY;
							}
						} else {
							clampedY = (viewHeight - pageBmpHeight) / 2;
						}
						scrollX = newX;
						scrollY = clampedY;
						notifyRender(immediate);
					}
				}
			}
		}

		/**
		 * Zooms so that the page point under pinchStartMid stays under it; the midPoint argument
		 * is not read.
		 */
		public void setZoomAt(float newZoom, PointF midPoint, boolean immediate) {
			synchronized (this) {
				if (newZoom < minZoom) {
					newZoom = minZoom;
				}
				if (newZoom > maxZoom) {
					newZoom = maxZoom;
				}
				// scaledX is the anchor in unzoomed page units; mid 500, scrollX 100 and zoom 1
				// give 400, so zoom 2 puts scrollX at 500 - 800 = -300.
				float scaledX = (pinchStartMid.x - scrollX) / zoom;
				float scaledY = (pinchStartMid.y - scrollY) / zoom;
				pageBmpWidth = (int) (core.pageWidth * newZoom + 0.5);
				pageBmpHeight = (int) (core.pageHeight * newZoom + 0.5);
				zoom = newZoom;
				// The stroke width is rescaled to the new zoom.
				if (pendingPenSize > 0) {
					DJContentView.this.applyPenStyle(pendingPenSize, pendingPenColor);
				}
				setScrollPosition((int) (pinchStartMid.x - scaledX * zoom), (int) (pinchStartMid.y - scaledY * zoom), immediate);
			}
		}

		public int setValue(String key, String value) {
			return core.setValue(core.docHandle, key, value);
		}

		/**
		 * Euclidean distance between the first two pointers.
		 */
		public final float pinchDistance(MotionEvent event) {
			float dx = event.getX(0) - event.getX(1);
			float dy = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(dx * dx + dy * dy);
		}

		/**
		 * Resizes by moving only the right and bottom edges by the finger's offset; an inverted
		 * rectangle is ignored and type-10 notes keep at least minNoteWidth.
		 */
		public void moveNote(MotionEvent event, String[] parts, int nodeType) {
			float offsetX = event.getX() - dragStartX;
			float offsetY = event.getY() - dragStartY;
			int left = Integer.parseInt(parts[4]);
			int top = Integer.parseInt(parts[5]);
			int right = Integer.parseInt(parts[6]) + (int) offsetX;
			int bottom = Integer.parseInt(parts[7]) + (int) offsetY;
			if (bottom > top && right > left) {
				if (nodeType == 10 && right - left < minNoteWidth) {
					int minRight = left + minNoteWidth;
					core.setNotePos(core.docHandle, parts[0], left, top, minRight, bottom);
				} else {
					core.setNotePos(core.docHandle, parts[0], left, top, right, bottom);
				}
			}
			// Lays out and draws on the calling thread instead of going through the render loop,
			// so the resize is shown at once.
			computeLayout();
			renderFrame();
		}

		/**
		 * Loops until state 2: waits while there is no work or no pages, snapshots the state under
		 * the lock, then switches page and refits for state 3 or draws for states 1 and 4.
		 */
		@Override
		public void run() {
			// Starting in state 3 makes the first pass select the page and fit it.
			renderState = 3;
			while (renderState != 2) {
				synchronized (this) {
					// With no pages loaded the thread waits instead of drawing.
					if (core.pageCount == 0) {
						renderState = 0;
					}
					// The loop guards against waking without a new state.
					while (renderState == 0) {
						waitingForWork = true;
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					int state = renderState;
					// Layout is computed under the lock so scroll and size changes from other
					// threads are not seen half-applied.
					if (state == 1 || state == 3 || state == 4) {
						computeLayout();
					}
					renderMode = renderState;
					// The state is reset to 0 unless a stop arrived, so the next pass waits for
					// new work.
					if (renderState != 2) {
						renderState = 0;
					}
				}
				int mode = renderMode;
				if (mode != 1) {
					// A page change fits the page, and fitPage's notifyRender queues the draw for
					// the next pass.
					if (mode == 3) {
						core.setCurrentPage(currPage);
						fitPage();
						continue;
					}
					if (mode != 4) {
						continue;
					}
				}
				renderFrame();
			}
		}

		/**
		 * Maps pressure to 1..1023: 0.5 gives 512, 0 gives 1, and 1.2 gives 1023.
		 */
		public final int pressureToPen(float pressure) {
			int penValue = (int) (pressure * 1024.0F);
			if (penValue < 1) {
				penValue = 1;
			} else if (penValue > 1023) {
				penValue = 1023;
			}
			return penValue;
		}
	}

	/**
	 * Posts one form request and stores the parsed reply in lastHttpResult; the starting method
	 * sets requestPending and joins the thread.
	 */
	public class HttpRequestThread extends Thread {
		public String url;
		public String postData;

		public HttpRequestThread(String url, String postData) {
			this.url = url;
			this.postData = postData;
		}

		/**
		 * Non-JSON replies become "", and JSON with a non-zero errorcode becomes "null;"; other
		 * replies pass through unchanged.
		 */
		public final String parseResponse(String response) {
			try {
				JSONObject object = new JSONObject(response);
				if (object.getInt("errorcode") != 0) {
					object.getString("errormsg");
					response = "null;";
				}
			} catch (JSONException e) {
				response = "";
				e.printStackTrace();
				return response;
			}
			lastHttpResult.toString();
			return response;
		}

		@Override
		public void run() {
			// requestPending is cleared at the top, so the loop runs once per start unless another
			// caller sets it again during the request.
			while (requestPending) {
				requestPending = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					// The body is URL-encoded ASCII, so the character count matches the bytes
					// written.
					connection.setRequestProperty("Content-Length", String.valueOf(postData.length()));
					connection.setDoOutput(true);
					OutputStream outputStream = connection.getOutputStream();
					outputStream.write(postData.getBytes());
					outputStream.flush();
					outputStream.close();
					// Non-200 statuses and every exception except ParseException leave an empty
					// result.
					if (connection.getResponseCode() == 200) {
						InputStream inputStream = connection.getInputStream();
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int read;
						while ((read = inputStream.read(buffer)) != -1) {
							stream.write(buffer, 0, read);
						}
						inputStream.close();
						stream.close();
						lastHttpResult = parseResponse(new String(stream.toByteArray()));
					} else {
						lastHttpResult = "";
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					lastHttpResult = "";
				} catch (NetworkOnMainThreadException e) {
					e.printStackTrace();
					lastHttpResult = "";
				} catch (Exception e) {
					e.printStackTrace();
					lastHttpResult = "";
				}
				super.run();
			}
		}
	}
}
