/*
 * Builds one request to the server and sends it through NetworkRequest. create stamps the
 * payload's data with launch time, start count and creation time. Only Install payloads post that
 * data; every other type is a GET of its uri.
 */
package app.payload;

import app.json.JsonObject;
import app.network.NetworkResponse;
import app.networkrequest.NetworkRequest;
import app.validation.ResponseHandler;

import android.content.Context;
import android.net.Uri;

/** One request to the server: Install payloads post their data, the others are GETs of the uri. */
public final class Payload {

    public final PayloadType type;
    public final Uri uri;
    public final JsonObject data = new JsonObject();

    Payload(PayloadType type, Uri uri) {
        this.type = type;
        this.uri = uri;
    }

    /**
     * For example, create(Install, 1000, 2, 5000, uri) gives data
     * {"launch_time":1000,"start_count":2,"created":5000}.
     */
    public static Payload create(PayloadType type, long launchTimeMillis, long startCount, long nowMillis, Uri uri) {
        Payload payload = new Payload(type, uri);
        payload.data.put("launch_time", launchTimeMillis);
        payload.data.put("start_count", startCount);
        payload.data.put("created", nowMillis);
        return payload;
    }

    public NetworkResponse send(Context context, int attempt, long timeoutMillis) {
        // A null body makes NetworkRequest use GET, so non-Install payloads never send their data.
        NetworkRequest request = new NetworkRequest(context, uri, type == PayloadType.Install ? data : null);
        request.timeoutMillis = (int) timeoutMillis;
        // Variant 0 accepts only 2xx, so a redirect or error status counts as failure and
        // QueueProcessor keeps the payload for a retry.
        return request.execute(attempt, new ResponseHandler(0));
    }
}
