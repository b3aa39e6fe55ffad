/*
 * Picasso Downloader that fetches each image through the given OkHttpClient with a signed
 * Authorization header built from LoginInfo. A response with status 300 or above has its body
 * closed and becomes a ResponseException carrying the code. Any other response is wrapped as a
 * Response stream with its length. shutdown closes the client's disk cache when it has one.
 */
package app.download2;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Downloader;

import hf.iOffice.db.sharepreference.LoginInfo;
import app.util3.CryptoUtils;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class OkHttpDownloader implements Downloader {
    OkHttpClient client;
    private Context context;
    public OkHttpDownloader(Context context, OkHttpClient client) {
        this.client = client;
        this.context = context;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        // noStore keeps the response out of the HTTP cache.
        Request request = new Request.Builder()
                .cacheControl(new CacheControl.Builder().noStore().build())
                .url(uri.toString())
                .header("Authorization", buildAuthHeader(uri.toString()))
                .build();
        okhttp3.Response response = client.newCall(request).execute();
        int responseCode = response.code();
        // Closing the body before throwing releases the connection.
        if (responseCode >= 300) {
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy, response.code());
        }

        // True only when OkHttp served the response from its cache.
        boolean fromCache = response.cacheResponse() != null;
        ResponseBody responseBody = response.body();

        // contentLength is -1 when the server sends no length.
        return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    public final String buildAuthHeader(String url) {
        LoginInfo info = LoginInfo.getInstance(context);
        String accessToken = info.getTokenId();
        String username = info.getLoginId();
        String path = url.replace(info.getServerAddr(), "");
        // Signs the path left after removing the stored server address, with the current time in
        // milliseconds and an empty body.
        String sign = buildSignature(username, accessToken, "" + System.currentTimeMillis(), path, "");
        return sign;
    }
    /**
     * Sorts the five inputs, joins them and takes their MD5 without dashes. It then base64-encodes
     * the username, timestamp and signature behind Basic, the same way AuthHttpDownloader does.
     */
    public final String buildSignature(String username, String accessToken, String timestamp, String path, String body) {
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

    @Override
    public void shutdown() {
        Cache cache = client.cache();
        // A client built without a cache returns null here, and any failure to close is ignored.
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
