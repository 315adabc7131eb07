package app.payload;

import android.net.Uri;

/** The kinds of payload; each url comes from the init response's "urls" (see InitProfile). */
public enum PayloadType {
    Click, Deeplinks, Install;

    public volatile String url = "";

    public Uri resolveUrl(String path) {
        return Uri.parse(url + path);
    }
}
