// Stand-in for the Play services precondition checks (not served on Maven Central).
package com.google.android.gms.common.internal;

public final class J_2 {
    public static void a(Object message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
