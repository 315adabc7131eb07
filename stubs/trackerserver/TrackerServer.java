// Stand-in for the tracker's server: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver,
// port 0) that answers the deeplinks API, wrapper-link redirects, clicks and install attribution
// only from data registered on it.
package trackerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class TrackerServer {

    private final HttpServer server;
    private final Map<String, String> redirects = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, String> deeplinks = Collections.synchronizedMap(new HashMap<>());
    private final List<String> clickPrefixes = Collections.synchronizedList(new ArrayList<>());
    private volatile String attribution;
    /** Each request's path with its decoded query. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public TrackerServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** GET path answers 302 with this Location. */
    public void registerRedirect(String path, String location) {
        redirects.put(path, location);
    }

    /** GET /deeplinks?path=path answers the deeplink and its click url. */
    public void registerDeeplink(String path, JSONObject deeplink, String clickUrl) throws JSONException {
        deeplinks.put(path, new JSONObject().put("deeplink", deeplink)
                .put("app_link", new JSONObject().put("click_url", clickUrl)).toString());
    }

    /** A GET under this path prefix is a click: it answers 200. */
    public void registerClicks(String pathPrefix) {
        clickPrefixes.add(pathPrefix);
    }

    /** POST /install answers this JSON; 404 until it is registered. */
    public void registerAttribution(JSONObject response) {
        attribution = response.toString();
    }

    /** Every request received under the path prefix, with its decoded query, in order. */
    public List<String> hits(String path) {
        synchronized (requests) {
            return requests.stream().filter(request -> request.startsWith(path)).collect(Collectors.toList());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        requests.add(uri.getQuery() == null ? path : path + "?" + uri.getQuery());
        boolean get = "GET".equals(exchange.getRequestMethod());
        String location = redirects.get(path);
        int code = HttpURLConnection.HTTP_NOT_FOUND;
        String answer = "";
        if (get && location != null) {
            exchange.getResponseHeaders().set("Location", location);
            code = HttpURLConnection.HTTP_MOVED_TEMP;
        } else if (get && path.equals("/deeplinks")) {
            code = HttpURLConnection.HTTP_OK;
            answer = deeplinks.getOrDefault(Uri.parse(uri.toString()).getQueryParameter("path"), "{}");
        } else if (!get && path.equals("/install") && attribution != null) {
            code = HttpURLConnection.HTTP_OK;
            answer = attribution;
        } else if (get && clickPrefixes.stream().anyMatch(path::startsWith)) {
            code = HttpURLConnection.HTTP_OK;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }
}
