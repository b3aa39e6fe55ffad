/*
 * Turns drawables and bitmaps into PNG bytes, Base64 text or cropped bitmaps, works out a
 * signature's rectangle from the viewBox of its SVG files, and unpacks Base64-encoded zip archives
 * of SVG files into an app directory. getOrComputeRect returns the rectangle cached on
 * SignatureData and only when none is set builds one through computeRectFromFiles, which parses
 * each file with parseSvgViewBox and keeps the one RectBottomLeftComparator sorts last. unzipSvg
 * writes the decoded archive with writeBytesToFile, checks every entry with isInsideDirectory and
 * then extracts. The shared instance's useExternalStorage flag picks the extraction root for later
 * unzipSvg calls.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class SvgUtil {
    public static SvgUtil instance;
    public String tag = "SVGUtil";
    public boolean useExternalStorage = false;
    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static SvgUtil getInstance(){
        if(instance == null){
            instance = new SvgUtil();
        }
        return instance;
    }

    /**
     * Returns null for a null bitmap, otherwise its PNG encoding. The buffer is presized to
     * width*height*4 bytes, e.g. 4,000,000 for 1000x1000, the size of raw 4-byte pixels, so it
     * seldom has to grow. PNG is lossless, so the quality value 100 does not change the output.
     */
    public byte[] bitmapToPng(Bitmap bitmap) {
        if (bitmap != null) {
            int one = bitmap.getWidth() * bitmap.getHeight();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(one * 4);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }
        return null;
    }

    /**
     * Precondition: drawable is non-null, because its size is read before the try. A drawable with
     * no intrinsic size reports -1, which makes createBitmap throw; that and any other exception
     * inside the try give null.
     */
    public Bitmap drawableToBitmap(Drawable drawable) { // drawable 转换成bitmap
        int width = drawable.getIntrinsicWidth();   // 取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        try {
            // Non-opaque drawables get ARGB_8888 so transparency is kept; opaque ones get RGB_565,
            // which uses 2 bytes per pixel and has no alpha channel.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;        // 取drawable的颜色格式
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应bitmap
            Canvas canvas = new Canvas(bitmap);         // 建立对应bitmap的画布
            // Bounds are set to the bitmap size so the drawable fills exactly the whole bitmap
            // when drawn.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);      // 把drawable内容画到画布中
            return bitmap;
        }catch(Exception e){
        }
        return null;
    }

    /**
     * Renders the whole drawable as drawableToBitmap does, then cuts out rect. Coordinates are
     * truncated to int: rect (10.7, 5.2, 50.9, 40.0) gives x 10, y 5, width (int)40.2 = 40, height
     * (int)34.8 = 34. A crop reaching outside the bitmap makes createBitmap throw, which is caught
     * and gives null.
     */
    public Bitmap drawableToCroppedBitmap(Drawable drawable,RectF rect) { // drawable 转换成bitmap
        int width = drawable.getIntrinsicWidth();   // 取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        try {
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;        // 取drawable的颜色格式
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应bitmap
            Canvas canvas = new Canvas(bitmap);         // 建立对应bitmap的画布
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);      // 把drawable内容画到画布中
            bitmap = Bitmap.createBitmap(bitmap,(int)rect.left,(int)rect.top,(int)rect.width(),(int)rect.height());
            return bitmap;
        }catch(Exception e){
        }
        return null;
    }



    /**
     * Same rendering and PNG encoding as drawableToBitmap followed by bitmapToPng, but with no
     * try, so a drawable without an intrinsic size throws to the caller; only null input returns
     * null.
     */
    public byte[] drawableToPngBytes(Drawable drawable) { // drawable 转换成png字节
        if (drawable != null) {
            Bitmap bitmap = null;
            int width = drawable.getIntrinsicWidth();   // 取drawable的长宽
            int height = drawable.getIntrinsicHeight();
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;        // 取drawable的颜色格式
            bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应bitmap
            Canvas canvas = new Canvas(bitmap);         // 建立对应bitmap的画布
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);      // 把drawable内容画到画布中
            int one = bitmap.getWidth() * bitmap.getHeight();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(one * 4);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }
        return null;
    }

    /**
     * Builds the same PNG bytes as drawableToPngBytes and returns them as Base64; NO_WRAP keeps
     * the text on one line with no line breaks.
     */
    public String drawableToBase64(Drawable drawable) { // drawable 转换成base64字符串
        if (drawable != null) {
            Bitmap bitmap = null;
            int width = drawable.getIntrinsicWidth();   // 取drawable的长宽
            int height = drawable.getIntrinsicHeight();
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;        // 取drawable的颜色格式
            bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应bitmap
            Canvas canvas = new Canvas(bitmap);         // 建立对应bitmap的画布
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);      // 把drawable内容画到画布中
            int one = bitmap.getWidth() * bitmap.getHeight();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(one * 4);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return Base64.encodeToString(baos.toByteArray(),Base64.NO_WRAP);
        }
        return null;
    }

    /**
     * Computes the rectangle only when data has none and stores the result back, so later calls
     * reuse it. A computed null is stored as well, so the next call tries the files again. Null
     * data gives null.
     */
    public RectF getOrComputeRect(SignatureData data){
        RectF rect = null;
        if(data != null){
            rect = data.getRect();
            if(rect == null){
                rect = computeRectFromFiles(data);
                data.setRect(rect);
            }
        }
        return rect;
    }

    /**
     * Returns {0, rect.bottom} for a rectangle and {0, 0} for null; the x offset is zero in both
     * cases.
     */
    public float[] getOffsets(RectF rect){
        float[] offsets = new float[2];
        if(rect != null) {
            offsets[0] = 0;
            offsets[1] = rect.bottom;
        }else {
            offsets[0] = 0;
            offsets[1] = 0;
        }
        return offsets;
    }

    /**
     * Paths that are empty or name a missing file are skipped. A file whose viewBox cannot be read
     * still adds an all-zero rectangle, which takes part in the sort. Returns null when nothing
     * was collected.
     */
    public RectF computeRectFromFiles(SignatureData data){
        List<String> filePaths = data.getFilePaths();
        List<RectF> rectFs = new ArrayList<>();
        if (filePaths != null && !filePaths.isEmpty()) {
            for (int i = 0; i < filePaths.size(); i++) {
                String path = filePaths.get(i);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    try {
                        RectF rectF = parseSvgViewBox(new FileInputStream(path));
                        rectFs.add(rectF);
                    } catch (FileNotFoundException e) {
                    }
                }
            }
        }
        RectF rect = null;
        if (rectFs.size() > 0) {
            // The loop reads only the last element and breaks at once, so the result is the
            // rectangle the comparator orders last; for bottoms 30 and 80 that is the one with
            // bottom 80.
            Collections.sort(rectFs, new RectBottomLeftComparator());
            for (int i = rectFs.size() - 1; i >= 0; i--) {
                rect = rectFs.get(i);
                break;
            }
        }
        return rect;
    }

    /**
     * Orders by bottom and, when bottoms differ not at all, by left. The float difference is cast
     * to int and only its sign matters: bottoms 80.0 and 30.5 give 49, so the first sorts after
     * the second.
     */
    public class RectBottomLeftComparator implements Comparator<RectF> {

        @Override
        public int compare(RectF rectF1, RectF rectF2) {
            float bottom1 = rectF1.bottom;
            float bottom2 = rectF2.bottom;
            if (bottom1 != bottom2) {
                return (int) (bottom1 - bottom2);
            }
            float left1 = rectF1.left;
            float left2 = rectF2.left;
            if (left1 != left2) {
                return (int) (left1 - left2);
            }
            return 0;
        }
    }

    // 从svg的viewBox属性读取矩形，读取失败时返回全零矩形
    public final RectF parseSvgViewBox(InputStream inputStream) {
        // Properties.load splits each line at its first whitespace, '=' or ':' into key and value,
        // so a line like <svg width="100" viewBox="0 0 200px 80"> is stored under the key "<svg"
        // with the rest of the line as its value; the opening tag and its viewBox therefore have
        // to share one line.
        Properties prop = new Properties();
        float x = 0;
        float y = 0;
        float width = 0;
        float height = 0;
        try {
            prop.load(inputStream);
            String svg = prop.getProperty("<svg");
            // Takes the text from viewBox onward and the value between its first pair of double
            // quotes, "0 0 200px 80" in the example. Without a "<svg" line svg is null and this
            // call throws, caught below.
            String viewBox = svg.substring(svg.indexOf("viewBox"));
            int start = viewBox.indexOf('"') + 1;
            int end = viewBox.indexOf('"', start);
            String viewBoxValue = viewBox.substring(start, end);
            // Splits on single spaces only and drops a trailing px, so "200px" becomes "200"; the
            // example gives x 0, y 0, width 200 and height 80.
            String[] vbvArr = viewBoxValue.split(" ");
            for (int i = 0; i < vbvArr.length; i++) {
                String s = vbvArr[i];
                if (s.endsWith("px") && s.contains("px")) {
                    s = s.substring(0, s.indexOf("px"));
                }
                vbvArr[i] = s;
            }
            x = Float.parseFloat(vbvArr[0]);
            y = Float.parseFloat(vbvArr[1]);
            width = Float.parseFloat(vbvArr[2]);
            height = Float.parseFloat(vbvArr[3]);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (RuntimeException e) {
            // A missing key, fewer than four numbers or a non-numeric part lands here; all four
            // values are reset so no partly parsed result is returned.
            x = 0;
            y = 0;
            width = 0;
            height = 0;
        }

        return new RectF(x, y, width, height);
    }

    /**
     * Only unzipSvg reads this flag, when it builds the extraction path, so set it before the call
     * it should affect.
     */
    public void setUseExternalStorage(boolean value){
        this.useExternalStorage = value;
    }

    /**
     * Decodes the base64 zip data and writes it to a temporary zip in the internal files
     * directory. It then checks every header and unpacks into iAppRevision_V4/unzip, under
     * internal storage or, when useExternalStorage is set, external storage. Returns baseSvgPath
     * plus the first header's path. Returns null for null or empty input, or when zipFile.isEncrypted() is
     * true. Throws ZipException when isValidZipFile() is false or when any entry resolves outside the target
     * directory.
     */
    public String unzipSvg(Context context,String svgZipData) throws ZipException {
        String result = null;
        if(!TextUtils.isEmpty(svgZipData)){
            String baseSvgPath = context.getFilesDir().getAbsolutePath() + File.separator + "iAppRevision_V4" + File.separator + "unzip" + File.separator;
            if(useExternalStorage){
                baseSvgPath = Environment.getExternalStorageDirectory() + File.separator + "iAppRevision_V4" + File.separator + "unzip" + File.separator;
            }
            File svgDir = new File(baseSvgPath);
            if(!svgDir.exists()){
                svgDir.mkdirs();
            }
            byte[] bytes = Base64Codec.decodeWithAlphabet(svgZipData,Base64Codec.charset,"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=");
            // The temp name starts with the current time in milliseconds so calls made at
            // different times use separate files; writeBytesToFile deletes any file already at
            // that path.
            String zipFilePath = context.getFilesDir() + File.separator + System.currentTimeMillis() + "unzip_temp.zip";
            // writeBytesToFile reports failures only by printing them, so this method goes on to
            // open the zip either way.
            writeBytesToFile(bytes,zipFilePath);
            ZipFile zipFile = new ZipFile(zipFilePath);
            if (zipFile.isValidZipFile()) {
                if(!zipFile.isEncrypted()){
                    List<FileHeader> fileHeaderList = zipFile.getFileHeaders();
                    // All headers are checked first, so a single bad entry throws before
                    // extractAll(baseSvgPath) is called.
                    for (FileHeader header : fileHeaderList) {
                        if (!isInsideDirectory(svgDir, header.getFileName())) {
                            throw new ZipException("压缩文件包含非法路径");
                        }
                    }
                    zipFile.extractAll(baseSvgPath);
                    // The returned path is built from whichever entry the archive lists first; the
                    // code expects at least one header.
                    String filePath = fileHeaderList.get(0).getFileName();
                    result = baseSvgPath + filePath;
                }
            } else {
                throw new ZipException("压缩文件不合法,可能被损坏");
            }
        }
        return result;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. With dir ".../unzip" and
     * name "../x.svg" the target is ".../iAppRevision_V4/x.svg", which does not start with base
     * plus separator, so the result is false. Appending the separator also stops a sibling such as
     * ".../unzip2" from passing the prefix test. A null name or an IOException counts as outside.
     */
    private boolean isInsideDirectory(File dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes any existing file at path before writing. Errors are printed and not rethrown, so
     * callers get no sign that the write failed.
     */
    public final void writeBytesToFile(byte[] bytes, String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            stream.write(bytes);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
