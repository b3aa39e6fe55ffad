/*
 * Loads the signatures for the areas of a document from a SOAP server, turns each one into a
 * bitmap and stacks each area's bitmaps into a single image. loadRevision stores the document
 * details in RevisionState, sets density-based pen defaults unless setParams ran first, and then
 * starts RevisionLoadTask. For each area, the task fetches the comma-separated id list and then
 * fetches the signature data in groups of five (splitIntoGroups, joinIdGroups,
 * loadSignaturesByIdList). parseGroupResultValue unzips, parses and renders each signature, and
 * createCombinedBitmap stacks the results. maxWidth and totalHeight are shared between the parse
 * step and the stacking step, so those two calls must run in that order for the same area.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.almetix.iapprevision.ImageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.lingala.zip4j.exception.ZipException;

import org.xml.sax.SAXException;

/**
 * Keeps the screen metrics and the optional text overrides used while rendering. The static
 * instance makes this state shared across the process.
 */
public class iAppRevisionSVGCommon {
    /**
     * -1 marks a value that has not been set. charsPerLine starts at this value, so by default the
     * line width is computed from the text size.
     */
    public final int defaultSpacing = -1;
    /**
     * At -1, each signature's own font size, scaled to this screen, is used instead.
     */
    public float textSize = -1.0f;
    /**
     * Color.WHITE is -1 as an int, so the textColor == -1 check in parseGroupResultValue is true
     * by default and each signature's own colour is used.
     */
    public int textColor = Color.WHITE;
    public int charsPerLine = defaultSpacing;
    public Context context;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Set to true by setParams. When true, loadRevision does not overwrite the pen settings with
     * density-based defaults.
     */
    public boolean paramsSet = false;//判断参数是否已经设置
    /**
     * parseGroupResultValue resets and accumulates these for one area's bitmaps.
     * createCombinedBitmap reads them to size its canvas.
     */
    public int maxWidth, totalHeight;
    /**
     * Compared with each signature's platform value before scaling a decoded image, and passed to
     * needsRerender.
     */
    public String deviceId;//获取设备类型or分辨率

    public iAppRevisionSVGCommon(Context context) {
        // The metrics are captured once here. Their density drives the default text size, the pen
        // widths and the text scaling.
        displayMetrics = context.getResources().getDisplayMetrics();
        this.context = context;
        deviceId = ImageHelper.getDeviceType(context);
    }

    public static iAppRevisionSVGCommon instance;

    /**
     * The context is used only on the first call. Later calls return the existing instance
     * whatever context they pass.
     */
    public static iAppRevisionSVGCommon getInstance(Context context) {
        if (instance == null) {
            instance = new iAppRevisionSVGCommon(context);
        }
        return instance;
    }

    /**
     * Reads the message that the shared iAppRevisionCommon instance kept from its last
     * checkResult.
     */
    public String getErrorMessage() {
        return iAppRevisionCommon.getInstance().getErrorMessage();
    }

    /**
     * SVG重排时每行需要显示的字数
     *
     * @param viewWidth 显示区域宽度（有值则取，没有则取屏幕宽度的0.9倍
     * @param textSize  文字大小
     * @return 每行显示的字数
     */
    public int calcCharsPerLine(float viewWidth, float textSize) {
        // Example: with no view width on a 1080 px screen, realWidth is 972. With a text size of
        // 60, 972 / 60 = 16.2, which truncates to 16 characters per line.
        double realWidth = viewWidth > 0 ? viewWidth : displayMetrics.widthPixels * 0.9;//如果有view的宽度，则取view的宽度，否则取屏幕宽度×0.9
        return (int) (realWidth / textSize);
    }

    /**
     * 终端默认字体大小（屏幕密度相关）
     *
     * @return
     */
    public float getDefaultTextSize() {
        // Twenty density-independent units in pixels. For example, a density of 3.0 gives 60.
        return displayMetrics.density * 20;
    }

    /**
     * 将分好组的签批id以;号拼接起来
     *
     * @param idsGroup
     * @return
     */
    public final List<String> joinIdGroups(List<String[]> idsGroup) {
        // Each array becomes one string, so {"a","b","c"} gives "a;b;c" and an empty array gives
        // "". Output order and count match the input groups.
        List<String> idGroupList = new ArrayList<String>();
        for (String[] ids : idsGroup) {
            String ret = "";
            for (int i = 0; i < ids.length; i++) {
                String singleid = ids[i];
                if (i == ids.length - 1) {
                    ret += singleid;
                } else {
                    ret += singleid + ";";
                }
            }
            idGroupList.add(ret);
        }
        return idGroupList;
    }

    /**
     * 将签批id分组后逐组加载签批数据，某组加载失败则停止
     *
     * @param recordId
     * @param ids
     * @return
     */
    public final List<String> loadSignaturesByIdList(String recordId, String[] ids) throws MalformedURLException, UnsupportedEncodingException, IOException, Exception {
        // Groups of at most five ids, such as "a;b;c;d;e", are each sent as one request.
        List<String> resultList = new ArrayList<String>();
        List<String> idGroups = splitIntoGroups(ids, 5);//每次加载5个
        // A single request object is reused for every group. The ids and record id are overwritten
        // before each send.
        SoapRequest request = new SoapRequest(SoapRequest.DEFAULT_SERVER);
        String result;
        for (String idGroup : idGroups) {
            // An empty joined group is skipped and sends no request.
            if (TextUtils.isEmpty(idGroup)) {
                continue;
            }
            request.setSignatureIds(idGroup);
            request.setRecordId(recordId);

            long start = System.currentTimeMillis();
            if (BaseRevisionOperation.debugEnabled) {
                new StringBuilder("LOADSIGNATUREBYIDLIST开始").append(idGroup);
            }
            // Network or protocol exceptions propagate to the caller, and any results collected so
            // far are lost.
            result = request.sendRequest(request, "LOADSIGNATUREBYIDLIST");
            if (BaseRevisionOperation.debugEnabled) {
                new StringBuilder("LOADSIGNATUREBYIDLIST结束，花费时间：").append(System.currentTimeMillis() - start);
            } 
            // The first group that fails checkResult ends the loop, so only the earlier groups'
            // results are returned. The caller detects this when the drawable count is lower than
            // the id count.
            if (!iAppRevisionCommon.getInstance().checkResult(result)) {
                break;
            }
            resultList.add(result);
        }
        return resultList;
    }

    /**
     * 通过recordId获取签批列表
     *
     * @param userName
     * @param docName
     * @param recordId
     * @return
     */
    public final String loadSignatureListByRecordId(final String userName, final String docName, String recordId) throws MalformedURLException, UnsupportedEncodingException, IOException, Exception {
        // Only the record id is set on the request; userName and docName are not passed to it.
        // RevisionLoadTask passes the area name as recordId.
        SoapRequest req = new SoapRequest(SoapRequest.DEFAULT_SERVER);
        if (BaseRevisionOperation.debugEnabled)
            new StringBuilder("开始:通过recordId ").append(recordId).append("获取签批列表");
        long start = System.currentTimeMillis();
        req.setRecordId(recordId);
        // The raw response is returned unchecked. The caller validates it with checkResult and
        // splits it on commas.
        String result = req.sendRequest(req, "GETSIGNATURELIST");
        long end = System.currentTimeMillis();
        if (BaseRevisionOperation.debugEnabled)
            new StringBuilder("结束:通过recordId获取").append(recordId).append("签批列表:").append(result).append("，花费时间：").append(end - start).append("毫秒");
        return result;
    }

    /**
     * Stores userId in RevisionState.docId and then requests the document list. Returns null when
     * the response fails checkResult.
     */
    public List<DocEntry> loadDocList(final String userId) {
        RevisionState.docId = userId;
        String data;
        List<DocEntry> ret = null;
        SoapRequest req = new SoapRequest(SoapRequest.DEFAULT_SERVER);
        try {
            data = req.sendRequest(req, "DOCLIST");
        } catch (Exception e) {
            // An exception is turned into error text so that checkResult, not a throw, decides the
            // outcome.
            data = "loadDocList error:" + e.toString();
        }
        if (iAppRevisionCommon.getInstance().checkResult(data)) {
            // The response is a flat CRLF-separated list with five lines per document: id, name,
            // user, creation time and update time. For example, 12 lines give 12 / 5 = 2 entries,
            // and the last two lines are ignored.
            String[] array = data.split("\r\n");
            ret = new ArrayList<DocEntry>();
            int nCount = array.length, nDocFiledCount = 5;// 固定的docEntry里每个doc的属性为5个
            for (int i = 0; i < nCount / nDocFiledCount; i++) {
                DocEntry docEntry = new DocEntry();
                for (int k = 0; k < nDocFiledCount; k++) {
                    int index = k + nDocFiledCount * i;
                    if (k == 0) {
                        docEntry.setDocId(array[index]);
                    } else if (k == 1) {
                        docEntry.setDocName(array[index]);
                    } else if (k == 2) {
                        docEntry.setUserName(array[index]);
                    } else if (k == 3) {
                        docEntry.setCreateTime(array[index]);
                    } else if (k == 4) {
                        docEntry.setUpdateTime(array[index]);
                    }
                }
                ret.add(docEntry);
            }
        }
        return ret;
    }

    /**
     * synchronized covers only the state setup and the task start. The loading itself runs later
     * on the AsyncTask, after this method returns.
     */
    public synchronized void loadRevision(String docId, String userName, List<FieldEntity> groupIdsList, String docName, com.almetix.iapprevision_iwebrevision.DocDataListener callback) {
        RevisionState.docId = docId;
        RevisionState.userName = userName;
        RevisionState.docName = docName;
        RevisionRenderer.getInstance().setDebugEnabled(BaseRevisionOperation.debugEnabled);
        SvgUtil.getInstance().setUseExternalStorage(BaseRevisionOperation.debugEnabled);
        // Density-based defaults apply only when setParams has not run. For example, density 2.0
        // gives a stroke of 4, a text size of 40, a golden-ratio line width of 2 and a dot width
        // of 20.
        if (!paramsSet) {
            int svgWidth = ImageHelper.getSvgWidth(), svgHeight = ImageHelper.getSvgHeight();
            ImageHelper.setPenParams(svgWidth, svgHeight, (int) (2 * displayMetrics.density), displayMetrics.density * 20, Color.BLACK, ImageHelper.getAntiAlias());//设置画笔属性，笔宽、颜色、是否抗锯齿等
            ImageHelper.setGoldenRatioLineWidth((int) (1 * displayMetrics.density));
            ImageHelper.setGoldenRatioDotWidth((int) (10 * displayMetrics.density));
        }
        // AsyncTask requires execute to be called on the main thread, and callback methods run
        // there too.
        new RevisionLoadTask(groupIdsList, callback).execute();
    }

    /**
     * Each result string has the form "id1;id2,imgA;imgB". The comma separates the signature ids
     * from the Base64 images, and semicolons separate the entries, which are paired by index. Each
     * signature becomes a drawable (and bitmap) in one of three ways: re-rendered text, a decoded
     * image, or the SVG file itself. The outputs are appended to the caller's lists.
     */
    public final void parseGroupResultValue(float viewWidth, List<String> signaturesResultList, List<String> filePathList, List<Drawable> drawableList, List<Bitmap> bitmapList) throws FileNotFoundException, ParserConfigurationException, SAXException, IOException, ZipException {
        // Null or empty input returns before maxWidth and totalHeight are reset, so they keep
        // their earlier values.
        if (signaturesResultList == null || signaturesResultList.size() <= 0) {
            return;
        }

        // Reset so that the size reflects only this call's bitmaps.
        maxWidth = 0;
        totalHeight = 0;
        for (String result : signaturesResultList) {
            String[] results = result.split(",");
            // A missing part becomes "". For "id1;id2", the ids are {id1, id2} and id_images is
            // {""}, so id2 has no image and falls through to SVG rendering.
            String areaResult = results.length > 0 ? results[0] : "";//区域签批id
            String imageResult = results.length > 1 ? results[1] : "";//签批图片
            String[] ids = areaResult.split(";");
            String[] id_images = imageResult.split(";");
            for (int i = 0; i < ids.length; i++) {
                String idUnit = ids[i], id_image = id_images.length > i ? id_images[i] : "";
                if (!TextUtils.isEmpty(idUnit)) {
                    long start = System.currentTimeMillis();
                    long unzipSvgStart = System.currentTimeMillis();
                    // If the unzipped file is absent, the id is skipped and nothing is added to
                    // any list, which leaves the drawable count short of the id count.
                    String file = SvgUtil.getInstance().unzipSvg(context, idUnit);
                    File svgFile = null;
                    if (!TextUtils.isEmpty(file) && (svgFile = new File(file)).exists()) {
                        filePathList.add(file);
                        Drawable svgDrawable = null;
                        boolean needResize = false, isWordSign = false;//needResize是否需要进行字数重排
                        // These locals start from the instance overrides and are replaced for each
                        // signature, so one signature's values never carry over to the next.
                        int charsPerLine = this.charsPerLine;
                        float textSize = this.textSize;//当前杂项的文字大小
                        int textColor = this.textColor;//当前杂项的文字颜色
                        Bitmap bitmap = null;
                        TextAnnotation elementEntity = null;
                        long parseRevisionStart = System.currentTimeMillis();
                        // A null result leaves needResize and isWordSign false, so the image or
                        // SVG path is used with the instance defaults.
                        elementEntity = RevisionRenderer.getInstance().parseRevisionInfo(new FileInputStream(file));//解析注释信息，并获得手写数据信息集合
                        if (elementEntity != null) {
                            isWordSign = !TextUtils.isEmpty(elementEntity.getText());//是否是文字类签批
                            // Example: a font size of 30 saved at density 2.0, shown on a density
                            // 3.0 screen, gives 30 / 2 * 3 = 45. Platform "1" uses
                            // getDefaultTextSize instead.
                            if (this.textSize == -1) {//未设置文字大小，则取签批设置的，每个签批的可能不一样
                                float svg_textSize = Float.parseFloat(elementEntity.getFontSize());
                                float svg_devicePixelRatio = Float.parseFloat(elementEntity.getDensity());
                                if (!TextUtils.isEmpty(elementEntity.getPlatform()) && elementEntity.getPlatform().equals("1")) {
                                    textSize = getDefaultTextSize();
                                } else {
                                    textSize = svg_textSize / svg_devicePixelRatio * displayMetrics.density;
                                }
                                if (BaseRevisionOperation.debugEnabled)
                                    new StringBuilder("textSize == ").append(textSize).append("====svg_textSize:").append(svg_textSize);
                            }
                            if (this.textColor == -1)
                                textColor = Color.parseColor(elementEntity.getColor());//未设置文字颜色，则取签批设置的，每个签批的可能不一样
                            //根据文字大小计算每行应该显示的字数（这里要考虑view宽度的限制）
                            if (this.charsPerLine == -1 || textSize > getDefaultTextSize()) {
                                charsPerLine = calcCharsPerLine(viewWidth, textSize);
                            }
                            needResize = RevisionRenderer.getInstance().needsRerender(elementEntity, deviceId, charsPerLine, displayMetrics.density);
                        }
                        if (BaseRevisionOperation.debugEnabled)
                            new StringBuilder(svgFile.getName()).append(needResize ? "需要" : "不需要").append("文字重排").append(",isWordSign == ").append(isWordSign);
                        // Text signatures that need re-rendering are drawn from their text, user
                        // and time, limited to the view width or the full screen width.
                        if (needResize && isWordSign) {//是文字类并且出现跨设备时要重新渲染
                            bitmap = RevisionRenderer.getInstance().renderLabeledText(textColor, textSize, elementEntity.getText(), elementEntity.getTextUser(), elementEntity.getTextTime(), charsPerLine, viewWidth > 0 ? viewWidth : displayMetrics.widthPixels);
                            svgDrawable = new BitmapDrawable(bitmap);
                            drawableList.add(svgDrawable);
                        } else {
                            // The signature has a server-rendered image, which is decoded from
                            // Base64 without line wrapping.
                            if (!TextUtils.isEmpty(id_image)) {
                                if (BaseRevisionOperation.debugEnabled) {
                                    new StringBuilder("id_image:").append(id_image);
                                }
                                byte[] bitmapBytes = Base64.decode(id_image, Base64.NO_WRAP);
                                if (null != bitmapBytes) {
                                    bitmap = ImageHelper.decodeBitmap(bitmapBytes);
                                    if (null != bitmap && null != elementEntity) {
                                        float devicePixelRatio = Float.parseFloat(elementEntity.getDensity());
                                        // Scaled only when the densities differ and the platform
                                        // matches this device's id. For example, an image saved at
                                        // 2.0 and shown at 3.0 is scaled by 1.5.
                                        if (devicePixelRatio != displayMetrics.density && deviceId.equals(elementEntity.getPlatform())) {
                                            float scale = displayMetrics.density / devicePixelRatio;//图片缩放的比例
                                            if (BaseRevisionOperation.debugEnabled) {
                                                new StringBuilder("分辨率不同，进行缩放，比例==").append(scale);
                                            }
                                            bitmap = ImageHelper.scaleBitmap(bitmap, scale);
                                        }
                                    }
                                    // A viewWidth of -1 means no limit. Otherwise wider images
                                    // shrink to fit; for example, 1200 px in a 900 px view scales
                                    // by 0.75. Text signatures are excluded.
                                    if (null != bitmap && viewWidth != -1&&bitmap.getWidth() > viewWidth&&!isWordSign) {//wordsign直接根据宽度进行重排，不需要在这里进行缩放了
                                        float scale = viewWidth / bitmap.getWidth();//图片缩放的比例
                                        bitmap = ImageHelper.scaleBitmap(bitmap, scale);
                                    }
                                    if (BaseRevisionOperation.debugEnabled) {
                                        new StringBuilder("elementEntity:").append(elementEntity);
                                    }
                                    //显示区域签名信息
                                    if (null != bitmap && null != elementEntity) {
                                        String user = elementEntity.getTextUser();
                                        String time = elementEntity.getTextTime();
                                        if (BaseRevisionOperation.debugEnabled) {
                                            new StringBuilder("user:").append(user).append(", time:").append(time);
                                        }
                                        // A user and time footer is added when either value is
                                        // present. An image that failed to decode adds no
                                        // drawable.
                                        if (!TextUtils.isEmpty(user) || !TextUtils.isEmpty(time)) {
                                            bitmap = RevisionRenderer.getInstance().composeBitmap(bitmap, elementEntity.getTextUser(), elementEntity.getTextTime(), textColor, textSize, viewWidth > 0 ? viewWidth : displayMetrics.widthPixels);
                                        }
                                    }
                                    if (null != bitmap) {
                                        svgDrawable = new BitmapDrawable(bitmap);
                                        drawableList.add(svgDrawable);
                                    }
                                }
                            } else {
                                // With no image available, the SVG file itself is rendered. The
                                // drawable is added before it is converted to a bitmap.
                                svgDrawable = RevisionRenderer.getInstance().loadSvgDrawable(file);
                                if (null != svgDrawable) {
                                    drawableList.add(svgDrawable);
                                    long begin = System.currentTimeMillis();
                                    long start1 = begin;
                                    String area = elementEntity != null ? elementEntity.getBounds() : "";//截图区域
                                    if (!TextUtils.isEmpty(area)) {//根据截图区域信息，来判断生成图片
                                        // Bounds are "left,top,right,bottom". Negative left and
                                        // top values are clamped to 0, and right and bottom are
                                        // used as given, so "-5,10,300,200" gives (0,10,300,200).
                                        String[] areas = area.split(",");
                                        double left = Float.parseFloat(areas[0]) < 0 ? 0 : Float.parseFloat(areas[0])
                                                , top = Float.parseFloat(areas[1]) < 0 ? 0 : Float.parseFloat(areas[1])
                                                , right = Float.parseFloat(areas[2]), bottom = Float.parseFloat(areas[3]);
                                        RectF rect = new RectF((float) left, (float) top, (float) right, (float) bottom);
                                        bitmap = SvgUtil.getInstance().drawableToCroppedBitmap(svgDrawable, rect);//将截图的SVG转为bitmap
                                        if (BaseRevisionOperation.debugEnabled)
                                            new StringBuilder("create_area_bmp_begin time:").append(System.currentTimeMillis() - start1);
                                    } else {
                                        bitmap = SvgUtil.getInstance().drawableToBitmap(svgDrawable);//将SVG转为bitmap
                                    }
                                    // The same fit-to-width shrink as for decoded images.
                                    if (viewWidth != -1&&bitmap.getWidth() > viewWidth&&!isWordSign) {
                                        float scale = viewWidth / bitmap.getWidth();//图片缩放的比例
                                        bitmap = ImageHelper.scaleBitmap(bitmap, scale);
                                    }
                                }
                            }
                        }
                        // Only existing bitmaps count. For example, heights 100 and 150 with
                        // widths 400 and 600 give totalHeight 250 and maxWidth 600.
                        if (null != bitmap) {
                            totalHeight += bitmap.getHeight();
                            maxWidth = maxWidth > bitmap.getWidth() ? maxWidth : bitmap.getWidth();
                            bitmapList.add(bitmap);
                        }
                    }
                }
            }
        }
        // Only a hint to the runtime after many bitmaps have been created.
        System.gc();
    }

    /**
     * 按个数分组
     *
     * @param idList      idList
     * @param splitNumber splitNumber
     */
    public final List<String> splitIntoGroups(String[] idList, int splitNumber) {
        // Ceiling division. For example, 12 ids in groups of 5 give 3 groups of 5, 5 and 2. An
        // empty array gives an empty list, and a splitNumber of 0 throws ArithmeticException.
        int integ = (idList.length % splitNumber == 0) ? (idList.length / splitNumber) : (idList.length / splitNumber + 1);//有多少组
        List<List<String>> idsList = new ArrayList<List<String>>();
        for (int j = 0; j < integ; j++) {
            List<String> ids = new ArrayList<String>();
            int start = j * splitNumber;
            for (int i = 0; i < splitNumber && start < idList.length; i++, start++) {
                ids.add(idList[start]);
            }
            idsList.add(ids);
        }
        // The lists are copied into arrays because joinIdGroups takes arrays.
        List<String[]> newIdsList = new ArrayList<String[]>();
        for (int i = 0; i < idsList.size(); i++) {
            List<String> ids = idsList.get(i);
            String[] temp = new String[ids.size()];
            for (int j = 0; j < ids.size(); j++) {
                temp[j] = ids.get(j);
            }
            newIdsList.add(temp);
        }
        return joinIdGroups(newIdsList);
    }

    public enum StampAlign {
        ALIGN_LEFT,
        ALIGN_RIGHT
    }

    /**
     * Only ALIGN_RIGHT changes the renderer. ALIGN_LEFT leaves whatever alignment the renderer
     * already has.
     */
    public void setAlign(StampAlign align) {
        if (align == StampAlign.ALIGN_RIGHT) {
            RevisionRenderer.getInstance().setAlignment(Paint.Align.RIGHT);
        }
    }

    /**
     * For textSize, textColor and charsPerLine, -1 keeps the current value. The stroke, textSize1X
     * and golden-ratio widths are applied to ImageHelper at once and as given. paramsSet stops
     * loadRevision replacing them.
     */
    public void setParams(float textSize, int textColor, int charsPerLine, float textSize1X, int strokeColor, int strokeSize, int goldenRatioLineWidth, int goldenRatioDotWidth) {
        paramsSet = true;
        if (textSize != -1f) {
            this.textSize = textSize;
        }
        if (textColor != -1) {
            this.textColor = textColor;
        }
        if (charsPerLine != -1) {
            this.charsPerLine = charsPerLine;
        }
        //画笔相关参数设置
        int svgWidth = ImageHelper.getSvgWidth(), svgHeight = ImageHelper.getSvgHeight();  
        ImageHelper.setPenParams(svgWidth, svgHeight, strokeSize, textSize1X, strokeColor, ImageHelper.getAntiAlias());
        ImageHelper.setGoldenRatioLineWidth(goldenRatioLineWidth);
        ImageHelper.setGoldenRatioDotWidth(goldenRatioDotWidth);
    }

    /**
     * An inner class, so it reads the outer instance's context, maxWidth and totalHeight, and
     * calls its loading methods directly.
     */
    public class RevisionLoadTask extends AsyncTask<Void, String, List<FieldEntity>> {
        public List<FieldEntity> groupIdsList;
        public com.almetix.iapprevision_iwebrevision.DocDataListener callback;

        public RevisionLoadTask(List<FieldEntity> groupIdsList, com.almetix.iapprevision_iwebrevision.DocDataListener callback) {
            this.groupIdsList = groupIdsList;
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before loading starts, so drawable groups from an earlier
            // load are dropped before putDrawableGroup refills the cache.
            RevisionRenderer.getInstance().clearCache();
        }

        @Override
        public List<FieldEntity> doInBackground(Void... params) {
            long start = System.currentTimeMillis();
            List<FieldEntity> entityList = new ArrayList<FieldEntity>();
            entityList.clear();
            for (FieldEntity field : groupIdsList) {
                String areaName = field.getName();//当前区域名
                // The field's index is the display width in pixels, passed on as viewWidth. A
                // value of -1 disables the fit-to-width shrink.
                int viewWidth = field.getIndex();//签批显示区域宽度
                String errorMsg1 = "", idListString = null;
                boolean gotIdListError = false;
                try {
                    // The area name is used as the record id for the list request.
                    idListString = loadSignatureListByRecordId(RevisionState.userName, RevisionState.docName, areaName);
                } catch (Exception e) {
                    gotIdListError = true;
                    errorMsg1 = e.toString();
                }
                if (!gotIdListError) {
                    // A data-null error gives an entry with an empty message, meaning the area has
                    // no signatures. Other errors carry the stored error message.
                    if (!iAppRevisionCommon.getInstance().checkResult(idListString)) {//没获取到签批列表
                        publishProgress(areaName + "，" + iAppRevisionCommon.getInstance().getErrorMessage());
                        if (iAppRevisionCommon.getInstance().getErrorCode() == iAppRevisionCommon.ErrorCode.ERROR_CODE_DATA_NULL) {
                            entityList.add(new FieldEntity(areaName, null, ""));
                            continue;
                        }
                        entityList.add(new FieldEntity(areaName, null, getErrorMessage()));
                    } else {//获取到了签批列表
                        boolean loadYhzg = field.isFlagged();//是否是需要获取用户留痕原始手写数据
                        String[] idList = idListString.split(",");
                        if (idList != null && idList.length > 0) {
                            if (BaseRevisionOperation.debugEnabled)
                                new StringBuilder(String.valueOf(areaName)).append("区域签批个数：").append(idList.length);
                            publishProgress("正在下载" + areaName + "区域数据，请稍候...");
                            long getSignaturesStart = System.currentTimeMillis();
                            String errorMsg2 = "";
                            boolean gotResultStringError = false;
                            List<String> signaturesResultList = null;
                            try {
                                signaturesResultList = loadSignaturesByIdList(areaName, idList);
                            } catch (Exception e) {
                                gotResultStringError = true;
                                errorMsg2 = e.toString();
                            }
                            if (!gotResultStringError) {//获取签批信息（由于数据可能比较多，需要分组）
                                if (BaseRevisionOperation.debugEnabled)
                                    new StringBuilder("下载").append(areaName).append("区域").append(idList.length).append("签批,花费时间").append(System.currentTimeMillis() - getSignaturesStart);
                                if (null != signaturesResultList && signaturesResultList.size() > 0) {
                                    publishProgress("下载" + areaName + "区域数据完成，正在解析，请稍候...");
                                    long parseSvgStart = System.currentTimeMillis();
                                    String errorMsg3 = "";
                                    boolean gotDrawableErrorError = false;
                                    List<String> filePathList = new ArrayList<String>();
                                    List<Drawable> drawableList = new ArrayList<Drawable>();
                                    List<Bitmap> bitmapList = new ArrayList<Bitmap>();
                                    try {
                                        parseGroupResultValue(viewWidth, signaturesResultList, filePathList, drawableList, bitmapList);
                                        if (BaseRevisionOperation.debugEnabled) {
                                            new StringBuilder("解析").append(drawableList.size()).append("个svg文件，结束，解密解压保存在本地并解析，花费时间：").append(System.currentTimeMillis() - parseSvgStart);
                                        }
                                    } catch (FileNotFoundException e) {
                                        gotDrawableErrorError = true;
                                        errorMsg3 = "FileNotFoundException:" + e.toString();
                                    } catch (ParserConfigurationException e) {
                                        gotDrawableErrorError = true;
                                        errorMsg3 = "ParserConfigurationException:" + e.toString();
                                    } catch (SAXException e) {
                                        gotDrawableErrorError = true;
                                        errorMsg3 = "SAXException:" + e.toString();
                                    } catch (IOException e) {
                                        gotDrawableErrorError = true;
                                        errorMsg3 = "IOException:" + e.toString();
                                    } catch (ZipException e) {
                                        gotDrawableErrorError = true;
                                        errorMsg3 = "ZipException:" + e.toString();
                                    }
                                    if (!gotDrawableErrorError) {
                                        // Every id must yield a drawable. Missing files, failed
                                        // groups or undecodable images make the count fall short
                                        // and the area is reported as empty or incomplete.
                                        if (drawableList.size() == idList.length) {
                                            publishProgress("解析" + areaName + "区域数据完成，正在获取显示数据，请稍候...");
                                            SignatureData entity = new SignatureData(areaName);//创建一个区域内容的实体
                                            entity.setIdList(idListString);//签批列表总体信息数组单个区域签名部分
                                            // Drawables and file paths are kept only for fields
                                            // flagged by isFlagged.
                                            if (loadYhzg) {
                                                if (filePathList.size() > 0) {
                                                    entity.setFilePaths(filePathList);//设置区域签批留痕文件路径list
                                                }
                                                if (drawableList.size() > 0) {
                                                    entity.setDrawables(drawableList);//设置区域内容所有签批信息list
                                                }
                                            }
                                            long createZoneBmpStart = System.currentTimeMillis();
                                            Bitmap bmp = null;
                                            if (bitmapList.size() > 0) {
                                                // Relies on the maxWidth and totalHeight that the
                                                // parseGroupResultValue call just above set for this
                                                // same area.
                                                bmp = createCombinedBitmap(areaName, bitmapList);
                                                entity.setBitmap(bmp);//设置区域contentBitmap
                                            }
                                            entity.setTag(null);
                                            // Cached under the area name, so a later load of the
                                            // same area replaces it.
                                            RevisionRenderer.getInstance().putDrawableGroup(areaName, entity);
                                            FieldEntity newResult = new FieldEntity(areaName, bmp, null);
                                            entityList.add(newResult);
                                            publishProgress("获取显示数据结束，正在返回" + areaName + "区域数据，请稍候...");
                                        } else {
                                            if (drawableList.size() == 0) {
                                                publishProgress(areaName + "区域数据获取为空，请检查网络连接后重试");
                                                entityList.add(new FieldEntity(areaName, null, "区域数据获取为空，请检查网络连接后重试"));
                                            } else {
                                                if (BaseRevisionOperation.debugEnabled)
                                                    new StringBuilder(String.valueOf(areaName)).append("区域数据获取不完整，svgDrawables.size()==").append(drawableList.size()).append(",ids.length==").append(idList.length);
                                                publishProgress(areaName + "区域数据获取不完整，请检查网络或核对后台数据");
                                                entityList.add(new FieldEntity(areaName, null, "区域数据获取不完整，请检查网络或核对后台数据"));
                                            }
                                        }
                                    } else {
                                        publishProgress(areaName + "，" + errorMsg3);
                                        entityList.add(new FieldEntity(areaName, null, "区域数据解析出现异常"));
                                        if (BaseRevisionOperation.debugEnabled)
                                            new StringBuilder("loadRevision() parseGroupResultValue:").append(errorMsg3);
                                    }
                                } else {
                                    publishProgress("下载" + areaName + "区域数据完成，没有获取到对应的签批数据");
                                    entityList.add(new FieldEntity(areaName, null, "数据下载完成，没有获取到对应的签批数据"));
                                }
                            } else {
                                // The exception text is passed through checkResult to set the
                                // error state, so lastError and getErrorMessage describe this
                                // failure.
                                iAppRevisionCommon.getInstance().checkResult(errorMsg2);
                                publishProgress(areaName + "，" + iAppRevisionCommon.getInstance().getMessageFor(BaseRevisionOperation.lastError));
                                entityList.add(new FieldEntity(areaName, null, getErrorMessage()));
                                if (BaseRevisionOperation.debugEnabled)
                                    new StringBuilder(String.valueOf(areaName)).append(" loadRevision() getSignatueById:").append(errorMsg2);
                            }
                        } else {
                            // Only the error code is set here, and no entry is added for this
                            // field, so the result can hold fewer entries than there were fields.
                            iAppRevisionCommon.getInstance().setErrorCode(iAppRevisionCommon.ErrorCode.ERROR_CODE_NO_SIGNATURE_LIST);
                        }
                    }
                } else {
                    iAppRevisionCommon.getInstance().checkResult(errorMsg1);
                    publishProgress(areaName + "，" + iAppRevisionCommon.getInstance().getMessageFor(BaseRevisionOperation.lastError));
                    entityList.add(new FieldEntity(areaName, null, getErrorMessage()));
                    if (BaseRevisionOperation.debugEnabled)
                        new StringBuilder(String.valueOf(areaName)).append(" loadRevision() getSignatureIdList:").append(errorMsg1);
                }
            }
            if (BaseRevisionOperation.debugEnabled)
                new StringBuilder("加载该文档所有区域下载并解析共花费时间").append(System.currentTimeMillis() - start);
            return entityList;
        }

        /**
         * 将区域内所有签批图片纵向拼接到一个Bitmap中
         *
         * @param imagePathList 签批图片list
         * @return
         */
        public final Bitmap createCombinedBitmap(String fileName, List<Bitmap> imagePathList) {
            Bitmap combinedBitmap = null;
            if (imagePathList.size() <= 0) {
                return null;
            }
            if (BaseRevisionOperation.debugEnabled)
                new StringBuilder("imagePathList.size()").append(imagePathList.size());
            // Any existing file named after the area in internal storage is deleted. This method
            // does not write a new one.
            String fileBase = context.getFilesDir() + File.separator + fileName;//内部存储路径
            File f = new File(fileBase);
            if (f.exists()) f.delete();
            // maxWidth and totalHeight must both be positive here, because createBitmap rejects a
            // zero width or height.
            combinedBitmap = Bitmap.createBitmap(maxWidth, totalHeight + ((imagePathList.size() - 1) * ImageHelper.getSpacing()),
                    Bitmap.Config.ARGB_4444);
            Canvas g = new Canvas(combinedBitmap);
            int y = 0;
            Bitmap bitmap = null;
            for (int i = 0; i < imagePathList.size(); i++) {
                bitmap = imagePathList.get(i);
                g.drawBitmap(bitmap, 0, y, null);
                y = y + (ImageHelper.getSpacing() + bitmap.getHeight());
            }
            System.gc();
            return combinedBitmap;
        }

        @Override
        public void onPostExecute(List<FieldEntity> result) {
            if (callback != null) {
                callback.onFieldsLoaded(result);
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (callback != null) {
                callback.onProgress(values[0]);
            }
        }
    }

}
