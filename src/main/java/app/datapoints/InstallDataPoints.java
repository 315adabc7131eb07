package app.datapoints;

import app.installreferrer.InstantAppDeeplink;

/** Data points of the install. */
public final class InstallDataPoints {

    public InstantAppDeeplink instantAppDeeplink;
}
