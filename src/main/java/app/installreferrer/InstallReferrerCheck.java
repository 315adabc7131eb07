package app.installreferrer;

import android.text.TextUtils;

import lookups.PackageLookups;
import packages.PackageLookup;

/**
 * The constructor used fixes the mode, so each instance always runs the same check.
 */
public final class InstallReferrerCheck {
  // 0: Play Store version check, 1: empty identifier with debug logging enabled
  public final int mode;
  public final ReferrerClient owner;

  /**
   * Selects the identifier and debug logging check.
   */
  public InstallReferrerCheck(ReferrerClient referrerClient) {
    this.mode = 1;
    this.owner = referrerClient;
  }

  public final boolean isCompatible() {
    switch (this.mode) {
      case 0:
        ReferrerClient referrerClient = this.owner;
        boolean z = false;
        // Any exception during lookup yields false after logging, so callers never see a failure.
        try {
            PackageLookup packageLookup = PackageLookups.forContext(referrerClient.context);
            // A missing package lookup also yields false.
            if (packageLookup == null) {
                ClientLog clientLog = referrerClient.log;
                ReferrerClient.ensureInitialized(clientLog);
                clientLog.output.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
            } else if (packageLookup.getPackageInfo(128, "com.android.vending").versionCode >= 80837300) {
                z = true;
            }
        } catch (Exception e) {
            ClientLog clientLog = referrerClient.log;
            ReferrerClient.ensureInitialized(clientLog);
            clientLog.output.logWithCause("Failed to retrieve Play Store version for Install Referrer", e);
        }
        return z;
      default:
        ReferrerClient referrerClient2 = this.owner;
        if (TextUtils.isEmpty(referrerClient2.identifier)) {
            ClientLog ClientLog2 = referrerClient2.log;
            ReferrerClient.ensureInitialized(ClientLog2);
            // True only for a null or empty identifier with level 3 logging enabled.
            if (ClientLog2.isLoggable(3)) {
                return true;
            }
        }
        return false;
    }
  }

  /**
   * Selects the Play Store version check.
   */
  public InstallReferrerCheck(ClientHolder clientHolder) {
    this.mode = 0;
    this.owner = clientHolder.client;
  }

}
