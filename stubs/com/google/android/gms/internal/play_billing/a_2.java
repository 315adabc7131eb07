// Stand-in for a Play services string helper (play_billing internals): joins three strings.
package com.google.android.gms.internal.play_billing;

public final class a_2 {

    public static StringBuilder q(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
