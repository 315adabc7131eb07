package app.installreferrer;

import android.content.Context;

/**
 * The install referrer client whose context, log and identifier the checks read.
 */
public final class ReferrerClient {
    public final Context context;
    public final ClientLog log;
    public final String identifier;

    public ReferrerClient(Context context, String identifier) {
        this.context = context;
        this.log = new ClientLog();
        this.identifier = identifier;
    }

    public static void ensureInitialized(ClientLog log) {
        if (log.output == null) {
            log.output = new ClientLog.Output();
        }
    }
}
