package hf.iOffice.helper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Sorts files by the extension of their name or path, compared in lower case.
 */
public class FileTypeChecker {

    private static final List<String> OFFICE_EXTENSIONS = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "wps", "et", "dps");
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("amr", "mp3", "wav", "aac", "m4a", "ogg");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "wmv", "rmvb", "flv");

    private static String extensionOf(String fileName) {
        // A name without a dot has no extension.
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isOfficeFile(String fileName) {
        return OFFICE_EXTENSIONS.contains(extensionOf(fileName));
    }

    public static boolean isImageFile(String fileName) {
        return IMAGE_EXTENSIONS.contains(extensionOf(fileName));
    }

    public static boolean isAudioFile(String fileName) {
        return AUDIO_EXTENSIONS.contains(extensionOf(fileName));
    }

    public static boolean isVideoFile(String fileName) {
        return VIDEO_EXTENSIONS.contains(extensionOf(fileName));
    }

    /**
     * Images, recordings and videos are downloaded and opened as they are, without the document
     * preview.
     */
    public static boolean isDirectDownload(String fileName) {
        return isImageFile(fileName) || isAudioFile(fileName) || isVideoFile(fileName);
    }
}
