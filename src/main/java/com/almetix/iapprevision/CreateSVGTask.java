/*
 * Builds an SVG for one revision (typed text items, a bitmap, or handwriting points), writes it to
 * disk on a background thread, then zips it and hands the Base64 of the zip to a listener on the
 * main thread. Each constructor fixes the type and its payload, then calls setup, which stores the
 * layout inputs and binds a SignatureData group shared through RevisionRenderer under the group
 * id. doInBackground sizes the canvas, joins header, body, optional side text and the watermark
 * document, and writes the file; onPostExecute zips and encodes it. Set the listener before
 * execute, because callbacks fire from both threads.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Base64;

import com.almetix.iapprevision_iwebrevision.RevisionRenderer;
import com.almetix.iapprevision_iwebrevision.SignatureData;
import com.almetix.iapprevision_iwebrevision.SvgUtil;
import com.almetix.kinggridsign.Point;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * SVG generation + zip + callback (no UI).
 */
@SuppressWarnings({"StringConcatenationMissingWhitespace", "ConstantValue"})
public class CreateSVGTask extends AsyncTask<Void, Void, File> {
    public String TAG = "CreateSVGTask";

    public enum Type {SIGN, TEXT, IMAGE}

    public Type type;
    public Context context;
    public RectF bounds;
    public String svgPath;
    public boolean alignRight;
    public RectF contentRect;
    public RevisionItem item;
    public boolean withImage;
    public Bitmap sideImage;
    // Only when this is true does doInBackground take an offset and resultRect from the group;
    // otherwise the SVG starts at 0,0 and onZipReady receives a null rectangle.
    public boolean needsRevision = true;
    public Bitmap imageBitmap;
    public Point[] signPoints;
    public List<RevisionItem> items;

    public SignatureData session;
    public WatermarkInfo watermarkInfo;
    // Passed to circlesFromPoints for SIGN only; neither constructors nor setup assign it, so it
    // stays 1 unless set directly.
    public float scale = 1;
    public RectF resultRect = null;

    public SvgTaskListener listener;

    // Returns this so the call can be chained between the constructor and execute().
    public CreateSVGTask setListener(SvgTaskListener listener) {
        this.listener = listener;
        return this;
    }

    // TEXT task: items supplies the body text, and the first item's font name goes into the
    // watermark document, so items must hold at least one element.
    public CreateSVGTask(List<RevisionItem> items,
                  Context context,
                  String groupId,
                  String outputPath,
                  RectF bounds,
                  boolean alignRight,
                  RectF contentRect,
                  RevisionItem item,
                  boolean withImage,
                  Bitmap sideImage,
                  boolean needVersion,
                  WatermarkInfo watermarkInfo) {
        this.type = Type.TEXT;
        this.items = items;
        setup(context, groupId, outputPath, bounds, alignRight, contentRect, item, withImage, sideImage, needVersion, watermarkInfo);
    }

    public CreateSVGTask(Point[] points, Context context, String groupId, String outputPath,
                  RectF bounds, boolean alignRight, RectF contentRect,
                  RevisionItem item, boolean withImage, Bitmap sideImage, boolean needVersion, WatermarkInfo watermarkInfo) {
        this.type = Type.SIGN;
        this.signPoints = points;
        setup(context, groupId, outputPath, bounds, alignRight, contentRect, item, withImage, sideImage, needVersion, watermarkInfo);
    }

    public CreateSVGTask(Bitmap bmp, Context context, String groupId, String outputPath,
                  RectF bounds, boolean alignRight, RectF contentRect,
                  RevisionItem item, boolean withImage, Bitmap sideImage, boolean needVersion, WatermarkInfo watermarkInfo) {
        this.type = Type.IMAGE;
        this.imageBitmap = bmp;
        setup(context, groupId, outputPath, bounds, alignRight, contentRect, item, withImage, sideImage, needVersion, watermarkInfo);
    }

    public final void setup(Context context,
                       String groupId,
                       String outputPath,
                       RectF bounds,
                       boolean alignRight,
                       RectF contentRect,
                       RevisionItem item,
                       boolean withImage,
                       Bitmap sideImage,
                       boolean needVersion,
                       WatermarkInfo watermarkInfo) {
        this.context = context;
        this.bounds = bounds;
        this.svgPath = outputPath;
        this.alignRight = alignRight;
        this.item = item;
        this.contentRect = contentRect;
        this.withImage = withImage;
        this.sideImage = sideImage;
        this.needsRevision = needVersion;
        this.watermarkInfo = watermarkInfo;

        // Tasks built with the same groupId share one SignatureData; when the lookup yields null a
        // new group is created and registered so later tasks find it.
        session = RevisionRenderer.getInstance().getOrCreateDrawableGroup(groupId);
        if (session == null) {
            session = new SignatureData(groupId);
            RevisionRenderer.getInstance().putDrawableGroup(groupId, session);
        }
    }

    @Override
    public File doInBackground(Void... voids) {
        float[] offset = new float[]{0f, 0f};
        if (needsRevision) {
            resultRect = SvgUtil.getInstance().getOrComputeRect(session);
            offset = SvgUtil.getInstance().getOffsets(resultRect);
        }

        // Guarantees the .svg suffix that onPostExecute cuts at to name the zip.
        if (!svgPath.endsWith(".svg")) {
            svgPath += ".svg";
        }

        SvgWriter svgWriter = new SvgWriter();
        // With alignRight the width is the wider of bounds and contentRect, and the height runs to
        // contentRect.bottom. E.g. bounds 300 wide, contentRect 200 wide with bottom 120, and
        // offset (10,20) give (10,20)-(310,140). Otherwise it is bounds' size moved to the offset.
        RectF baseBounds = alignRight
                ? new RectF(
                        offset[0],
                        offset[1],
                        offset[0] + (bounds.width() > contentRect.width() ? bounds : contentRect).width(),
                        offset[1] + contentRect.bottom)
                : new RectF(offset[0], offset[1], offset[0] + bounds.width(), offset[1] + bounds.height());

        StringBuilder header = svgWriter.svgHeader(baseBounds);
        StringBuilder body = null;
        if (type == Type.TEXT) {
            // Subtracting bounds.left maps items laid out in bounds coordinates onto the offset
            // origin.
            body = svgWriter.textElements(items, offset[0] - bounds.left, offset[1], 0, 0);
        } else if (type == Type.IMAGE) {
            body = svgWriter.bitmapToRects(imageBitmap, offset[0], offset[1], false);
        } else if (type == Type.SIGN) {
            body = svgWriter.circlesFromPoints(signPoints, offset, bounds, scale);
        }

        StringBuilder svgDoc = null;
        // watermarkInfo must be non-null for every type; only TEXT passes a font name, the others
        // pass an empty string.
        if (type == Type.TEXT) {
            svgDoc = svgWriter.svgDocument(watermarkInfo.getUserName(), baseBounds, watermarkInfo.getTimeText(),
                    items.get(0).getFontName(), watermarkInfo.getCompanyName(), watermarkInfo.getWatermark(),String.valueOf(watermarkInfo.getScale()));
        } else if (type == Type.IMAGE) {
            svgDoc = svgWriter.svgDocument(watermarkInfo.getUserName(), baseBounds, watermarkInfo.getTimeText(),
                    "", watermarkInfo.getCompanyName(), watermarkInfo.getWatermark(),String.valueOf(watermarkInfo.getScale()));
        } else if (type == Type.SIGN) {
            svgDoc = svgWriter.svgDocument(watermarkInfo.getUserName(), baseBounds, watermarkInfo.getTimeText(),
                    "", watermarkInfo.getCompanyName(), watermarkInfo.getWatermark(),String.valueOf(watermarkInfo.getScale()));
        }

        final String stringSvg;
        if (alignRight) {
            List<RevisionItem> itemList = new ArrayList<>();
            itemList.add(item);
            if (withImage) {
                // Icon and text share a bottom line at contentRect.top + maxYCenter. E.g. icon
                // height 40 and item width 60 give maxYCenter 60, so the icon top sits 20 below
                // contentRect.top; because 60 > 40 the text top becomes 60 - item height - 5.
                float maxYCenter = sideImage.getHeight() > item.getWidth() ? sideImage.getHeight() : item.getWidth();
                float imgTop = offset[1] + contentRect.top + maxYCenter - sideImage.getHeight();
                StringBuilder iconText = svgWriter.bitmapToRects(sideImage, offset[0], imgTop, true);

                // Text starts to the right of the icon plus the gap from StampBitmapUtil.
                float iconEnd = offset[0] + sideImage.getWidth() + StampBitmapUtil.getInstance().getIconGap();
                float txtTop = offset[1] + contentRect.top + maxYCenter - item.getWidth();
                if (item.getWidth() > sideImage.getHeight()) {
                    txtTop = offset[1] + contentRect.top + maxYCenter - item.getHeight() - 5;
                }
                StringBuilder textSvg = svgWriter.textElements(itemList, iconEnd, txtTop, 0, 0);

                // Order matters: header, body, side content, then the closing watermark document.
                stringSvg = header.append(body).append(iconText).append(textSvg).append(svgDoc).toString();
            } else {
                float centerX = baseBounds.left;
                float centerY = offset[1] + contentRect.top;
                StringBuilder textSvg = svgWriter.textElements(itemList, centerX, centerY, 0, 0);
                stringSvg = header.append(body).append(textSvg).append(svgDoc).toString();
            }
        } else {
            stringSvg = header.append(body).append(svgDoc).toString();
        }

        if (stringSvg == null) {
            return null;
        }

        // Stores the final canvas rectangle on the shared group before any callback sees the SVG.
        session.setBounds(baseBounds);
        if (listener != null) {
            // Runs on the background thread, as does onFileSaved.
            listener.onSvgGenerated(stringSvg);
        }

        BufferedWriter stringWriter = null;
        File svgFile = null;
        try {
            svgFile = new File(svgPath);
            stringWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(svgFile)));
            stringWriter.write(stringSvg);
            if (listener != null) {
                // Fires before the finally block closes the writer.
                listener.onFileSaved(svgFile);
            }
        } catch (IOException e) {
            // A write failure yields null; onPostExecute then skips zipping and calls no listener.
            return null;
        } finally {
            try {
                if (stringWriter != null) {
                    stringWriter.close();
                }
            } catch (IOException ignored) {
            }
        }
        return svgFile;
    }

    @Override
    public void onPostExecute(File svgFile) {
        if (svgFile != null && svgFile.exists()) {
            String name = svgFile.getName().substring(0, svgFile.getName().indexOf(".svg"));
            String zipSavePath = context.getFilesDir() + File.separator + name + ".zip";
            ArrayList<File> fileList = new ArrayList<>();
            fileList.add(svgFile);
            boolean isSuccess = RevisionRenderer.getInstance().zipFiles(zipSavePath, fileList);

            // If zipping fails the listener still gets an empty string, not null.
            String result = "";
            if (isSuccess) {
                byte[] dataBytes = RevisionRenderer.getInstance().readFileBytes(zipSavePath);
                result = Base64.encodeToString(dataBytes, Base64.NO_WRAP);
            }

            if (listener != null) {
                listener.onZipReady(result, resultRect);
            }
        }
    }
}
