/*
 * Checks InstallReferrerCheck.isCompatible against the installed Play Store version and against
 * the referrer client's identifier. playStoreCheck wraps a ReferrerClient with id "id" in a
 * ClientHolder, and installPlayStore installs a com.android.vending package with the given version
 * code.
 */
package app.installreferrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private boolean playStoreCheck() {
        return new InstallReferrerCheck(new ClientHolder(new ReferrerClient(context, "id"))).isCompatible();
    }

    private void installPlayStore(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.vending";
        info.versionCode = versionCode;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void playStoreVersionDecides() {
        // With no Play Store installed, the check fails and logs the retrieval failure under the
        // InstallReferrer tag.
        assertFalse(playStoreCheck());
        assertEquals("Failed to retrieve Play Store version for Install Referrer",
                ShadowLog.getLogsForTag("InstallReferrer").get(0).msg);
        installPlayStore(80837299);
        assertFalse(playStoreCheck());
        // 80837299 fails and 80837300 passes, so the required version lies at 80837300.
        installPlayStore(80837300);
        assertTrue(playStoreCheck());
    }

    @Test
    public void emptyIdentifierWithDebugLogging() {
        // A null identifier fails while debug logging is off.
        assertFalse(new InstallReferrerCheck(new ReferrerClient(context, null)).isCompatible());
        ShadowLog.setLoggable("InstallReferrer", Log.DEBUG);
        // With debug logging on, a null or empty identifier passes, but "id" still fails because
        // no Play Store is installed in this test.
        assertTrue(new InstallReferrerCheck(new ReferrerClient(context, null)).isCompatible());
        assertTrue(new InstallReferrerCheck(new ReferrerClient(context, "")).isCompatible());
        assertFalse(new InstallReferrerCheck(new ReferrerClient(context, "id")).isCompatible());
    }
}
