package app.installreferrer;

import java.io.IOException;
import java.util.Map;

/**
 * The caller's handler of a response; a failed one arrives with its cause.
 */
public interface ResponseHandler {
    void handleResponse(String url, int nagCount, IOException cause, byte[] responseBody, Map responseHeaders);
}
