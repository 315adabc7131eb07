// Stand-in for the ads SDK's executors (Play services internals): zze runs tasks in order on one
// background thread.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class zzcan {
    public static final ExecutorService zze = Executors.newSingleThreadExecutor();
}
