/*
 * Callback receiving a finished request's response code, any IOException, and body.
 */
package app.installreferrer;

import java.io.IOException;

public interface RequestCallback {
    void onRequestFinished(int responseCode, IOException error, byte[] body);
}
