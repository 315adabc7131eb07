// Stand-in for a Play services auth internal (not served on Maven Central): turns a possibly null
// message into a string.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzag {
    public static String zzb(String message) {
        return message == null ? "" : message;
    }
}
