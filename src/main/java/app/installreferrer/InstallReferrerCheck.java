/*
 * Decides whether an install referrer client may go ahead, using one of two checks chosen by the
 * constructor that built it. The ReferrerClient constructor selects the debug check, which is true
 * only when the client's identifier is null or empty and its log allows debug output. The
 * ClientHolder constructor selects the Play Store check, which is true when that package's
 * versionCode meets a threshold; a failed lookup is logged and gives false.
 */
package app.installreferrer;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import lookups.PackageLookups;
import packages.PackageLookup;

public final class InstallReferrerCheck {
  // 0: Play Store version check, 1: empty identifier with debug logging enabled
  public final int mode;
  public final ReferrerClient owner;

  public InstallReferrerCheck(ReferrerClient referrerClient) {
    this.mode = 1;
    this.owner = referrerClient;
  }

  public final boolean isCompatible() {
    switch (this.mode) {
      case 0:
        ReferrerClient referrerClient = this.owner;
        // Starts false and is set true only by the version comparison, so a null lookup or any
        // thrown exception yields false.
        boolean compatible = false;
        try {
            PackageLookup packageLookup = PackageLookups.forContext(referrerClient.context);
            if (packageLookup == null) {
                ClientLog clientLog = referrerClient.log;
                ReferrerClient.ensureInitialized(clientLog);
                clientLog.output.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
            } else if (packageLookup.getPackageInfo(PackageManager.GET_META_DATA, "com.android.vending").versionCode >= 80837300) {
                compatible = true;
            }
        } catch (Exception e) {
            ClientLog clientLog = referrerClient.log;
            ReferrerClient.ensureInitialized(clientLog);
            clientLog.output.logWithCause("Failed to retrieve Play Store version for Install Referrer", e);
        }
        return compatible;
      // Reached for mode 1 and for any other non-zero mode.
      default:
        ReferrerClient referrerClient2 = this.owner;
        if (TextUtils.isEmpty(referrerClient2.identifier)) {
            ClientLog clientLog = referrerClient2.log;
            ReferrerClient.ensureInitialized(clientLog);
            // True only for a null or empty identifier with debug logging enabled.
            if (clientLog.isLoggable(Log.DEBUG)) {
                return true;
            }
        }
        return false;
    }
  }

  public InstallReferrerCheck(ClientHolder clientHolder) {
    this.mode = 0;
    this.owner = clientHolder.client;
  }

}
