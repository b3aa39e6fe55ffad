/*
 * Process-wide static values shared by the revision classes; callers write document, user and
 * signature fields here before each server call, so operations overwrite one another's values.
 */
package com.almetix.iapprevision_iwebrevision;

/**
 * 存储一些基础数据类
 *
 */
public final class RevisionState {

    /**
     * createDocument overwrites this with the current time in milliseconds; updateDocument,
     * loadRevision2 and the signature loaders overwrite it with their argument.
     */
    public static String userName = "";
    /**
     * Null until overlapSignature stores the ID being fetched.
     */
    public static String signatureId;
    public static String serverUrl;
    public static String docId = "";
    public static String docName = "";
    public static String signatureKey = "";
    public static String versionNumber = "1";
    public static String recordId = "";
    public static String serverAddress = "";
    public static String ownerName = "";
    public static String fieldId = "";
    public static String templateId = "";
    public static String outputPath;
    public static String bitmapPath;
    public static String productCode = "ALMETIX-NC-2011-XX";
    public static byte[] imageBytes;
    public static String template = "";
    public static String path = "";
    public static String version = "";
    public static byte[] keyBytes;
    /**
     * 图片保存的格式
     */
    public static String imageSuffix = ".jpg";
    public static String generalLabel = "一般";
    public static String finishedLabel = "已起草完成";
    public static String marketDept = "市场部";
    public static String tenCopiesLabel = "10份";
    public static String processingLabel = "处理中...";
    public static String decisionTitle = "关于XXX的决定";
    public static String decisionLabel = "决定";

}
