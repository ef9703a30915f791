// Stand-in for the Google Mobile Ads SDK's internal message m1, the type of l1's second field;
// its own fields are not used by the project.
package com.google.android.gms.internal.ads;

public final class m1 {
    private static final m1 zzb = new m1();

    public static m1 O() {
        return zzb;
    }
}
