// Stand-in for the Google Mobile Ads SDK's internal builder ms3 of the message l1: it holds a new
// l1 made through the default instance, and build() returns it.
package com.google.android.gms.internal.ads;

public final class ms3 {
    private final l1 instance;

    public ms3(Object unused) {
        instance = (l1) l1.N().I(4, null, null);
    }

    public l1 build() {
        return instance;
    }
}
