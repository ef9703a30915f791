/*
 * Holds a message with an int field and a nested m1 field around one shared default instance built
 * in the static block and passed to h3.C. Static setters write the fields directly, O parses from
 * that default instance through h3.p, and P falls back to m1.O() when no m1 was set.
 */
package com.google.android.gms.internal.ads;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.ByteString;

public final class l1 extends h3 implements MessageLiteOrBuilder {
    private static final l1 zzb;
    private int zzd;
    private m1 zze;

    static {
        l1 defaultInstance = new l1();
        zzb = defaultInstance;
        h3.C(l1.class, defaultInstance);
    }

    public static ms3 M() {
        return (ms3) zzb.H();
    }

    public static l1 N() {
        return zzb;
    }

    public static l1 O(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return (l1) h3.p(zzb, data, registry);
    }

    public static void Q(l1 message, int value) {
        message.zzd = value;
    }

    public static void R(l1 message, m1 value) {
        // getClass() throws NullPointerException on a null argument, so a null m1 is never stored.
        value.getClass();
        message.zze = value;
    }

    @Override // com.google.android.gms.internal.ads.h3
    public final Object I(int i, Object arg, Object arg2) {
        // The selector is shifted by one: i = 1 returns the byte 1, i = 4 a new l1, i = 5 a new
        // ms3 and i = 6 the shared default, while i = 2 and any value outside 1 to 6 return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", ""};
                return h3.z(zzb, "", objects);
            case 3:
                return new l1();
            case 4:
                return new ms3(null);
            case 5:
                return zzb;
            default:
                return null;
        }
    }

    public final int L() {
        return this.zzd;
    }

    public final m1 P() {
        m1 value = this.zze;
        return value == null ? m1.O() : value;
    }
}
