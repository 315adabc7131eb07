/*
 * Holds per-launch facts: the context, the launch time, the job controller and whether the app
 * runs as an instant app.
 */
package app.instance;

import app.job.JobController;

import android.content.Context;
import android.os.Build;

/** This launch of the app. */
public final class InstanceState {

    public final Context context;
    public final long launchTimeMillis = System.currentTimeMillis();
    public final JobController taskManager;
    public volatile boolean instantApp;
    /** Set by the app. */
    public volatile String appGuid;
    public volatile String instantAppGuid;

    public InstanceState(Context context, JobController taskManager) {
        this.context = context;
        this.taskManager = taskManager;
        // Checked only from Android O on, since PackageManager.isInstantApp exists only from that
        // version.
        instantApp = isInstantAppSupported() && context.getPackageManager().isInstantApp();
    }

    public boolean isInstantAppSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
