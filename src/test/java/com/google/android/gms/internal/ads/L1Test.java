/*
 * Three JUnit tests pin the expected behaviour of l1: one shared default instance from N, fresh
 * objects from each M().build(), values set through Q and R read back through L and P on that
 * message only, and parsing through O.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.*;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;

/** J11: the l1 message, its default instance, builder, fields and parsing. */
public class L1Test {

    @Test
    public void defaultInstanceAndBuilder() {
        l1 def = l1.N();
        assertSame(def, l1.N());
        assertSame(def, def.getDefaultInstanceForType());
        assertTrue(def.isInitialized());
        assertEquals(0, def.L());
        assertSame(m1.O(), def.P());

        l1 built = l1.M().build();
        assertNotSame(def, built);
        assertNotSame(built, l1.M().build());
        assertEquals(0, built.L());
    }

    @Test
    public void fieldsSetAreReadBack() {
        l1 msg = l1.M().build();
        m1 value = new m1();
        l1.Q(msg, 7);
        l1.R(msg, value);
        assertEquals(7, msg.L());
        assertSame(value, msg.P());
        assertEquals(0, l1.N().L());
        assertSame(m1.O(), l1.N().P());
        // A null value is expected to be rejected with NullPointerException, leaving the earlier
        // value in place.
        assertThrows(NullPointerException.class, () -> l1.R(msg, null));
        assertSame(value, msg.P());
    }

    @Test
    public void parseTakesOnlyEmptyData() throws Exception {
        ExtensionRegistryLite registry = ExtensionRegistryLite.getEmptyRegistry();
        l1 empty = l1.O(ByteString.EMPTY, registry);
        // Even empty input is expected to give a new object, not the shared default.
        assertNotSame(l1.N(), empty);
        assertEquals(0, empty.L());
        assertThrows(InvalidProtocolBufferException.class,
                () -> l1.O(ByteString.copyFrom(new byte[]{8, 7}), registry));
    }
}
