/*
 * Install data points; the instant app deeplink stays null until set.
 */
package app.datapoints;

import app.installreferrer.InstantAppDeeplink;

public final class InstallDataPoints {

    public InstantAppDeeplink instantAppDeeplink;
}
