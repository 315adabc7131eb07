/*
 * Holds two crash-reporting switches set once at construction: whether reports are collected and
 * whether ANRs are collected.
 */
package crashlytics;

public final class FeatureFlags {
    public final boolean collectReports;
    public final boolean collectAnrs;

    public FeatureFlags(boolean collectReports, boolean collectAnrs, boolean collectBuildIds) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
    }
}
