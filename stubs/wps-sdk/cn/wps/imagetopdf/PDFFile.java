/*
 * Stand-in for cn.wps.imagetopdf.PDFFile of the WPS Office SDK (its image-to-PDF writer), written for this
 * project (no registry here serves the WPS SDK). new PDFFile(path) opens a PDF to be written at path;
 * getPages().addPage(jpegPath) adds a page holding that JPEG picture (sized as printed at 96 dpi); close
 * writes the file, with the document information set through getInfo().
 */
package cn.wps.imagetopdf;

import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.wps.imagetopdf.obj.PDFInfo;
import cn.wps.imagetopdf.obj.PDFPages;

public class PDFFile {
    static final float POINTS_PER_PIXEL = 72f / 96f;

    private final File file;
    private final PDFInfo info = new PDFInfo();
    private final PDFPages pages = new PDFPages();

    public PDFFile(String path) throws IOException {
        file = new File(path);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
    }

    public PDFInfo getInfo() {
        return info;
    }

    public PDFPages getPages() {
        return pages;
    }

    public void close() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<Integer>();
        List<String> imagePaths = pages.getImagePaths();
        int pageCount = imagePaths.size();
        int infoId = 3 + pageCount * 3;
        write(out, "%PDF-1.4\n");

        offsets.add(out.size());
        String lang = info.getLocale() != null ? " /Lang " + text(info.getLocale().toLanguageTag()) : "";
        write(out, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R" + lang + " >>\nendobj\n");

        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pageCount; i++) {
            kids.append(3 + i * 3).append(" 0 R ");
        }
        offsets.add(out.size());
        write(out, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + pageCount + " >>\nendobj\n");

        for (int i = 0; i < pageCount; i++) {
            int pageId = 3 + i * 3;
            byte[] jpeg = Files.readAllBytes(new File(imagePaths.get(i)).toPath());
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not a JPEG picture: " + imagePaths.get(i));
            }
            String width = number(bounds.outWidth * POINTS_PER_PIXEL);
            String height = number(bounds.outHeight * POINTS_PER_PIXEL);
            String content = "q " + width + " 0 0 " + height + " 0 0 cm /Im0 Do Q\n";

            offsets.add(out.size());
            write(out, pageId + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height
                    + "] /Resources << /XObject << /Im0 " + (pageId + 2) + " 0 R >> >> /Contents " + (pageId + 1)
                    + " 0 R >>\nendobj\n");
            offsets.add(out.size());
            write(out, (pageId + 1) + " 0 obj\n<< /Length " + content.length() + " >>\nstream\n" + content
                    + "endstream\nendobj\n");
            offsets.add(out.size());
            write(out, (pageId + 2) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + bounds.outWidth
                    + " /Height " + bounds.outHeight + " /ColorSpace /DeviceRGB /BitsPerComponent 8"
                    + " /Filter /DCTDecode /Length " + jpeg.length + " >>\nstream\n");
            out.write(jpeg);
            write(out, "\nendstream\nendobj\n");
        }

        offsets.add(out.size());
        StringBuilder infoDictionary = new StringBuilder("<<");
        if (info.getAuthor() != null) {
            infoDictionary.append(" /Author ").append(text(info.getAuthor()));
        }
        if (info.getProducer() != null) {
            infoDictionary.append(" /Producer ").append(text(info.getProducer()));
        }
        if (info.getCreationDate() != null) {
            infoDictionary.append(" /CreationDate ").append(text(date(info.getCreationDate())));
        }
        if (info.getModDate() != null) {
            infoDictionary.append(" /ModDate ").append(text(date(info.getModDate())));
        }
        write(out, infoId + " 0 obj\n" + infoDictionary + " >>\nendobj\n");

        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R /Info ").append(infoId)
                .append(" 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, table.toString());

        OutputStream fileOut = new FileOutputStream(file);
        try {
            out.writeTo(fileOut);
        } finally {
            fileOut.close();
        }
    }

    static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }

    static String number(float value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static String date(Date date) {
        return "D:" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(date);
    }

    static String text(String value) {
        StringBuilder hex = new StringBuilder("<FEFF");
        for (byte b : value.getBytes(StandardCharsets.UTF_16BE)) {
            hex.append(String.format("%02X", b));
        }
        return hex.append('>').toString();
    }
}
