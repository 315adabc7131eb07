package lookups;

import android.content.Context;
import android.content.pm.PackageManager;

import packages.PackageLookup;

public final class PackageLookups {
    private PackageLookups() {
    }

    /**
     * Returns a lookup over the context's package manager, or null when it has none.
     */
    public static PackageLookup forContext(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager == null ? null : new PackageLookup(packageManager);
    }
}
