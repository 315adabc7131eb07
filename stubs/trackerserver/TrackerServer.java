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
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TrackerServer {

    private final HttpServer server;
    private final Map<String, String> redirects = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, String> deeplinks = Collections.synchronizedMap(new HashMap<>());
    private volatile String attribution;
    /** Each request: path, path with its query, body. */
    private final List<String[]> requests = Collections.synchronizedList(new ArrayList<>());

    private TrackerServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static TrackerServer start() {
        try {
            return new TrackerServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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
    public void registerDeeplink(String path, JSONObject deeplink, String clickUrl) {
        try {
            JSONObject answer = new JSONObject().put("deeplink", deeplink)
                    .put("app_link", new JSONObject().put("click_url", clickUrl));
            deeplinks.put(path, answer.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** POST /install answers this JSON; 404 until it is registered. */
    public void registerAttribution(JSONObject response) {
        attribution = response.toString();
    }

    /** Every request received under the path prefix, with its decoded query, in order. */
    public List<String> hits(String path) {
        return received(path, 1);
    }

    /** The body of the last request received under the path prefix, or null. */
    public String lastBody(String path) {
        List<String> bodies = received(path, 2);
        return bodies.isEmpty() ? null : bodies.get(bodies.size() - 1);
    }

    private List<String> received(String path, int part) {
        List<String> found = new ArrayList<>();
        synchronized (requests) {
            for (String[] request : requests) {
                if (request[0].startsWith(path)) {
                    found.add(request[part]);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new String[]{path, uri.getQuery() == null ? path : path + "?" + uri.getQuery(), body});
        boolean get = "GET".equals(exchange.getRequestMethod());
        String location = redirects.get(path);
        int code = 404;
        String answer = "";
        if (get && location != null) {
            exchange.getResponseHeaders().set("Location", location);
            code = 302;
        } else if (get && path.equals("/deeplinks")) {
            code = 200;
            answer = deeplinks.getOrDefault(Uri.parse(uri.toString()).getQueryParameter("path"), "{}");
        } else if (!get && path.equals("/install") && attribution != null) {
            code = 200;
            answer = attribution;
        } else if (get && path.startsWith("/click/")) {
            code = 200;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }
}
