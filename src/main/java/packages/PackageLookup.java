/*
 * Wraps a PackageManager for package lookups, taking the flags before the package name, which is
 * the reverse of PackageManager.getPackageInfo's order.
 */
package packages;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageLookup {
    private final PackageManager packageManager;

    public PackageLookup(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Throws NameNotFoundException when no installed package has that name.
     */
    public PackageInfo getPackageInfo(int flags, String packageName)
            throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, flags);
    }
}
