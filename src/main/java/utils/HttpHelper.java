/*
 * makeHttpRequest builds one form string from the params, then either appends it to the URL or
 * streams it as a fixed-length body, and decodes the whole response as UTF-8. readAll drains a
 * stream into memory and is also used by AdPreloadTask. Each call opens and disconnects its own
 * connection; no state is kept between calls.
 */
package utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Plain HTTP client for the promo config: the params go form-encoded, as the body for POST and
 * as the query for any other method, and the response body comes back as text.
 */
public class HttpHelper {

    public String makeHttpRequest(String url, String method, List<NameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair param : params) {
            // The separator goes only between pairs: a=1 and b="x y" give "a=1&b=x+y".
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        boolean post = "POST".equals(method);
        if (!post && form.length() > 0) {
            // An existing query is extended: "path?x=1" with form "a=1" becomes "path?x=1&a=1",
            // while a URL with no "?" gets one.
            url = url + (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            if (post) {
                byte[] body = form.toString().getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The length is the UTF-8 byte count, not the string length, because one character
                // can take several bytes.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // An error status makes getInputStream throw IOException to the caller instead of
            // returning the body.
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } finally {
            // Runs on success and on failure alike.
            connection.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at end of stream and may fill less than the buffer, so only n bytes are
        // copied each time.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Closes the stream it was given once it is drained.
        in.close();
        return out.toByteArray();
    }
}
