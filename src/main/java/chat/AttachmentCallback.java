package chat;

/**
 * One emoticon: its key as typed in text (e.g. "[12]") and the image file it stands for.
 */
public class AttachmentCallback {
    public String key;
    public String value;

    public AttachmentCallback(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
