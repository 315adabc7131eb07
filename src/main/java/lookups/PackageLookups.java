/*
 * Wraps the context's package manager in a PackageLookup, or gives null when the context has none.
 */
package lookups;

import android.content.Context;
import android.content.pm.PackageManager;

import packages.PackageLookup;

public final class PackageLookups {
    public static PackageLookup forContext(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager == null ? null : new PackageLookup(packageManager);
    }
}
