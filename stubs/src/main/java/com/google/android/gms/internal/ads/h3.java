// Stand-in for the Google Mobile Ads SDK's internal message base h3 (its protobuf-lite message
// base): registers default instances, makes builders and instances through the subclass's I(...)
// (1 memoized-is-initialized, 4 new instance, 5 new builder, 6 default instance). A message's schema
// is hidden, so only empty data parses and no message can be written.
package com.google.android.gms.internal.ads;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class h3 implements MessageLite {
    private static final Map<Class<?>, h3> defaultInstances = new ConcurrentHashMap<>();

    protected static void C(Class<?> type, h3 defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    protected static h3 p(h3 defaultInstance, ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        if (data.isEmpty()) {
            return (h3) defaultInstance.I(4, null, null);
        }
        throw new InvalidProtocolBufferException("the message schema is hidden");
    }

    /** Holds what describes a message: its default instance, the info string and its objects. */
    protected static Object z(h3 defaultInstance, String info, Object[] objects) {
        return new Object[]{defaultInstance, info, objects};
    }

    protected abstract Object I(int method, Object arg, Object arg2);

    protected final Object H() {
        return I(5, null, null);
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return defaultInstances.get(getClass());
    }

    @Override
    public final boolean isInitialized() {
        return (Byte) I(1, null, null) == 1;
    }

    @Override
    public void writeTo(CodedOutputStream output) {
        throw new UnsupportedOperationException("the message schema is hidden");
    }

    @Override
    public int getSerializedSize() {
        throw new UnsupportedOperationException("the message schema is hidden");
    }

    @Override
    public Parser<? extends MessageLite> getParserForType() {
        throw new UnsupportedOperationException("the message schema is hidden");
    }

    @Override
    public ByteString toByteString() {
        throw new UnsupportedOperationException("the message schema is hidden");
    }

    @Override
    public byte[] toByteArray() {
        throw new UnsupportedOperationException("the message schema is hidden");
    }

    @Override
    public void writeTo(OutputStream output) {
        throw new UnsupportedOperationException("the message schema is hidden");
    }

    @Override
    public void writeDelimitedTo(OutputStream output) {
        throw new UnsupportedOperationException("the message schema is hidden");
    }

    @Override
    public MessageLite.Builder newBuilderForType() {
        throw new UnsupportedOperationException("the message schema is hidden");
    }

    @Override
    public MessageLite.Builder toBuilder() {
        throw new UnsupportedOperationException("the message schema is hidden");
    }
}
