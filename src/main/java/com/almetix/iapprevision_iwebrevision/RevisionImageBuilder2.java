/*
 * Builds one composite image of all signatures recorded for a document. loadRevision2 sets
 * RevisionState fields, fetches the comma-separated ID list with GETSIGNATURELIST and deletes the
 * cached revision_temp.png. It then calls overlapSignature once per ID and reads the finished file
 * back. overlapSignature fetches one signature with LOADSIGNATUREBYID and adds either its decoded
 * picture or a text picture drawn with the style fields into that same file.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;

import com.almetix.iapprevision.ImageHelper;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 负责生成已签单个Bitmap，包括：图片保存、文本生成
 *
 */
public class RevisionImageBuilder2 {

    /**
     * 绘制已签批汇总图
     * @param context -- 上下文引用
     * @param docId -- 文档ID
     * @param userName -- 用户名称
     * @param docName -- 文档名称
     * @param dirPath -- 设置到请求中的签批ID
     * @return 已签名Bitmap
     */
    public Bitmap loadRevision2(Context context, String docId,
                                   String userName, String docName, String dirPath) {

        // Clears the message from an earlier run so getErrorMessage reflects only this call.
        if (errorMessage != null)
            errorMessage = null;

        if(BaseRevisionOperation.debugEnabled)
            Log.d(BaseRevisionOperation.TAG,"loadRevision2");
        Bitmap revisedBitmap = null;
        // One fixed file in the app's private files directory collects the merged image; each call
        // deletes and rebuilds it.
        String bitmapPath = context.getFilesDir() + File.separator + "revision_temp.png";

        RevisionState.docId = docId;
        RevisionState.userName = userName;
        RevisionState.docName = docName;

        SoapRequest service = new SoapRequest(SoapRequest.NAMESPACE);
        service.setSignatureId(dirPath);

        String idList = "";
        try {
            //加载已签批的ID列表
            if(BaseRevisionOperation.debugEnabled)
                Log.d(BaseRevisionOperation.TAG, "GETSIGNATURELIST");
            // An exception here returns null without setting errorMessage.
            idList = service.invoke(service, "GETSIGNATURELIST");
            if(BaseRevisionOperation.debugEnabled)
                Log.d(BaseRevisionOperation.TAG,"idList:"+idList);
        }  catch (Exception e) {
            Log.e(BaseRevisionOperation.TAG, "loadRevision():" + e.toString());
            return null;

        }

        if (!TextUtils.isEmpty(idList)) {

            // String.split drops trailing empty parts, so a list of only commas yields zero IDs
            // and sets "列表为空", while "a,b," yields two IDs.
            String[] idStrings = idList.split(",");
            //先删除缓存的图片，再保存
            File saveFile = new File(bitmapPath);
            if(saveFile.exists())
                saveFile.delete();

            if (idStrings != null && idStrings.length > 0) {

                if (BaseRevisionOperation.debugEnabled)
                    Log.d(BaseRevisionOperation.TAG, "签批列表个数：" + idStrings.length + "," + "开始拼接图片");
                // With saveEnabled set, IDs merge front to back; otherwise they merge back to
                // front, so "a,b,c" gives a, b, c or c, b, a. Any failing ID aborts with null and
                // leaves the partial file on disk.
                if (SignatureRecorder.saveEnabled) {

                    for (int i = 0; i < idStrings.length; i++) {
                        // The file is reloaded before each ID so overlapSignature can tell whether
                        // earlier signatures already wrote something.
                        if(saveFile.exists())
                            revisedBitmap = ImageHelper.loadBitmap(saveFile);
                        boolean overlapSuccess = overlapSignature(idStrings[i],service,revisedBitmap,bitmapPath);
                        if(!overlapSuccess)
                            return null;

                    }

                }else
                {
                    for(int i = idStrings.length;i>0;i--){
                        if(saveFile.exists())
                            revisedBitmap = ImageHelper.loadBitmap(saveFile);
                        boolean overlapSuccess = overlapSignature(idStrings[i-1],service,revisedBitmap,bitmapPath);
                        if(!overlapSuccess)
                            return null;
                    }
                }

                    // The file was deleted at the start and revisedBitmap is only set from it, so
                    // if no signature produced an image the result is null.
                    if(BaseRevisionOperation.debugEnabled)
                        Log.i(BaseRevisionOperation.TAG,"over");

                    //最后，加载全部签批的图片
                    if(saveFile.exists())
                          revisedBitmap = ImageHelper.loadBitmap(saveFile);

            } else
                errorMessage = "列表为空";
        } else {

            errorMessage = "后台GETSIGNATURELIST数据获取为空";
        }
        return revisedBitmap;
    }

    public boolean overlapSignature(String id, SoapRequest service, Bitmap revisedBitmap, String bitmapPath)
    {
        // The current ID is stored in the shared RevisionState field before the LOADSIGNATUREBYID
        // call.
        RevisionState.signatureId = id;


        String result = "";
        try
        {
            result = service.invoke(service, "LOADSIGNATUREBYID");
            if(BaseRevisionOperation.debugEnabled)
                Log.i(BaseRevisionOperation.TAG,"data = "+result);
            // The literal replies "error" and "exception" both fail, and only the first copies the
            // request's error text into errorMessage.
            if (result.equals("error")) {
                errorMessage = service.getErrorInfo();
                return false;
            } else if (result.equals("exception")) {
                return false;
            }else {

                // Only the first array element is used, and all five keys must be present:
                // getString throws on a missing key, and the catch turns that into false.
                JSONObject object = new JSONObject(result);
                JSONArray json = object.getJSONArray("LOADSIGNATUREBYID");
                JSONObject jsonObject = json.getJSONObject(0);
                String imageValue = jsonObject.getString("FIELDVALUE");
                String scaleStr = jsonObject.getString("SCALE");
                String fieldText = jsonObject.getString("FIELDTEXT");
                String dateTimeStr = jsonObject.getString("DATETIME");
                String userStr = jsonObject.getString("USERNAME");

                if (BaseRevisionOperation.debugEnabled)
                    Log.d(BaseRevisionOperation.TAG, "fieldValue = " + imageValue);
                if (!TextUtils.isEmpty(imageValue)) {
                    if (BaseRevisionOperation.debugEnabled)
                        Log.i(BaseRevisionOperation.TAG, "进入图片");
                    // A picture value takes priority over text. If its bytes do not decode to a
                    // bitmap, nothing is merged, yet the method still returns true.
                    byte[] base64Array = Base64Util.decodeBase64(imageValue);
                    ByteArrayInputStream stream = new ByteArrayInputStream(base64Array);
                    Bitmap decode_bitmap = BitmapFactory.decodeStream(stream);
                    if (decode_bitmap != null) {
                        ImageHelper.mergeIntoFileDefault(bitmapPath, decode_bitmap);
                    }
                } else {


                    if (!TextUtils.isEmpty(fieldText)) {
                        if (BaseRevisionOperation.debugEnabled)
                            Log.d(BaseRevisionOperation.TAG, "fieldText:" + fieldText);

                        // The text picture uses the current style fields, with the user name and
                        // date-time joined by CRLF as a second text.
                        Bitmap textBitmap = RevisionImageBuilder.getInstance().drawTextBitmap(fieldText, width,height,color,margin,align, userStr + "\r\n" + dateTimeStr,true);

                        // A non-null revisedBitmap means the file already exists, so the text
                        // image is merged into it; otherwise a new PNG file is started.
                        if (revisedBitmap != null) {
                            ImageHelper.mergeIntoFileDefault(bitmapPath, textBitmap);

                        } else {
                            ImageHelper.saveBitmapToFile(bitmapPath, textBitmap, Bitmap.CompressFormat.PNG, true);
                        }
                    }
                }

            }
        }catch(Exception error)
        {
            Log.e(BaseRevisionOperation.TAG, "overlapByID():" + error.toString());
            return false;
        }
        return true;
    }

    /**
     * 删除指定位置的签批
     * @param signatureId
     */
    public void removeSignature(String signatureId)
    {
        RevisionImageBuilder.getInstance().setLineBreak(signatureId);
    }


    /**
     * Text style defaults are 300 by 30, black, margin 20 and left-aligned; they are read for each
     * text signature, so setStyle affects later loads.
     */
    public int width = 300;
    public int height = 30;
    public int color = Color.BLACK;
    public int margin = 20;
    public Paint.Align align = Paint.Align.LEFT;

    public Paint.Align getAlign()
    {
        return align;
    }

    public int getColor()
    {
        return color;
    }

    public int getHeight()
    {
        return height;
    }

    public int getMargin()
    {
        return margin;
    }

    public int getWidth()
    {
        return width;
    }

    /**
     * 设置字体色，宽，高，对齐方式
     * @param width -- 宽
     * @param height -- 高
     * @param color -- 颜色
     * @param margin -- 边距
     * @param align -- 对齐方式
     */
    public void setStyle(int width,int height,int color,int margin,Paint.Align align)
    {
        this.width = width;
        this.height = height;
        this.color = color;
        this.margin = margin;
        this.align = align;
    }

    public void drawText(int spanWidth,int maxLine,int lineSpace, int textPadding, int moveStep ,Paint.Align alignLeft)
    {
        // Forwards to RevisionImageBuilder.setLayout with moveStep placed before textPadding.
        RevisionImageBuilder.getInstance().setLayout(spanWidth,maxLine,lineSpace, moveStep, textPadding ,alignLeft);
    }


    /**
     * A null value can come with a null result, for example after an exception from invoke.
     */
    public String errorMessage;
    /**
     * 返回调试信息
     * @return 返回errorMessage
     */
    public String getErrorMessage()
    {
        return errorMessage;
    }
    public static RevisionImageBuilder2 instance;
    /**
     * Created on first call without synchronization; all callers share its style and error state.
     */
    public static RevisionImageBuilder2 getInstance()
    {
        if(instance == null)
            instance = new RevisionImageBuilder2();
        return instance;
    }


}
