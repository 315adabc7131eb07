/*
 * Carries the InstallAttribution that AttributionRequest hands to its InstallAttributionListener
 * once the server answers.
 */
package app.installattribution;

import app.attributiondata.InstallAttribution;

public final class InstallAttributionResult {

    public final InstallAttribution attribution;

    public InstallAttributionResult(InstallAttribution attribution) {
        this.attribution = attribution;
    }
}
