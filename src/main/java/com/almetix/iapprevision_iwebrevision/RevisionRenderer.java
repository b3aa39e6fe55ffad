/*
 * Turns annotation data into drawables and bitmaps: it reads annotation metadata from SVG XML with
 * SAX, renders text and Base64 images into stamp bitmaps, and loads SVG into drawables on
 * AsyncTask threads. Groups of SVG layers are cached per key in cacheMap; a group must be created
 * with getOrCreateDrawableGroup or putDrawableGroup before addFilePath or renderLayers can use it.
 * renderLayers loads the group's files once, appends the new drawable on top and hands a
 * LayerDrawable to the listener on the main thread. Listeners are kept in fields, so the one
 * called when a task finishes is whichever the latest call set. Further helpers save text, read
 * file bytes and zip files.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;

import com.android.svgsupport.SVG;
import com.android.svgsupport.SVGBuilder;
import com.android.svgsupport.SVGParseException;
import com.almetix.iapprevision.ImageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.lingala.zip4j.exception.ZipException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * 批注渲染及解析类,用于解析批注文件并生成批注图片
 */
public class RevisionRenderer {
	public static final String lineEndEntity = "&#13;&#10;";//换行符
	public final String platformKey = "zxg";
	public boolean debugEnabled = true;
	/**
	 * Created on the first getInstance call; the constructor is public too, so separate instances
	 * with their own caches can also exist.
	 */
	public static RevisionRenderer instance;
	/**
	 * Overwritten by each renderSvgAsync call and read when its task completes, so overlapping
	 * calls all report to the most recently set listener; layeredListener works the same way for
	 * renderLayers.
	 */
	public SvgDrawableListener svgListener;
	public LayeredDrawableListener layeredListener;
	/**
	 * LEFT makes composeBitmap size text areas from character count times font size; any other
	 * value uses the caller's contentSize as the width.
	 */
	public Paint.Align alignment = Paint.Align.LEFT;
	/**
	 * Key to annotation group; LayerDrawableTask reads a group on the calling thread and then
	 * changes its drawables on a background thread.
	 */
	public Map<String, SignatureData> cacheMap;

	/**批注渲染及解析类  
	 */
	public RevisionRenderer() {
		this.cacheMap = new HashMap<String, SignatureData>();
	}

	/**  
	 * 实例化批注渲染及解析类
	 * @return 返回实例化的批注渲染及解析类
	 */
	public synchronized static RevisionRenderer getInstance() {
		if (instance == null) {  
			instance = new RevisionRenderer();  
        }  
        return instance;  
	}
	
	/**
	 * 添加批注数据实体到批注组（SignatureData）
	 * @param id 批注组的键
	 * @param filePath SignatureData对应的批注文件
	 */
	public void addFilePath(String id, String filePath)
	{
		// Only appends to a group that already exists; for an unknown key the path is silently
		// dropped.
		if(cacheMap != null && !cacheMap.isEmpty() && cacheMap.containsKey(id))
		{
	    	SignatureData mSignatureData = cacheMap.get(id);
	    	List<String> listPath = mSignatureData.getFilePaths();
	    	if(listPath == null) {
	    		listPath = new ArrayList<String>();
	    	}
	    	// A path added after the group's drawables were first loaded is not read, because
	    	// LayerDrawableTask loads files only while the group's drawable list is empty.
	    	listPath.add(filePath);
	    	mSignatureData.setFilePaths(listPath);
		}
	}
	
	/**
	 * 判断传递的参数是否为图片
	 * @param base64Str 图片的Base64编码的字符串
	 * @return 为真，该字符串为图片数据，反之，为假
	 */
	public final boolean isBase64Image(String base64Str) {
		boolean isBase64 = false;
		// Padded Base64 has a length that is a multiple of 4, so other lengths are rejected
		// without decoding, e.g. a 3-character string returns false. The string counts as an image
		// only when the decoded bytes form a bitmap; decode errors are caught and give false,
		// while a null argument throws.
		if ((base64Str.length() % 4) == 0){
			try {
			    byte[] buffer = Base64.decode(base64Str,Base64.NO_WRAP);
				Bitmap bitmap = ImageHelper.decodeBitmap(buffer);
				if(bitmap != null){
					isBase64 = true;
				}
			} catch (Exception e) {  
				new StringBuilder().append("checkBase64 error:").append(e.toString());
			}  
		}
		return isBase64;
	}

	public void clearCache() {
		this.cacheMap.clear();
	}
	
	/**
	 * 创建一个拼接的批注文本图片(文字+真实图片)
	 * @param bcolor 图片上方文字的颜色
	 * @param size 图片上方文字的大小
	 * @param tcomment 图片上方文字的内容
	 * @param bcomment 拼接的视觉类批注图片的Base64编码的字符串或文字，如果为空，则不设置
	 * @param text 图片下方标志类文字的内容，如果为空，则不绘制
	 * @param hwScale 上方文字区域宽度相对于文字大小的倍数
	 * @param contentSize 非左对齐时拼接部分文字区域的宽度
	 * @return 返回绘制好的Bitmap句柄
	 */
	public Bitmap renderLabeledText(int bcolor, float size, String tcomment, String bcomment, String text, int hwScale,
                                    float contentSize) {
        // Top text wraps at hwScale times the font size, e.g. hwScale 10 with size 16 gives a
        // 160-pixel layout width; the lower part uses ImageHelper's text color and size, not
        // bcolor and size.
        Bitmap basicBitmap = this.createTextBitmap(bcolor, size, tcomment, (int) (hwScale * size));
		return this.composeBitmap(basicBitmap, bcomment, text, ImageHelper.getTextColor(), ImageHelper.getTextSize(), contentSize);	
	}

	/**
	 * 根据文字绘制出一个文字批注图片
	 * @param bcolor 文字的颜色
	 * @param size 图片上方文字的大小
	 * @param tcomment 图片上方文字的内容
	 * @param hwScale 文字区域的宽度
	 * @return 返回绘制好的Bitmap图片
	 */
	public Bitmap createTextBitmap(int bcolor, float size, String tcomment, float hwScale) {
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(bcolor);
		textPaint.setTextSize(size);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(ImageHelper.getFontConfig().getTypeface());
        //StaticLayout创建绘制
		StaticLayout textLayout = new StaticLayout(tcomment, textPaint, (int) hwScale, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

		int height = textLayout.getHeight();
		// A single line is cropped to its measured width, so a short word in a 160-pixel layout
		// gives a narrow bitmap, while wrapped text keeps the full layout width. The floor of 1
		// pixel covers empty text, since Bitmap.createBitmap rejects a width of 0.
		int width = textLayout.getLineCount() > 1 ? textLayout.getWidth() : (int) textLayout.getLineWidth(0);
		width = Math.max(width, 1);
        // ARGB_4444 keeps an alpha channel at 4 bits per channel, so the text sits on a
        // transparent background.
        Bitmap basicBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas basicCanvas = new Canvas(basicBitmap);//生成Canvas对象
        basicCanvas.save();
        textLayout.draw(basicCanvas);
        basicCanvas.restore();
		return basicBitmap;
	}
	
	/**
	 * 将一个文字类批注图片和视觉类批注进行进一步的拼接
	 * @param basicBitmap 文字类批注图片的句柄
	 * @param bcomment 拼接的视觉类批注图片的Base64编码的字符串
	 * @param text 真实的批注文字内容，如果没有，可留空不绘制该部分内容
	 * @param bcolor - 文字的颜色
	 * @param size - 文字或复杂批注文字的大小
	 * @param contentSize - 非左对齐时文字区域的宽度
	 * @return 返回绘制好的图片句柄
	 */
	public Bitmap composeBitmap(Bitmap basicBitmap, String bcomment, String text, int bcolor, float size, float contentSize) {
		Bitmap customBitmap = null;
		// bcomment may be a Base64 image, decoded as is, or plain text, rendered as its own text
		// bitmap; a null or empty bcomment leaves customBitmap null.
		if (!TextUtils.isEmpty(bcomment)) {
			if (this.isBase64Image(bcomment)) {
				byte[] buffer = Base64.decode(bcomment, Base64.NO_WRAP);
				customBitmap = ImageHelper.decodeBitmap(buffer);
			} else {
				float hwScale = contentSize;
				// With LEFT alignment the width is length times size, e.g. 5 characters at size 20
				// give 100 pixels; other alignments use contentSize.
				if (this.alignment == Paint.Align.LEFT)
					hwScale = bcomment.length() * size;
				customBitmap = createTextBitmap(bcolor, size, bcomment, hwScale);
			}
		}
		Bitmap edittextBitmap = null;
		// The lower text part is built only when text is non-empty; without it customBitmap stays
		// the bcomment image, its text bitmap, or null.
		if (!TextUtils.isEmpty(text)) {
			float hwScale = contentSize;
			if (this.alignment == Paint.Align.LEFT)
				hwScale = text.length() * size;
			
			//文字部分的图片句柄
			edittextBitmap = createTextBitmap(bcolor, size, text, hwScale);
			// mheight starts as the text bitmap height, and mwidth as the truncated hwScale or,
			// under LEFT, the text bitmap's own width; the stamp canvas height then adds
			// ImageHelper's top and bottom offsets around mheight.
			int mheight = edittextBitmap.getHeight();
			int mwidth = (int) hwScale;
			if (this.alignment == Paint.Align.LEFT)
				mwidth = edittextBitmap.getWidth();
			// With both parts present the height is the taller of the two, and under LEFT the
			// width is the sum of both widths; other alignments keep the truncated hwScale.
			if (customBitmap != null) {
				mheight =
		        edittextBitmap.getHeight() > customBitmap.getHeight() ?
		        edittextBitmap.getHeight() : customBitmap.getHeight();
				mwidth = (int) hwScale;
				if (this.alignment == Paint.Align.LEFT)
					mwidth = edittextBitmap.getWidth() + customBitmap.getWidth();
			}
			//绘制文字来充填或填充文字后边的图片
			ImageHelper.drawText(edittextBitmap.getWidth(), mheight, ImageHelper.getTopOffset(), size, bcolor, this.alignment);
			//合并要填充的文字部分与图像部分
			customBitmap = ImageHelper.makeStampCanvas(mwidth, ImageHelper.getTopOffset() + mheight + ImageHelper.getBottomOffset(), customBitmap, text);
		}
		// basicBitmap is returned unchanged when there is no lower part and blended with it
		// otherwise; a null basicBitmap always yields null.
		if (basicBitmap != null && customBitmap != null) {
			basicBitmap = ImageHelper.blendBitmaps(basicBitmap, customBitmap, false);
		} else if (basicBitmap == null) {
			basicBitmap = null;
		}
		return basicBitmap;
	}
	
	/**
	 * 根据批注数据路径并通过异步的方法解析该批注数据，将解析好的数据给回调函数进行进一步的处理
	 * @param filePath 批注文件数据路径
	 */
	public void renderSvgAsync(String filePath, SvgDrawableListener listener) {
		// The listener is stored before parsing, so it replaces the listener of any task still
		// running.
		this.svgListener = listener;
		try {
			// The argument is parsed as SVG markup by readFromString, not opened as a file; a
			// parse error is swallowed and the listener is then never called.
			SVG svg = new SVGBuilder().readFromString(filePath).build();
			new SvgDrawableTask().execute(svg);
		} catch (SVGParseException ignored) {
		}
	}
	
	/** 
	 * 使用SVG支持库解析批注数据文件，获取批注数据抽象类Drawable实例化,以供后续的程序进行进一步的处理 
	 * @param filePath 批注文件数据路径 
	 * @return 返回批注数据列抽象类Drawable数据实例化
	 */  
	public Drawable loadSvgDrawable(String filePath) {
		Drawable result = null;
		// Reads the SVG from the file at filePath; an empty path, a missing file or a parse error
		// returns null.
		if (!TextUtils.isEmpty(filePath)) {
			try {
				InputStream is = new FileInputStream(filePath);
				result = new SVGBuilder().readFromInputStream(is).build().createPictureDrawable();
			} catch (Exception e) {
				new StringBuilder().append("createPictureDrawable:").append(e.getMessage());
			}
		}
		return result;
	}

	public SignatureData getOrCreateDrawableGroup(String key) {
		// A missing key gets a new empty SignatureData that is stored and returned; an existing
		// key returns the cached group, so repeated calls share one object.
		if(cacheMap == null || cacheMap.isEmpty() || !cacheMap.containsKey(key))
		{
			SignatureData mSignatureData = new SignatureData(key);
			cacheMap.put(key, mSignatureData);
			return mSignatureData;
		}
		else if(cacheMap.containsKey(key))
    	{
	        return cacheMap.get(key);
    	}
        return null;
	}
	
	/**
	 * 将所有的批注数据加载到界面中
	 * @param key 批注组的键
	 * @param drawable 当前drawable对象
	 * @param listener 实现LayeredDrawableListener接口函数的回调接口
	 */
	public void renderLayers(String key, Drawable drawable, LayeredDrawableListener listener) {
		// The group for key must already be in cacheMap: the task looks it up when constructed
		// and, for a non-null drawable, uses it without a null check.
		this.layeredListener = listener;
		new LayerDrawableTask(key).execute(drawable);
	}

    public boolean needsRerender(TextAnnotation annotation, String platform, int realImageSize, float density) {
		// No annotation or no recorded platform means no rerender.
		if (annotation == null || TextUtils.isEmpty(annotation.getPlatform())) {
			return false;
		}
        // A rerender is needed when the platform differs, when the stored density string differs
        // from String.valueOf(density) (2.0f becomes "2.0", so a stored "2" does not match), or
        // when the annotation text is a Base64 image; otherwise the result is false.
        boolean isSame = annotation.getPlatform().equals(platform);
		if (isSame) {
			isSame = annotation.getDensity().equals(String.valueOf(density));
			if(debugEnabled) {
				new StringBuilder().append("platform is same as svg_platform,and density isSame ==").append(isSame);
			}
			if (!isSame){
				return true;
			}
			if(!TextUtils.isEmpty(annotation.getText()) && isBase64Image(annotation.getText())) {
				return true;
			}
		} else {
			return true;
		}

		return false;
	}

	public TextAnnotation parseRevisionInfo(InputStream inputStream) throws ParserConfigurationException, SAXException, IOException {
		// A new handler per call means each parse starts from a fresh TextAnnotation; parser and
		// I/O errors propagate to the caller.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser;
		parser = factory.newSAXParser();
		SvgMetaHandler handler = new SvgMetaHandler();
		parser.parse(inputStream, handler);
		return handler.getRevisionInfo();
	}

	public void saveTextToFile(String text, String filePath) {
		try {
			File file = new File(filePath);
			// Any existing file is replaced and missing parent directories are created. Text is
			// written with the platform default charset, and failures are only printed, so callers
			// cannot tell whether the write succeeded.
			if (file.exists()) {
				file.delete();
			}
			if (!file.exists()) {
				File file_folder = new File(file.getParent());
				file_folder.mkdirs();
				file.createNewFile();
			}
			FileOutputStream fo = new FileOutputStream(file);
			fo.write(text.getBytes());
			fo.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public class SvgMetaHandler extends DefaultHandler {
		/**
		 * Created in startDocument, so it stays null until a parse has begun.
		 */
		public TextAnnotation revisionInfo;
		/**
		 * Makes only the first text element supply color and font size; the flag belongs to one
		 * handler and is never reset.
		 */
		public boolean firstText = true;

		public TextAnnotation getRevisionInfo() {
			return this.revisionInfo;
		}

		@Override
		public void startDocument() throws SAXException {
			revisionInfo = new TextAnnotation();
			super.startDocument();
		}

		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException {
			super.startElement(namespaceURI, localName, qName, attr);
			// Matching on either local or qualified name works whether or not the parser is
			// namespace-aware. Each kg element overwrites all seven fields, so with several kg
			// elements the last wins, and an absent attribute sets its field to null.
			if ("kg".equals(localName) || "kg".equals(qName)) {
				revisionInfo.setUser(attr.getValue("user"));
				revisionInfo.setBounds(attr.getValue("areaRect"));
				revisionInfo.setPlatform(attr.getValue("platform"));
				revisionInfo.setText(attr.getValue("text"));
				revisionInfo.setTextUser(attr.getValue("textUser"));
				revisionInfo.setTextTime(attr.getValue("textTime"));
				revisionInfo.setDensity(attr.getValue("density"));
			}
			if (("text".equals(localName) || "text".equals(qName)) && firstText) {
				firstText = false;
				revisionInfo.setColor(attr.getValue("fill"));
				revisionInfo.setFontSize(attr.getValue("font-size"));
			}
		}
	}

	public class SvgDrawableTask extends AsyncTask<Object, Void, Drawable> {

		@Override
		public Drawable doInBackground(Object... args) {
			Drawable dr;
			try {
				// Runs off the main thread; any failure becomes a null drawable, which the
				// listener still receives.
				dr = ((SVG) args[0]).createPictureDrawable();
			} catch (Exception e) {
				e.getMessage();
				dr = null;
			}
			return dr;
		}

		@Override
		public void onPostExecute(Drawable result) {
			// Called on the main thread after doInBackground finishes.
			if (svgListener != null) {
				svgListener.onSvgReady(result);
			}
		}

	} 

	public class LayerDrawableTask extends AsyncTask<Object, Void, List<Drawable>> {

		public String key;
		public SignatureData cacheEntry;

		public LayerDrawableTask(String key) {
			// The group is looked up on the thread that creates the task, before execute is
			// called.
			this.cacheEntry = cacheMap.get(key);
		}

		@Override
		public List<Drawable> doInBackground(Object... args) {
			Drawable curSvgDrawable = (Drawable) args[0];
			List<Drawable> result = null;

			// A null drawable leaves the cache untouched and returns a null list, so the listener
			// gets null.
			if (curSvgDrawable != null) {
                cacheEntry.setIcon(curSvgDrawable);
                //旧svg批注和新批注合并
				List<Drawable> drawables = cacheEntry.getDrawables();
                // File paths are loaded only while the group has no drawables, in list order,
                // skipping empty paths and files that fail to parse. After that each call only
                // appends its drawable, so repeated calls with the same key grow the list by one
                // each time.
                if(drawables == null || drawables.isEmpty()) {
                    List<String> filePaths = cacheEntry.getFilePaths();
                    drawables = new ArrayList<Drawable>();
                    if (filePaths != null && !filePaths.isEmpty()) {
                        for (int i = 0; i < filePaths.size(); i++) {
                            String filePath = filePaths.get(i);
                            if (!TextUtils.isEmpty(filePath)) {
                                Drawable dr;
                                try {
                                    InputStream is = new FileInputStream(filePath);
                                    dr = new SVGBuilder().readFromInputStream(is).build().createPictureDrawable();
                                } catch (Exception e) {
                                    dr = null;
                                    e.getMessage();
                                }
                                if (dr != null) {
                                    drawables.add(dr);
                                }
                            }
                        }
                    }
                    // The new drawable goes last, which puts it on top once the list becomes a
                    // LayerDrawable.
                    drawables.add(curSvgDrawable);
                    cacheEntry.setDrawables(drawables);
                }else{
                    drawables.add(curSvgDrawable);
                    cacheEntry.setDrawables(drawables);
                }
				result = drawables;
			}
			return result;
		}

		@Override
		public void onPostExecute(List<Drawable> result) {
			// Layers keep list order, with later entries drawn over earlier ones; zero insets make
			// every layer fill the LayerDrawable's bounds.
			if (result != null && result.size() > 0) {
                int size = result.size();
				Drawable[] drawables = new Drawable[size];
				for (int i = 0; i < size; i++) {
					drawables[i] = result.get(i);
				}
                LayerDrawable layerDrawable = new LayerDrawable(drawables);
                for (int i = 0; i < size; i++) {
                    layerDrawable.setLayerInset(i, 0, 0, 0, 0);
                }
				if (layeredListener != null) {
					layeredListener.onLayeredReady(layerDrawable);
				}
			} else {
				if (layeredListener != null) {
					layeredListener.onLayeredReady(null);
				}
			}
		}

	} 

	public interface DrawableCallback {
		void onDrawableReady(String filePath, Drawable drawable);
	}

	public interface LayeredDrawableListener {
		/**
		 * Receives the combined layers on the main thread, or null when no drawable was available.
		 */
		void onLayeredReady(Drawable target);
	}

	public interface SvgDrawableListener {
		/**
		 * Receives the drawable built from the parsed SVG, or null if building it failed.
		 */
		void onSvgReady(Drawable target);
	}

	public void setAlignment(Paint.Align alignment) {
		// Affects later composeBitmap calls, both the width sizing and the alignment passed to
		// ImageHelper.drawText.
		this.alignment = alignment;
	}

	public void setDebugEnabled(boolean enabled) {
	}

	public void putDrawableGroup(String key, SignatureData drawableGroup) {
		// Replaces any group already stored under key, without merging their paths or drawables.
		cacheMap.put(key, drawableGroup);
	}

	/**
	 * 按字节读取文件内容
     */
	public byte[] readFileBytes(String filePath) {
		byte[] buffer = null;
        // Copies the file in 1024-byte chunks; an empty file gives an empty array and a missing
        // file gives null.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
        	FileInputStream fis = new FileInputStream(filePath);
            buffer = new byte[1024];
            int n;
            while ((n = fis.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }
            fis.close();
            buffer = bos.toByteArray();
            bos.close();
        } catch (FileNotFoundException e) {
        	new StringBuilder().append(e.toString());
        } catch (IOException e) {
        	new StringBuilder().append(e.toString());
        }
        return buffer;
	}
	
	/**
	 * 文件列表合并成一个文件
	 */
    public boolean zipFiles(String zipFilePath, ArrayList<File> inputFiles) {
    	try {  
    		// setRunInThread makes addFiles return at once while zip4j works on its own thread;
    		// the loop below polls the progress monitor until it leaves the busy state.
    		ZipFile zipFile = new ZipFile(zipFilePath);
    		//Run the create zip file operation as a thread
    		zipFile.setRunInThread(true); 
    		ZipParameters parameters = new ZipParameters();   
    		parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);  
    		parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);    
    		zipFile.addFiles(inputFiles, parameters);   
    		//Get the progress monitor  
    		ProgressMonitor progressMonitor = zipFile.getProgressMonitor();    
    		// The loop spins without sleeping, blocking the calling thread until zipping ends.
    		while (progressMonitor.getState() == ProgressMonitor.STATE_BUSY) { 
    			if(debugEnabled) {
    				new StringBuilder().append("Percent Done: ").append(progressMonitor.getPercentDone());
    			}
    			if(debugEnabled) {
    				new StringBuilder().append("File: ").append(progressMonitor.getFileName()); 
    			}
    			switch (progressMonitor.getCurrentOperation()) {
    			case ProgressMonitor.OPERATION_NONE:
    				if(debugEnabled) {
    					
    				}
    				break;
    			case ProgressMonitor.OPERATION_ADD:
    				if(debugEnabled) {
    					
    				}
    				break;
    			case ProgressMonitor.OPERATION_EXTRACT:
    				if(debugEnabled) {
    					
    				}
    				break;
    			case ProgressMonitor.OPERATION_REMOVE:
    				if(debugEnabled) {
    					
    				}
    				break;
    			case ProgressMonitor.OPERATION_CALC_CRC:
    				if(debugEnabled) {
    					
    				}
    				break;
    			case ProgressMonitor.OPERATION_MERGE:
    				if(debugEnabled) {
    					
    				}
    				break;
    			default:
    				if(debugEnabled) {
    					
    				}
    				break;
    			}
    		}
    		// Only RESULT_SUCCESS returns true; an error, any other result or a ZipException
    		// returns false.
    		int iRet = progressMonitor.getResult();
    		new StringBuilder().append("progressMonitor result = ").append(iRet);
    		if (iRet == ProgressMonitor.RESULT_ERROR) {
    			if (progressMonitor.getException() != null) {  
    				progressMonitor.getException().printStackTrace(); 
					return false;
    			} else  {
    				System.err.println("An error occurred without any exception");
					return false;
				}
    		} else if (iRet == ProgressMonitor.RESULT_SUCCESS) {
				return true;
			}
    		return false;
    	} catch (ZipException e) {  
    		e.printStackTrace();  
    	} 
    	return false;
    }


}
