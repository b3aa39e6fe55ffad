package app.pagefile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Streams a multipart/form-data POST body as it is built. Add fields and files in any order and
 * number, then call finish once.
 */
public class MultipartRequest {

    /**
     * Per-request separator built from the clock. It must not occur inside any part's content, and
     * the closing marker is this value followed by "--".
     */
    public final String boundary;
    public static final String CRLF = "\r\n";
    public String charset;
    public HttpURLConnection connection;
    public OutputStream outputStream;
    public PrintWriter writer;

    /**
     * This constructor initializes a new HTTP POST request with content type
     * is set to multipart/form-data
     */
    public MultipartRequest(String requestURL, String charset)
            throws IOException {
        this.charset = charset;

        // creates a unique boundary based on time stamp
        boundary = "===" + System.currentTimeMillis() + "===";

        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();
        // Chunk size 0 picks the default, so the body streams without a Content-Length and parts
        // need not be sized in advance.
        connection.setChunkedStreamingMode(0);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);
        connection.setRequestProperty("User-Agent", "tosign client");
        // Opening the output stream starts the request, so every setRequestProperty call must come
        // before this line.
        outputStream = connection.getOutputStream();
        // Auto-flush fires only on println, printf and format, never on append, which is why every
        // method flushes explicitly.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                true);
    }

    /**
     * Adds a form field to the request
     *
     * @param name
     *            field name
     * @param value
     *            field value
     */
    public void addFormField(String name, String value) {
        writer.append("--" + boundary).append(CRLF);
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
                .append(CRLF);
        writer.append("Content-Type: text/plain; charset=" + charset).append(
                CRLF);
        writer.append(CRLF);
        writer.append(value).append(CRLF);
        writer.flush();
    }

    /**
     * Adds a upload file section to the request
     *
     * @param fieldName
     *            name attribute in <input type="file" name="..." />
     * @param uploadFile
     *            a File to be uploaded
     */
    public void addFilePart(String fieldName, File uploadFile)
            throws IOException {
        String fileName = uploadFile.getName();
        writer.append("--" + boundary).append(CRLF);
        writer.append(
                "Content-Disposition: form-data; name=\"" + fieldName
                        + "\"; filename=\"" + fileName + "\"").append(CRLF);
        writer.append(
                "Content-Type: "
                        + URLConnection.guessContentTypeFromName(fileName))
                .append(CRLF);
        writer.append("Content-Transfer-Encoding: binary").append(CRLF);
        writer.append(CRLF);
        // The text headers must be flushed before raw bytes go straight to outputStream, or they
        // would land after the file data.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        // Copies in 4096-byte blocks. A read may return fewer bytes, so only bytesRead bytes are
        // written each time.
        byte[] buffer = new byte[4096];
        int bytesRead = -1;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
        inputStream.close();

        writer.append(CRLF);
        writer.flush();
    }

    /**
     * Adds a header field to the request.
     *
     * @param name
     *            - name of the header field
     * @param value
     *            - value of the header field
     */
    public void addHeader(String name, String value) {
        // This writes into the body, not the HTTP headers, which are fixed once the constructor
        // has opened the stream.
        writer.append(name + ": " + value).append(CRLF);
        writer.flush();
    }

    /**
     * Completes the request and receives response from the server.
     *
     * @return a list of Strings as response in case the server returned
     *         status OK, otherwise an exception is thrown.
     */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<String>();

        // Closing the writer also closes the connection's output stream; the response is read only
        // after the body is complete.
        writer.flush();
        writer.append("--" + boundary + "--").append(CRLF);
        writer.close();

        // checks server's status code first
        int status = connection.getResponseCode();
        // Only exactly 200 counts as success, so any other status, 201 included, throws. The
        // response is decoded as UTF-8 whatever charset was given.
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), "utf-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            connection.disconnect();
        } else {
            throw new IOException("Server returned non-OK status: " + status);
        }

        return response;
    }
}
