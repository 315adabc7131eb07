/*
 * Listener told of an install attribution result, as AttributionRequest does.
 */
package app.installattribution;

public interface InstallAttributionListener {

    void onInstallAttribution(InstallAttributionResult result);
}
