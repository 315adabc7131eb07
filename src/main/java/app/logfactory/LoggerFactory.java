package app.logfactory;

import app.log.Logger;
import app.logprovider.LogProvider;

public final class LoggerFactory {

    /** The tag is the sdk name and the job id, e.g. "Tracker/JobInitCompleted". */
    public static Logger createLogger(LogProvider provider, LogProvider detailsProvider, String sdk, String id) {
        return new Logger(provider, detailsProvider, sdk + "/" + id);
    }
}
