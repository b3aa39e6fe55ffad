package com.almetix.iapprevision;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * TTF 字体文件 name 表读取器。
 * 从 TTF 字体文件中解析 name 表，提取字体名称信息（名称 ID -> 字符串映射）。
 * <p>
 * TTF 表结构：SFNT 版本(4) + 表数量(2) + 各表记录(16字节/条) + 表数据
 * name 表结构：格式(2) + 记录数(2) + 字符串存储偏移(2) + name 记录(12字节/条) + 字符串数据
 */
public class NameTableReader {

    // SFNT 表目录结构
    public static class TableRecord {
        public String tag;       // 表名（标签）
        public int checksum;     // 校验和
        public int offset;       // 表数据偏移（文件中的位置）
        public int length;       // 表数据长度
    }

    // name 表头结构
    public static class NameTableHeader {
        public int format;        // 格式版本
        public int count;         // name 记录数量
        public int stringOffset;  // 字符串存储区偏移（相对于表起始位置）
    }

    // name 记录结构
    public static class NameRecord {
        public int platformId;   // 平台 ID（0=Unicode, 3=Windows）
        public int encodingId;   // 编码 ID
        public int languageId;   // 语言 ID
        public int nameId;       // 名称 ID
        public int length;       // 字符串长度（字节）
        public int offset;       // 字符串在存储区中的偏移
    }

    public Map<Integer, String> names;

    /** 常见 name ID 常量 */
    public static int NAME_ID_0 = 0;     // 版权声明
    public static int NAME_ID_1 = 1;     // 字体家族名称
    public static int NAME_ID_2 = 2;     // 字体子家族（如 Regular, Bold）
    public static int NAME_ID_3 = 3;     // 字体唯一标识
    public static int NAME_ID_4 = 4;     // 字体全名
    public static int NAME_ID_5 = 5;     // 版本字符串
    public static int NAME_ID_6 = 6;     // PostScript 名称
    public static int NAME_ID_7 = 7;     // 商标
    public static int NAME_ID_8 = 8;     // 厂商名称
    public static int NAME_ID_9 = 9;     // 设计者
    public static int NAME_ID_10 = 10;   // 字体描述
    public static int NAME_ID_11 = 11;   // 厂商 URL
    public static int NAME_ID_12 = 12;   // 设计者 URL
    public static int NAME_ID_13 = 13;   // 授权协议
    public static int NAME_ID_14 = 14;   // 授权协议 URL

    /**
     * 构造函数，初始化名称映射表并读取指定字体文件。
     */
    public NameTableReader(String fontFilePath) throws IOException {
        names = new HashMap<Integer, String>();
        readFile(fontFilePath);
    }

    /**
     * 获取字体显示名称（full name, name ID 4，回退到 name ID 1）。
     *
     * @return 字体显示名称
     */
    public String getDisplayName() {
        // Prefers the full name (ID 4) and falls back to the family name (ID 1). Returns null when
        // neither was read.
        String name = null;
        if (names.containsKey(NAME_ID_4)) {
            name = names.get(NAME_ID_4);
        } else {
            if (names.containsKey(NAME_ID_1)) {
                name = names.get(NAME_ID_1);
            }
        }
        return name;
    }

    /**
     * 根据名称 ID 获取名称字符串。
     *
     * @param nameId 名称 ID（0-14 参见常量定义）
     * @return 名称字符串，不存在返回 null
     */
    public String getName(int nameId) {
        if (names.containsKey(nameId)) {
            return names.get(nameId);
        }
        return null;
    }

    /**
     * 获取完整的名称 ID -> 字符串映射。
     *
     * @return 名称映射 Map
     */
    public Map<Integer, String> getNames() {
        return names;
    }

    /**
     * 读取并解析 TTF 字体文件的 name 表。
     *
     * @param filePath 字体文件路径
     * @throws IOException 文件读取异常
     */
    public void readFile(String filePath) throws IOException {
        // Earlier names are cleared first, so reading another file replaces them rather than
        // merging.
        names.clear();
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(filePath, "r");
            parseNameTable(file);
        } finally {
            // Errors from close are ignored, while parse errors still reach the caller.
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 解析 TTF 文件中 name 表的内部结构。
     * 流程：读取 SFNT 头 -> 遍历表目录 -> 定位 name 表 -> 解析 name 表头 -> 
     *       遍历 name 记录 -> 从字符串存储区读取名称字符串。
     *
     * @param file 已打开的字体文件
     * @throws IOException 读取异常
     */
    public final void parseNameTable(RandomAccessFile file) throws IOException {
        // The SFNT version is read as two shorts, so 0x00010000 gives 1 and 0. Any other version
        // leaves names empty.
        short majorVersion = file.readShort();
        short minorVersion = file.readShort();
        short numTables = file.readShort();

        // TTF 规范要求 version 为 {0x00, 0x01, 0x00, 0x00}
        if (majorVersion != 1 || minorVersion != 0) {
            return;
        }

        // 跳过 searchRange(2) + defaultEntrySelector(2) + rangeShift(2)
        file.seek(12);

        // Each table record is 16 bytes: a 4-byte tag, then checksum, offset and length as ints.
        byte[] byteArr = new byte[4];
        // One record object is reused for every entry. After the loop it holds the name table's
        // entry only when used is true.
        TableRecord record = new TableRecord();
        boolean used = false;
        for (int i = 0; i < numTables; i++) {
            file.read(byteArr);
            record.tag = new String(byteArr);
            record.checksum = file.readInt();
            record.offset = file.readInt();
            record.length = file.readInt();
            if ("name".equalsIgnoreCase(record.tag)) {
                used = true;
                break;
            }
            if (record.tag == null || record.tag.length() == 0) {
                used = false;
                break;
            }
        }

        // A file with no name table returns with names empty.
        if (!used) {
            return;
        }

        // 定位到 name 表
        file.seek(record.offset);
        NameTableHeader header = new NameTableHeader();
        header.format = file.readShort();

        header.count = file.readShort();
        header.stringOffset = file.readShort();

        // 遍历所有 name 记录
        NameRecord recordTemp = new NameRecord();
        // Each name record is six shorts, 12 bytes in total.
        for (int i = 0; i < header.count; i++) {
            recordTemp.platformId = file.readShort();
            recordTemp.encodingId = file.readShort();
            recordTemp.languageId = file.readShort();
            recordTemp.nameId = file.readShort();
            recordTemp.length = file.readShort();
            recordTemp.offset = file.readShort();

            // The position after the record is saved and restored, so the next record is read from
            // the record list, not from the string data.
            long current = file.getFilePointer();

            // 定位到字符串位置
            byte[] str = new byte[recordTemp.length];
            // The string starts at table offset plus storage offset plus record offset. For
            // example, 1000 + 100 + 20 gives byte 1120.
            file.seek(record.offset + recordTemp.offset + header.stringOffset);
            file.read(str);
            // Java's UTF-16 decoder assumes big-endian when there is no byte order mark.
            String value = new String(str, Charset.forName("utf-16"));
            // Records for different platforms and languages can share a name ID, and the last one
            // read wins.
            names.put(recordTemp.nameId, value);
            file.seek(current);
        }
    }


    /**
     * 返回所有名称映射的字符串表示。
     *
     * @return 名称映射的字符串
     */
    @Override
    public String toString() {
        return names.toString();
    }
}
