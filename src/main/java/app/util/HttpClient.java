/*
 * Runs one request on the calling thread with 15-second connect and read timeouts, sending params
 * as a form-encoded UTF-8 body only for POST; a GET never sends them. The whole body is read into
 * memory as UTF-8 text, from the error stream for status 400 and up, and exactly one callback
 * fires per call.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP call; run it off the main thread. 2xx answers go to onSuccess, others and
 * connection failures (status 0) to onFailure.
 */
public class HttpClient {

    public interface ResponseCallback {
        void onSuccess(int statusCode, String responseBody);

        void onFailure(int statusCode, String responseBody);
    }

    public static void request(String params, String url, boolean post, ResponseCallback callback) {
        // Stays 0 when the failure comes before a response code; an exception after that, such as
        // while reading, reports the real status.
        int status = 0;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) > 0) {
                    bytes.write(buf, 0, len);
                }
                in.close();
            }
            body = bytes.toString("UTF-8");
            connection.disconnect();
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null".
            callback.onFailure(status, String.valueOf(e.getMessage()));
            return;
        }
        // E.g. 201 goes to onSuccess, while 304 or 404 go to onFailure with the body that was
        // read.
        if (status >= 200 && status < 300) {
            callback.onSuccess(status, body);
        } else {
            callback.onFailure(status, body);
        }
    }
}
