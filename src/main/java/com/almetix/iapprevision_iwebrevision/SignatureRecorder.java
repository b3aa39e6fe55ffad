/*
 * Sends a signature's data and its encoded snapshot to a server with a "SAVESIGNATUREEX" request,
 * and hands bitmap loading and text drawing to RevisionImageBuilder2. saveSignatureBitmap encodes
 * the snapshot, caches every argument in the public fields, sets mCancelled, then sends.
 * commitSignature resends from those cached fields. Request context reaches the request through
 * static RevisionState fields set just before execute.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Handle signature.
 *
 */
public class SignatureRecorder extends BaseRevisionOperation {
    public static boolean saveEnabled;
    public String signatureId;

    public String docId;
    public String recordId;
    public String userName;
    public String signatureData;
    public String imageData;
    public String pageLabel;
    public String outputName;

    public Bitmap loadBitmap(Context ctx, String docId, String recordId, String userId, String signatureId) {
        return RevisionImageBuilder2.getInstance().loadRevision2(ctx, docId, recordId, userId, signatureId);
    }

    public String getSignatureId() {
        return signatureId;
    }

    /**
     * Resends only after saveSignatureBitmap has set mCancelled. It uses the cached encoded image,
     * so the snapshot is not encoded again.
     */
    public boolean commitSignature() {
        boolean isDone = false;
        if (mCancelled) {
            if (saveSignatureData(docId, recordId, userName, signatureData, imageData, pageLabel, outputName)) {
                isDone = true;
            }
        }
        return isDone;
    }

    /**
     * The flag and the cache are set before sending, so a failed send can be retried through
     * commitSignature.
     */
    public boolean saveSignatureBitmap(String docId, String recordId, String userName, String signatureData, Bitmap snapshot, String pageLabel, String outputName) {
        String strBitmap = RevisionImageBuilder.getInstance().encodeBitmap(snapshot);
        mCancelled = true;
        storeSignatureFields(docId, recordId, userName, signatureData, strBitmap, pageLabel, outputName);
        if (saveSignatureData(docId, recordId, userName, signatureData, strBitmap, pageLabel, outputName)) {
            return true;
        }
        return false;
    }

    /**
     * pageLabel is stored in RevisionState.path and outputName in RevisionState.version. An
     * exception leaves result empty, and that empty string is then judged by checkResult.
     */
    public final boolean saveSignatureData(String docId, String recordId, String userName, String signatureData, String imageData, String pageLabel, String outputName) {
        RevisionState.docId = docId;
        RevisionState.recordId = recordId;
        RevisionState.userName = userName;
        RevisionState.path = pageLabel;
        RevisionState.version = outputName;
        String result = "";
        SoapRequest request = new SoapRequest(SoapRequest.sAlphabet);
        try {
            request.setSignature(signatureData);
            request.setContent(imageData);
            result = request.execute(request, "SAVESIGNATUREEX");
        } catch (Exception e) {
            new StringBuilder("saveRevision:").append(e.toString());
        }
        if (checkResult(result)) {
            return true;
        }
        return false;
    }

    public void drawText(int textSize, int color, int alpha, int savedAlpha, Paint.Align align) {
        RevisionImageBuilder2.getInstance().setStyle(textSize, color, alpha, savedAlpha, align);
    }

    public void drawTextAligned(int widthOffset, int heightOffset, int width, int height, int textSize, Paint.Align align) {
        // Passes textSize before height, which is a different order from this method's parameter
        // list.
        RevisionImageBuilder2.getInstance().drawText(widthOffset, heightOffset, width, textSize, height, align);

    }

    public final void storeSignatureFields(String docId, String recordId, String userName, String signatureData, String imageData, String pageLabel, String outputName) {
        this.docId = docId;
        this.recordId = recordId;
        this.userName = userName;
        this.signatureData = signatureData;
        this.imageData = imageData;
        this.pageLabel = pageLabel;
        this.outputName = outputName;
    }
}
