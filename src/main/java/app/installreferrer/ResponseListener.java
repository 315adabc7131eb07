package app.installreferrer;

import java.io.IOException;
import java.util.Map;

/**
 * Told when a request fails, with what the failed response held.
 */
public interface ResponseListener {
    void reportFailure(String url, int nagCount, IOException cause, byte[] responseBody, Map responseHeaders);
}
