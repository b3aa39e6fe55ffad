/*
 * Turns a signature bitmap into an encoded property block and sends it to a server through
 * SoapRequest. The block is either built fresh for a field or merged into a field that already
 * holds signatures. saveRevision2 and saveRevisionWithId pick saveBitmapRevision or
 * saveRevisionForEntity based on whether the FieldEntity has an image. Each path builds the
 * payload, sends it through saveSignature, may record history, then caches its arguments with
 * storeRevisionState so commitRevision can resend the same payload. Request context such as docId,
 * recordId, userName, template and imageBytes is written into static RevisionState fields before
 * each execute, since the request object itself receives only the field title and the encoded
 * content. Results are plain strings judged by checkResult, and failures also set lastError.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.almetix.iapprevision.ImageHelper;
import com.almetix.iapprevision_iwebrevision.iAppRevisionCommon.ErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * Handle revision feature.
 *
 */
public class RevisionManager extends BaseRevisionOperation {
    /**
     * Cached copy of the last save's arguments, filled by storeRevisionState and replayed by
     * commitRevision; a null mFieldEntity means the last save took the saveBitmapRevision path.
     */
    public FieldEntity mFieldEntity;
    public String mEncodedRevision;
    public byte[] mImageBytes;
    public String mDocId;
    public String mFieldName;
    public String mRecordID;
    public String mSignerName;
    public boolean mHandWritten;

    /**
     * mCancelled is set to true before the save and stays true even if it fails, which is what
     * lets commitRevision resend later. Whatever RevisionState.recordId already holds is reused.
     */
    public boolean saveRevision2(String docId, Bitmap bt, String fieldTitle, String userName, FieldEntity field, boolean handwritten) {
        RevisionState.docId = docId;
        mCancelled = true;

        boolean success = false;

        String result;

        // A missing field, or one whose bitmap is empty, is treated as the first signature on that
        // field.
        if (field == null || field.isBitmapEmpty()) {
            result = saveBitmapRevision(bt, fieldTitle, userName, handwritten);
        } else {
            result = saveRevisionForEntity(userName, bt, fieldTitle, field, handwritten);
        }

        if (checkResult(result)) {
            success = true;
        }

        return success;
    }

    /**
     * Unlike saveRevision2, this also sets RevisionState.recordId before saving, so
     * storeRevisionState captures it. mCancelled is set only after the save attempt.
     */
    public boolean saveRevisionWithId(String recordID, String docId, Bitmap bt, String fieldTitle, String userName, FieldEntity field, boolean handwritten) {
        RevisionState.docId = docId;
        RevisionState.recordId = recordID;

        String result;

        if (field == null || field.isBitmapEmpty()) {
            result = saveBitmapRevision(bt, fieldTitle, userName, handwritten);
        } else {
            result = saveRevisionForEntity(userName, bt, fieldTitle, field, handwritten);
        }

        mCancelled = true;

        boolean success = false;

        if (checkResult(result)) {
            success = true;
        }

        return success;
    }

    /**
     * Requires a non-null field. A field that is not visible gets ERROR_CODE_USER_REPEAT without
     * any network call. Because the build only happens when isVisible() is true,
     * buildRevisionFromProperties computes append as false and takes the branch that adds userName
     * as a new signer.
     */
    public final String saveRevisionForEntity(String userName, Bitmap bt, String fieldTitle, FieldEntity field, boolean handwritten) {
        String encodedRevision;
        byte[] imageBytes;
        String result;

        if (field.isVisible()) {
            if (bt != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bt.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] srcImageBytes = baos.toByteArray();
                // Bounds of the drawn content; this becomes the signer's Position entry and is
                // merged into AllPosition.
                String bitmapPos = RevisionImageBuilder.getInstance().computeContentBounds(bt);
                encodedRevision = buildRevisionFromProperties(userName, field, srcImageBytes, bitmapPos);

                // the new bitmap is blended onto the field's existing image
                imageBytes = getBitmapBytes(field, bt);

                // The state is cached whatever the result is, so a failed send can still be
                // retried through commitRevision.
                result = updateRevisionByView(userName, encodedRevision, imageBytes, fieldTitle, field, handwritten);
                storeRevisionState(userName, encodedRevision, imageBytes, fieldTitle, handwritten, field, RevisionState.recordId, RevisionState.docId);
            } else {
                result = "error:bitmap is null!";
                lastError = ErrorCode.ERROR_CODE_BITMAP_NULL;
            }
        } else {
            // current user can not
            result = "error:current user can not " + fieldTitle;
            lastError = ErrorCode.ERROR_CODE_USER_REPEAT;
        }

        // Any result text containing "ConnectException", including an exception string wrapped by
        // updateRevisionByView, replaces the earlier error code with a network-disconnect code.
        if (result.contains("ConnectException"))
            lastError = ErrorCode.ERROR_CODE_NET_DISCONNECT;
        return result;
    }

    /**
     * Sets RevisionState.imageBytes to the blended image before sending. Only a successful save of
     * a handwritten signature calls saveHistory, and its result text is appended straight onto the
     * save result, so a later checkResult sees the combined string. Exceptions become "error:"
     * followed by the exception text.
     */
    public final String updateRevisionByView(String userName, String encodedRevision, byte[] imageBytes, String fieldTitle, FieldEntity field, boolean handWriten) {
        String result;

        if (field.isVisible()) {
            RevisionState.imageBytes = imageBytes;
            try {
                result = saveSignature(fieldTitle, encodedRevision);
                if (checkResult(result)) {
                    if (handWriten) {
                        RevisionState.template = "手写签名";
                        result = result + saveHistory();
                    }
                }
            } catch (Exception e) {
                result = "error:" + e.toString();
                new StringBuilder("updateRevisionByView:").append(e.toString());
            }
        } else {
            lastError = ErrorCode.ERROR_CODE_USER_REPEAT;
            // The stored message is the field title, a separator, then the standard message for
            // the code.
            setErrorMessage(lastError, fieldTitle + "区域，" + getErrorMessage(lastError));
            result = "error:current user can not " + fieldTitle;
        }
        if (result.contains("ConnectException"))
            lastError = ErrorCode.ERROR_CODE_NET_DISCONNECT;
        return result;
    }

    /**
     * Combines the field's current bitmap with the new one through ImageHelper.blendBitmaps and
     * returns the result as PNG bytes; PNG is lossless, so the quality argument of 100 has no
     * effect.
     */
    public final byte[] getBitmapBytes(FieldEntity field, Bitmap newBitmap) {
        Bitmap firstBt = field.getBitmap();

        Bitmap bt = ImageHelper.blendBitmaps(firstBt, newBitmap, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bt.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * When the field has no properties, the text "error:Properties is null" is returned in place
     * of an encoded block. A field that is not visible yields append true.
     */
    public final String buildRevisionFromProperties(String userName, FieldEntity field, byte[] srcImageBytes, String bitmapPos) {
        Properties properties = field.getProperties();
        if (properties == null) {
            return "error:Properties is null";
        }

        boolean append = !field.isVisible();

        return buildPropertiesContent(userName, properties, srcImageBytes, bitmapPos, append);
    }

    /**
     * Property values are held as ISO8859-1 strings of GBK bytes, so each key and value is re-read
     * as GBK through an ISO8859-1 round trip. The output is CRLF-separated key=value text, encoded
     * to GBK bytes, then Base64-encoded with the SoapRequest alphabet chosen by
     * CipherConfig.selectAlphabet. An unsupported encoding returns an empty string. A missing
     * UserList throws, and so does a missing or non-numeric UserCount in the new-signer branch.
     */
    public final String buildPropertiesContent(String userName, Properties properties, byte[] srcImageBytes, String oldPosionInfo, boolean append) {
        String strProperties = "";
        SoapRequest request = new SoapRequest(SoapRequest.sAlphabet);
        try {
            String userList = properties.getProperty("UserList");
            // The ISO8859-1 round trip turns each char back into one raw byte, which is then
            // decoded as GBK.
            userList = new String(userList.getBytes("ISO8859-1"), "GBK");

            String allPosition = properties.getProperty("AllPosition");
            allPosition = RevisionImageBuilder.getInstance().mergeBounds(allPosition, oldPosionInfo);

            // The PNG bytes themselves use the standard 64-character alphabet, independent of the
            // request alphabet.
            String encodeStoring = Base64Util.encodeWithAlphabet(srcImageBytes, "ISO8859-1", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");

            if (append) {
                // update
                String modifyUserName = new String(userName.getBytes("gbk"), "ISO8859-1");
                String modifyUserPosition = properties.getProperty(modifyUserName + "Position");
                modifyUserPosition = RevisionImageBuilder.getInstance().mergeBounds(modifyUserPosition, oldPosionInfo);

                properties.setProperty("AllPosition", allPosition);

                strProperties += userName + "Position=" + modifyUserPosition + "\r\n";
                strProperties += userName + "Modified=-1" + "\r\n";
                strProperties += userName + "HasCASign=0" + "\r\n";
                strProperties += userName + "=" + encodeStoring + "\r\n";
                strProperties += userName + "Phone=1" + "\r\n";
                // Copies every other entry, skipping keys that contain userName because that
                // signer's five entries were written above. The match uses contains, not equality.
                for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                    Object name = entry.getKey();
                    Object value = entry.getValue();
                    String gbkstr = new String(((String) name).getBytes("ISO8859-1"), "gbk");
                    String gbkvalue = new String(((String) value).getBytes("ISO8859-1"), "gbk");
                    if (!gbkstr.contains(userName)) {
                        strProperties += gbkstr + "=" + gbkvalue + "\r\n";
                    }
                }
                byte[] bytes = strProperties.getBytes("gbk");
                strProperties = Base64Util.encodeWithAlphabet(bytes, "gbk", request.getAlphabet());

            } else {
                // New signer: UserCount goes up by one, for example "2" becomes "3". UserList is
                // left out of the loop and rewritten at the end with the name and a trailing
                // comma, so "Alice," becomes "Alice,Bob,". The signer's Position is the new bounds
                // as given, not merged.
                properties.setProperty("UserCount", String.valueOf(Integer.parseInt(properties.getProperty("UserCount")) + 1));
                properties.setProperty("AllPosition", allPosition);
                String strProper = "";

                for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                    Object name = entry.getKey();
                    Object value = entry.getValue();
                    if (!((String) name).equalsIgnoreCase("UserList")) {
                        String gbkstr = new String(((String) name).getBytes("ISO8859-1"), "gbk");
                        String gbkvalue = new String(((String) value).getBytes("ISO8859-1"), "gbk");
                        strProper += gbkstr + "=" + gbkvalue + "\r\n";
                    }
                }

                userList = userList + userName + ",";
                strProperties += strProper + "UserList=" + userList + "\r\n";
                strProperties += userName + "Position=" + oldPosionInfo + "\r\n";
                strProperties += userName + "Modified=-1" + "\r\n";
                strProperties += userName + "HasCASign=0" + "\r\n";
                strProperties += userName + "Phone=1\r\n";
                strProperties += userName + "=" + encodeStoring + "\r\n";
                byte[] bytes = strProperties.getBytes("gbk");

                strProperties = Base64Util.encodeWithAlphabet(bytes, "gbk", request.getAlphabet());
            }
            return strProperties;

        } catch (UnsupportedEncodingException e) {
            // Encoding failures fall through to the empty-string return below.
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only caches values in fields; it does no I/O.
     */
    public final void storeRevisionState(String signerName, String encodedRevision, byte[] imageBytes, String fieldTitle, boolean handWriten, FieldEntity fieldEntity, String recordID, String docId) {
        mSignerName = signerName;
        mEncodedRevision = encodedRevision;
        mImageBytes = imageBytes;
        mFieldName = fieldTitle;
        mHandWritten = handWriten;
        mFieldEntity = fieldEntity;
        mRecordID = recordID;
        mDocId = docId;
    }

    /**
     * First signature on a field: buildSignatureContent builds the block with UserCount 1, and the
     * raw PNG is sent without blending. Unlike saveRevisionForEntity, a connect failure replaces
     * the whole result with "error:ConnectException". The state is cached with a null entity, so
     * commitRevision later takes the saveRevisionByView path.
     */
    public final String saveBitmapRevision(Bitmap bt, String fieldTitle, String userName, boolean handwritten) {
        String encodedRevision;
        byte[] imageBytes;
        String result;

        if (bt != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bt.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] srcImageBytes = baos.toByteArray();
            String bitmapPos = RevisionImageBuilder.getInstance().computeContentBounds(bt);
            encodedRevision = buildSignatureContent(userName, srcImageBytes, bitmapPos);

            imageBytes = srcImageBytes;

            result = saveRevisionByView(encodedRevision, imageBytes, fieldTitle, userName, handwritten);
            storeRevisionState(userName, encodedRevision, imageBytes, fieldTitle, handwritten, null, RevisionState.recordId, RevisionState.docId);
        } else {
            result = "error:bitmap is null!";
            lastError = ErrorCode.ERROR_CODE_BITMAP_NULL;
        }

        if (result.contains("ConnectException")) {
            lastError = ErrorCode.ERROR_CODE_NET_DISCONNECT;
            result = "error:ConnectException";
        }
        return result;
    }

    /**
     * The first argument becomes both the only UserList entry and the prefix of each per-signer
     * key. saveBitmapRevision passes a user name here, while buildBitmapRegion passes a field
     * title. AllPosition and Position both equal the given bounds. An encoding failure returns an
     * empty string.
     */
    public final String buildSignatureContent(String fieldName, byte[] srcImageBytes, String oldPosionInfo) {
        String strProperties = "";
        SoapRequest request = new SoapRequest(SoapRequest.sAlphabet);
        String encodeStoring = Base64Util.encodeWithAlphabet(srcImageBytes, "ISO8859-1", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");

        String conntent = "";
        conntent += "UserCount" + "=" + "1" + "\r\n";
        conntent += "AllPosition" + "=" + oldPosionInfo + "\r\n";
        conntent += "UserList" + "=" + fieldName + "," + "\r\n";
        String version = "Version=6.0.0.96\r\n";
        conntent += version;

        conntent += fieldName + "Position=" + oldPosionInfo + "\r\n";
        conntent += fieldName + "Modified=" + "-1" + "\r\n";
        conntent += fieldName + "HasCASign=" + "0" + "\r\n";
        conntent += fieldName + "Phone=" + "1" + "\r\n";
        conntent += fieldName + "=" + encodeStoring + "\r\n";

        byte[] bytes;
        try {
            bytes = conntent.getBytes("gbk");
            strProperties = Base64Util.encodeWithAlphabet(bytes, "gbk", request.getAlphabet());
        } catch (UnsupportedEncodingException e) {
            new StringBuilder("saveRevision(...):").append(e.toString());
        }

        return strProperties;
    }

    /**
     * Unlike updateRevisionByView, it also sets RevisionState.userName and does no visibility
     * check. An exception's text is returned without an "error:" prefix.
     */
    public final String saveRevisionByView(String encodedRevision, byte[] imageBytes, String fieldTitle, String userName, boolean handWritten) {
        RevisionState.userName = userName;
        RevisionState.imageBytes = imageBytes;
        String result;
        try {
            result = saveSignature(fieldTitle, encodedRevision);
            if (checkResult(result)) {
                if (handWritten) {
                    RevisionState.template = "手写签名";
                    result = result + saveHistory();
                }
            }
        } catch (Exception e) {
            result = e.toString();
            new StringBuilder("saveRevisionByView error:").append(e.toString());
        }
        return result;
    }

    /**
     * The field title goes in as the signature and the encoded block as the content. Any other
     * context is whatever RevisionState holds at the time execute runs.
     */
    public final String saveSignature(String fieldTitle, String encodedRevision) throws Exception {
        String result;
        SoapRequest request = new SoapRequest(SoapRequest.sAlphabet);
        request.setSignature(fieldTitle);
        request.setContent(encodedRevision);

        result = request.execute(request, "SAVESIGNATURE");
        return result;
    }

    /**
     * On success the server text is split on CRLF into one array element per line. A failed check
     * or an exception returns null.
     */
    public String[] getSignatureList2() {
        try {
            SoapRequest request = new SoapRequest(SoapRequest.sAlphabet);
            String result = request.execute(request, "SIGNATRUELIST");
            if (checkResult(result)) {
                return result.split("\r\n");
            }
        } catch (Exception e) {
            new StringBuilder("getSignatureList():").append(e.toString());
        }
        return null;
    }

    public String getSessionKey() {
        return RevisionState.signatureKey;
    }

    public Map<String, FieldEntity> getFieldEntities(String docID, String docName, String userName) {
        return SignatureListLoader.getInstance().getSignListByRecordId2(docID, docName, userName);
    }

    /**
     * The signatureField argument is stored in RevisionState.docName. All context is set before
     * execute, and the raw result is returned, or "error:" plus the exception text.
     */
    public String loadSignatureImage2(String docId, String userName, String template, String signatureField, String signatureKey) {
        String result;
        RevisionState.signatureKey = signatureKey;
        RevisionState.docId = docId;
        RevisionState.template = template;
        RevisionState.userName = userName;
        RevisionState.docName = signatureField;
        SoapRequest request = new SoapRequest(SoapRequest.sAlphabet);
        try {
            result = request.execute(request, "SIGNATRUEIMAGE");
        } catch (Exception e) {
            new StringBuilder("loadSignatureImage():").append(e.toString());
            result = "error:" + e.toString();
        }
        return result;
    }

    /**
     * Position covers the whole bitmap rather than the drawn content, so a 300 by 120 bitmap gives
     * "0,300,0,120,". Builds the block without sending it. A null bitmap returns null.
     */
    public String buildBitmapRegion(String fieldTitle, Bitmap bt) {
        if (bt != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bt.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] srcImageBytes = baos.toByteArray();
            String bitmapPos = "0," + bt.getWidth() + ",0," + bt.getHeight() + ",";
            return buildSignatureContent(fieldTitle, srcImageBytes, bitmapPos);
        }
        return null;
    }

    /**
     * Resends only after saveRevision2 or saveRevisionWithId has set mCancelled, so without a
     * prior save it returns false. The route depends on whether the cached entity's bitmap is
     * empty at the moment of the call.
     */
    public boolean commitRevision() {
        boolean isDone = false;
        if (mCancelled) {
            String result;
            if (mFieldEntity != null && !mFieldEntity.isBitmapEmpty()) {
                result = updateRevisionByView(mSignerName, mEncodedRevision, mImageBytes, mFieldName, mFieldEntity, mHandWritten);
            } else {
                result = saveRevisionByView(mEncodedRevision, mImageBytes, mFieldName, mSignerName, mHandWritten);
            }

            if (checkResult(result)) {
                isDone = true;
            }
        }
        return isDone;
    }

    /**
     * With no recordId set, the current time in milliseconds is used as decimal text and written
     * back to RevisionState, so later calls reuse the same id.
     */
    public String saveHistory() {
        String result;
        String recordID = RevisionState.recordId;
        new StringBuilder("save document history recordID is: ").append(recordID);
        if (TextUtils.isEmpty(recordID)) {
            recordID = new Long(new Date().getTime()).toString();
            RevisionState.recordId = recordID;
        }
        SoapRequest request = new SoapRequest(SoapRequest.sAlphabet);
        try {
            result = request.execute(request, "SAVEHISTORY");
        } catch (Exception e) {
            new StringBuilder("saveHistory:").append(e);
            result = "saveHistory error:" + e;
        }
        return result;
    }
}
