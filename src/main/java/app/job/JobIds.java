/*
 * Ids by which jobs and dependencies name each other in dependency lists. JobController marks
 * STARTUP, INIT and INSTALL complete itself and registers the two Dependency ids as checks.
 */
package app.job;

import java.util.Arrays;
import java.util.List;

public final class JobIds {

    public static final String STARTUP = "JobStartup";
    public static final String INIT = "JobInit";
    public static final String INSTALL = "JobInstall";
    public static final String DOMAIN_REGISTRATION = "JobRegisterDomain";
    public static final String STANDARD_DEEPLINK = "JobProcessStandardDeeplink";
    public static final String DEFERRED_DEEPLINK = "JobProcessDeferredDeeplink";
    public static final String CLICKS_DELAY = "DependencyClicksDelay";
    public static final String INSTANT_APP_INSTALL = "DependencyInstantAppInstall";
    /** What the click queue waits for. */
    public static final List<String> DEPENDENCIES = Arrays.asList(INIT);
}
