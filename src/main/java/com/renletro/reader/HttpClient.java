/*
 * Sends a UTF-8 form body by HTTP POST and returns the status code with the whole response body
 * read as UTF-8 text. The connection is released in the finally block, including when the request
 * throws.
 */
package com.renletro.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Form POST to the auth server.
 */
public class HttpClient {

    public static HttpResponse post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Waits at most 5 s to connect and 10 s for each read, and either timeout reaches the
            // caller as an IOException.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            // Codes of 400 and above carry their body on the error stream, which may be null; the
            // body then stays empty rather than throwing.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
                in.close();
            }
            return new HttpResponse(code, bos.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
