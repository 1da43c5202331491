/*
 * Protobuf-lite message with a string label (field 1) and a byte payload (field 2), wired into
 * GeneratedMessageLite through dynamicMethod. The runtime asks that dispatch for new instances,
 * builders, the parser, a visitor merge or a stream merge by MethodToInvoke. The nested Builder
 * copies its instance on write and then calls the static setters, which mutate the given message
 * directly. Serialization omits a field when it is empty, so a blob with an empty label and an
 * empty payload serializes to zero bytes.
 */
package io.vsim.profile;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Generic blob that can be labelled, similar to a (label, data) pair.
 */
public final class LabelledBlob extends GeneratedMessageLite<LabelledBlob, LabelledBlob.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Created lazily under the class lock in GET_PARSER; volatile so the double-checked null test
     * sees a fully built parser.
     */
    public static volatile Parser<LabelledBlob> PARSER;
    public static final LabelledBlob DEFAULT_INSTANCE = new LabelledBlob();
    public String label_ = "";
    public ByteString payload_ = ByteString.EMPTY;

    static {
        // Freezes the shared default, so builders started from it copy it before writing.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static LabelledBlob getBuilderDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Writes straight into the given message; Builder calls this only after copyOnWrite, so the
     * shared default is not changed.
     */
    public static void setLabel(LabelledBlob blob, String label) {
        if (label == null) {
            throw new NullPointerException();
        }
        blob.label_ = label;
    }

    public static void setPayload(LabelledBlob blob, ByteString payload) {
        if (payload == null) {
            throw new NullPointerException();
        }
        blob.payload_ = payload;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<LabelledBlob> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public final String getLabel() {
        return label_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LabelledBlob();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder((byte) 0);
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                LabelledBlob other = (LabelledBlob) arg1;
                // Presence is judged by non-emptiness, and the visitor decides which of the two
                // values to keep.
                label_ = visitor.visitString(!label_.isEmpty(), label_, !other.label_.isEmpty(), other.label_);
                // Payload presence is tested by reference against ByteString.EMPTY rather than by
                // isEmpty, so a distinct zero-length ByteString counts as present here.
                payload_ = visitor.visitByteString(payload_ != ByteString.EMPTY, payload_,
                        other.payload_ != ByteString.EMPTY, other.payload_);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is (field << 3) | wireType: 10 is field 1 length-delimited, 18 is
                        // field 2 length-delimited, and 0 means end of input.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            // A later occurrence of the same field overwrites the earlier value.
                            label_ = input.readStringRequireUtf8();
                        } else if (tag == 18) {
                            payload_ = input.readBytes();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors are wrapped in RuntimeException with the partly filled message
                        // attached, since dynamicMethod cannot throw checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                .setUnfinishedMessage(this));
                    }
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (LabelledBlob.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE both break out of the switch and end here.
        return DEFAULT_INSTANCE;
    }

    public final ByteString getPayload() {
        return payload_;
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks the size as not yet computed; the result is cached, so a change to the fields
        // after the first call is not reflected.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!label_.isEmpty()) {
            size = CodedOutputStream.computeStringSize(1, getLabel());
        }
        if (!payload_.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(2, payload_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Field order and skip rules must match getSerializedSize, or the cached size disagrees
        // with the bytes written.
        if (!label_.isEmpty()) {
            output.writeString(1, getLabel());
        }
        if (!payload_.isEmpty()) {
            output.writeBytes(2, payload_);
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LabelledBlob, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(LabelledBlob.getBuilderDefaultInstance());
        }

        /**
         * Overload used by NEW_BUILDER; the byte argument is ignored.
         */
        public Builder(byte unused) {
            this();
        }

        public final Builder setLabel(String label) {
            copyOnWrite();
            LabelledBlob.setLabel(instance, label);
            return this;
        }

        public final Builder setPayload(ByteString payload) {
            copyOnWrite();
            LabelledBlob.setPayload(instance, payload);
            return this;
        }
    }
}
