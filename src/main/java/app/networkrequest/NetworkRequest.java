/*
 * Sends one HTTP request over HttpURLConnection and turns the result into a NetworkResponse. A
 * body makes it a JSON POST; without one it is a GET. The caller's ResponseHandler decides from
 * the status code whether the response counts as a success. The headers are kept as a JsonObject
 * and the body text as a JsonElement. An IOException becomes an unsuccessful response instead of
 * being thrown.
 */
package app.networkrequest;

import app.json.JsonElement;
import app.json.JsonObject;
import app.network.NetworkResponse;
import app.validation.ResponseHandler;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One HTTP request: a GET, or a POST of the JSON body when there is one.
 */
public final class NetworkRequest {

    public final Uri uri;
    public final JsonObject body;
    public boolean followRedirects = true;
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    public int timeoutMillis = 30000;

    public NetworkRequest(Context context, Uri uri, JsonObject body) {
        this.uri = uri;
        this.body = body;
    }

    /** The handler judges the status code; an I/O failure gives an unsuccessful response. */
    public NetworkResponse execute(int attempt, ResponseHandler handler) {
        // A null body is what selects GET; any body, even an empty object, makes it a POST.
        String method = body == null ? "GET" : "POST";
        String details = method + " " + uri + " attempt " + attempt;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            // With redirects off, a 3xx status comes back as the response code and the handler
            // decides whether it counts.
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    // The body is sent as UTF-8 JSON text; the stream is closed before the status
                    // is read.
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // This is the point where the request is sent and the status line is read.
            int code = connection.getResponseCode();
            JsonObject headers = new JsonObject();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line has a null name.
                if (header.getKey() != null) {
                    // Only the first value of each header is kept, and the name is lower-cased
                    // with Locale.US so "Content-Type" becomes "content-type" whatever the device
                    // locale.
                    headers.put(header.getKey().toLowerCase(Locale.US), header.getValue().get(0));
                }
            }
            // For status 400 and above HttpURLConnection throws from getInputStream, so the error
            // stream is read instead; it can be null, and then the body text is empty.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : "";
            // The body is kept even when the handler rejects the code, so callers can still read
            // error payloads.
            return new NetworkResponse(handler.accepts(code), details + " -> " + code, headers, new JsonElement(text));
        } catch (IOException e) {
            // Any I/O failure, including a malformed URL or a timeout, gives success false with
            // empty headers and an empty body.
            return new NetworkResponse(false, details + " failed: " + e, new JsonObject(), new JsonElement(""));
        }
    }
}
