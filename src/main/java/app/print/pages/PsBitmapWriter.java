package app.print.pages;

import android.graphics.Bitmap;

import cn.wps.moffice.util.FileUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;

public class PsBitmapWriter implements PageWriter {
    public static final String NUM_COPIES_KEY = "/NumCopies ";
    public static final String COLLATE_KEY = "/Collate ";
    public static final String ORIENT_PORTRAIT = "/Orientation 0";
    public static final String ORIENT_LANDSCAPE = "/Orientation 3";
    public static final char NEWLINE = '\n';
    public static final char SPACE = ' ';
    public static final char GT = '>';
    public static final String SHOW_PAGE = "\nshowpage\n";
    public static final short FORMAT_HEX = (short) 0;
    public static final short FORMAT_DCT = (short) 1;
    public StringBuffer buffer = null;
    public boolean collate;
    public int copies;
    public boolean opened = false;
    public BufferedWriter writer = null;

    public static char toHexDigit(int n) {
        if (n < 0 || n >= 16) {
            return '\u0000';
        }
        return n < 10 ? (char) (n + 48) : (char) (((n + 97) - 10) & 255);
    }

    public static void appendHexByte(byte n, StringBuffer buff) {
        buff.append(toHexDigit((n >>> 4) & 15));
        buff.append(toHexDigit(n & 15));
    }

    public static void appendHexBytes(byte[] nums, int start, int end, StringBuffer buff) {
        int i = start;
        while (i < end && i < nums.length) {
            byte n = nums[i];
            buff.append(toHexDigit((n >>> 4) & 15));
            buff.append(toHexDigit(n & 15));
            i++;
        }
    }

    public static void appendHexRgb(int n, StringBuffer buff) {
        appendHexByte((byte) ((n >> 16) & 255), buff);
        appendHexByte((byte) ((n >> 8) & 255), buff);
        appendHexByte((byte) (n & 255), buff);
    }

    @Override
    public void close() {
        if (this.opened) {
            try {
                this.writer.flush();
                this.writer.close();
            } catch (Exception e) {
                this.writer = null;
            }
            this.opened = false;
        }
    }

    @Override
    public boolean writePage(Bitmap bm, int pageWidth, int pageHeight, boolean portrait) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
            int width = bm.getWidth();
            int height = bm.getHeight();
            this.writer.write(buildHeader(width, height, pageWidth, pageHeight, portrait, FORMAT_DCT));
            byte[] bytes = os.toByteArray();
            int chunk = width * 16;
            int end;
            // Writes the JPEG data as hex lines of chunk bytes each.
            for (int start = 0; start < bytes.length; start = end) {
                this.buffer.setLength(0);
                end = start + chunk;
                appendHexBytes(bytes, start, end, this.buffer);
                this.writer.write(this.buffer.toString());
                this.writer.write(NEWLINE);
            }
            this.writer.write(GT);
            this.writer.write(SHOW_PAGE);
            return true;
        } catch (Exception ex) {
            return false;
        } catch (OutOfMemoryError e) {
            return false;
        }
    }

    @Override
    public boolean open(String filePath) {
        File file = new File(filePath);
        try {
            FileUtil.newFile(file.getPath());
            this.writer = new BufferedWriter(new FileWriter(file));
            if (this.buffer == null) {
                this.buffer = new StringBuffer(1024);
            }
            this.copies = 1;
            this.collate = true;
            this.opened = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean writeRawPage(Bitmap bm, int pageWidth, int pageHeight, boolean portrait) {
        int x;
        int width = bm.getWidth();
        int height = bm.getHeight();
        try {
            this.writer.write(buildHeader(width, height, pageWidth, pageHeight, portrait, FORMAT_HEX));
            for (int y = 0; y < bm.getHeight(); y++) {
                this.buffer.setLength(0);
                for (x = 0; x < bm.getWidth(); x++) {
                    appendHexRgb(bm.getPixel(x, y), this.buffer);
                }
                this.writer.write(this.buffer.toString());
                this.writer.write(NEWLINE);
            }
            this.writer.write(SHOW_PAGE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void destroy() {
        this.buffer = null;
        this.writer = null;
    }

    public final String buildHeader(int imgWidth, int imgHeight, int pageWidth, int pageHeight, boolean portrait, short format) {
        this.buffer.setLength(0);
        this.buffer.append("<</PageSize [");
        this.buffer.append(pageWidth);
        this.buffer.append(' ');
        this.buffer.append(pageHeight);
        this.buffer.append(']');
        this.buffer.append(' ');
        if (portrait) {
            this.buffer.append(ORIENT_PORTRAIT);
        } else {
            this.buffer.append(ORIENT_LANDSCAPE);
        }
        if (this.copies > 1) {
            this.buffer.append(' ');
            this.buffer.append(NUM_COPIES_KEY);
            this.buffer.append(this.copies);
            this.buffer.append(' ');
            this.buffer.append(COLLATE_KEY);
            this.buffer.append(this.collate);
        }
        this.buffer.append(">> setpagedevice\n");
        this.buffer.append(pageWidth);
        this.buffer.append(SPACE);
        this.buffer.append(pageHeight);
        this.buffer.append(" scale");
        this.buffer.append(NEWLINE);
        this.buffer.append(imgWidth);
        this.buffer.append(SPACE);
        this.buffer.append(imgHeight);
        this.buffer.append(" 8 [");
        this.buffer.append(imgWidth);
        this.buffer.append(" 0 0 -");
        this.buffer.append(imgHeight);
        this.buffer.append(" 0 ");
        this.buffer.append(imgHeight);
        this.buffer.append("]\n");
        if (format == FORMAT_DCT) {
            this.buffer.append("currentfile\n/ASCIIHexDecode filter\n/DCTDecode filter\nfalse 3 colorimage\n");
        } else {
            this.buffer.append("{currentfile 3 ");
            this.buffer.append(imgWidth);
            this.buffer.append(" mul string readhexstring pop} bind\n false 3 colorimage\n");
        }
        return this.buffer.toString();
    }

    public void setCopies(int copies, boolean collate) {
        this.copies = copies > 1 ? copies : 1;
        this.collate = collate;
    }
}
