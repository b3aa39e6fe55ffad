/*
 * One shared instance, returned by getInstance, maps emoticon keys to image paths. getEmoticons
 * rebuilds the map from IfForumSmile.getForumSmiles in that order and returns the same pairs as
 * AttachmentCallbacks. findEmoticon and getEmoticonSpan then turn a key found in text into its
 * image.
 */
package chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.valdavo.m2.db.sqlite.model.IfForumSmile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoticon table: the smileys synced from the server (GetForumSmiles), keyed "[smileID]".
 */
public class Table2 {
    private static Table2 instance;
    public Map<String, String> emoticons = new LinkedHashMap<>();

    public static synchronized Table2 getInstance() {
        if (instance == null) {
            instance = new Table2();
        }
        return instance;
    }

    public List<AttachmentCallback> getEmoticons(Context context, int type) {
        // The map is refilled on every call, so findEmoticon finds nothing until this has run at
        // least once.
        emoticons.clear();
        List<AttachmentCallback> list = new ArrayList<>();
        for (IfForumSmile smile : IfForumSmile.getForumSmiles(context)) {
            // A smile with id 12 gets the key "[12]".
            String key = "[" + smile.getSmileID() + "]";
            emoticons.put(key, smile.getImageAddress());
            list.add(new AttachmentCallback(key, smile.getImageAddress()));
        }
        return list;
    }

    public String findEmoticon(String key) {
        String value = emoticons.get(key);
        return value == null ? "" : value;
    }

    public SpannableString getEmoticonSpan(Context context, String key, String value) {
        SpannableString ss = new SpannableString(key);
        Bitmap bitmap = BitmapFactory.decodeFile(value);
        // If the file cannot be decoded, the key stays as plain text.
        if (bitmap != null) {
            ss.setSpan(new ImageSpan(context, bitmap), 0, key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
