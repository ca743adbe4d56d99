/*
 * Turns the pairs into a UTF-8 form-encoded query and may move the URL onto another base taken
 * from a system property. It sends the query as the URL's query string for GET or as the request
 * body for POST, reads the whole answer and parses it as one JSON object. Every failure along the
 * way, including a bad status, a timeout or an answer that is not a JSON object, returns null, so
 * callers must check for null.
 */
package nsol.bir.biralsabia.cab;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends the form pairs to a web service and parses its JSON answer. When the system property
 * webservices.url is set, it takes the place of the http(s)://host/webservices/ part of every URL.
 */
public class JsonParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair pair : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // A null value is sent as an empty one, so a pair named "image_file" with null
                // becomes "image_file=".
                String value = pair.getValue() == null ? "" : pair.getValue();
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            String base = System.getProperty("webservices.url");
            if (base != null) {
                // Only the scheme, the host and the "/webservices/" prefix are replaced, and the
                // script name and query remain. The base therefore needs its own trailing slash,
                // and a "$" or "\" in it is read by replaceFirst as part of the replacement
                // syntax.
                url = url.replaceFirst("^https?://[^/]+/webservices/", base);
            }
            if (method.equals("GET")) {
                // A "?" is added only when the URL has none, so "login_user.php?" becomes
                // "login_user.php?request=android&...". Any method other than GET or POST sends no
                // query at all.
                url = url + (url.contains("?") ? "" : "?") + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both connecting and each read give up after 15 seconds; the resulting exception ends
            // in a null result.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (method.equals("POST")) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // HttpURLConnection throws here for an error status, so such an answer also returns
            // null instead of its body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until the stream reports -1. A full 8 KB buffer never reads 0, so the "> 0"
            // test ends only at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            // The whole body must be one JSON object; an array or plain text throws and the method
            // returns null.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
