/*
 * Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE, written for this project (no
 * registry serves ksoap2). Posts the envelope over HttpURLConnection and parses the reply into it.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
    /**
     * Never read here; in ksoap2 it makes call keep the request and response text in requestDump
     * and responseDump.
     */
    public boolean debug;

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * A reply other than 200 or 202 is parsed only when it is XML (a SOAP fault then lands in
     * envelope.bodyIn); otherwise it raises IOException("HTTP request failed, HTTP status: " + code).
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer writer = factory.newSerializer();
        writer.setOutput(request, "UTF-8");
        envelope.write(writer);
        writer.endDocument();
        byte[] body = request.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // No User-Agent or Accept-Encoding header is set, unlike ksoap2, which sends both and
            // unzips a gzip reply.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (envelope.version == SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
            } else {
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                connection.setRequestProperty("SOAPAction", soapAction);
            }
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }

            int status = connection.getResponseCode();
            InputStream in;
            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_ACCEPTED) {
                in = connection.getInputStream();
            } else {
                String contentType = connection.getContentType();
                in = connection.getErrorStream();
                if (in == null || contentType == null || !contentType.contains("xml")) {
                    // A plain IOException here; ksoap2 throws its subclass HttpResponseException,
                    // which also carries the status code.
                    throw new IOException("HTTP request failed, HTTP status: " + status);
                }
            }
            try (InputStream response = in) {
                XmlPullParser parser = factory.newPullParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(response, null);
                envelope.parse(parser);
            }
        } finally {
            connection.disconnect();
        }
    }
}
