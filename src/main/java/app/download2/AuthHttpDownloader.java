/*
 * Image downloader for Universal Image Loader that adds a signed Authorization header to each
 * connection it opens, using the token, login id and server address stored in LoginInfo.
 */
package app.download2;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import hf.iOffice.db.sharepreference.LoginInfo;
import app.util3.CryptoUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;

public class AuthHttpDownloader extends BaseImageDownloader {
    private Context context;
    public AuthHttpDownloader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HttpURLConnection createConnection(String url, Object extra) throws IOException {

        HttpURLConnection connection = super.createConnection(url,extra);

        LoginInfo info = LoginInfo.getInstance(context);
        String accessToken = info.getTokenId();
        String username = info.getLoginId();
        // The signed path is the URL with the stored server address removed, leaving only the part
        // after it.
        String path = url.replace(info.getServerAddr(), "");
        String sign = buildAuthorization(username, accessToken, "" + System.currentTimeMillis(), path, "");
        connection.setRequestProperty("Authorization",sign);

        return connection;

    }

    /**
     * The five inputs are sorted and then joined, so the result does not depend on the order they
     * were passed in. With username bob, timestamp 123, path /a.png, an empty body and token tok,
     * the joined text is /a.png123bobtok. Its MD5, with any dashes stripped, goes into
     * username=…&timestamp=…&signature=…, which is base64-encoded and prefixed with Basic.
     */
    public final String buildAuthorization(String username, String accessToken, String timestamp, String path, String body) {
        String originSign = "";
        String[] strs = new String[]{username, timestamp, path, body, accessToken};
        Arrays.sort(strs);
        for (int i = 0; i < strs.length; i++) {
            originSign += strs[i];
        }

        String digest = CryptoUtils.md5Dashed(originSign);
        digest = digest.replace("-", "");
        String plainText = String.format("username=%s&timestamp=%s&signature=%s", username, timestamp, digest);
        String base64 = CryptoUtils.encodeBase64String(plainText);
        String authHeader = String.format("Basic %s", base64);

        return authHeader;
    }
}
