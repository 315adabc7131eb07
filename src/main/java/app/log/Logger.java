package app.log;

import app.logprovider.LogProvider;

import android.util.Log;

/** A job's log: lines go to the provider under the logger's tag, request details to the second one. */
public final class Logger {

    final LogProvider provider;
    final LogProvider detailsProvider;
    final String tag;

    public Logger(LogProvider provider, LogProvider detailsProvider, String tag) {
        this.provider = provider;
        this.detailsProvider = detailsProvider;
        this.tag = tag;
    }

    public void trace(String message) {
        provider.log(Log.VERBOSE, tag, message);
    }

    public void traceDetails(String details) {
        detailsProvider.log(Log.VERBOSE, tag, details);
    }

    public void debug(String message) {
        provider.log(Log.DEBUG, tag, message);
    }

    public void info(String message) {
        provider.log(Log.INFO, tag, message);
    }
}
