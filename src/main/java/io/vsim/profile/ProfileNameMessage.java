/*
 * Wraps a single profile name as a protobuf lite message with one string field, number 1, which is
 * counted and written only when it is not empty. The nested Builder copies its instance before
 * each change and hands off to the static setter. dynamicMethod answers the runtime's merge,
 * parse, freeze and parser requests, while getSerializedSize and writeTo agree on when the name is
 * included.
 */
package io.vsim.profile;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ProfileNameMessage extends
        GeneratedMessageLite<ProfileNameMessage, ProfileNameMessage.Builder> implements
        MessageLiteOrBuilder {

    /**
     * Created once on the first GET_PARSER request, under the class lock.
     */
    public static volatile Parser<ProfileNameMessage> PARSER;
    public static final ProfileNameMessage DEFAULT_INSTANCE;
    public String name_ = "";

    static {
        // The shared default has an empty name, so it serializes to zero bytes.
        DEFAULT_INSTANCE = new ProfileNameMessage();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ProfileNameMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Null is rejected because getSerializedSize and writeTo call isEmpty on the name.
     */
    public static void setName(ProfileNameMessage message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.name_ = value;
    }

    public static ProfileNameMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<ProfileNameMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public final String getName() {
        return this.name_;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // There are no repeated fields, so nothing needs freezing.
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder((byte) 0);
            case NEW_MUTABLE_INSTANCE:
                return new ProfileNameMessage();
            // With the merge visitor a non-empty name in other replaces this one, and an empty one
            // leaves this name unchanged.
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                ProfileNameMessage other = (ProfileNameMessage) arg1;
                this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_,
                        !other.name_.isEmpty(), other.name_);
                MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                return this;
            // Tag 10 is field 1 with wire type 2 (1*8+2); tag 0 ends the loop, and any other field
            // is skipped and dropped.
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            case 10:
                                this.name_ = input.readStringRequireUtf8();
                                continue;
                            default:
                                if (input.skipField(tag)) {
                                    continue;
                                }
                                done = true;
                                continue;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped because dynamicMethod declares no checked exceptions; the partly
                        // read message is attached to the error.
                        throw new RuntimeException(
                                e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_PARSER:
                // Double-checked so only one parser is built even if threads race here.
                if (PARSER == null) {
                    synchronized (ProfileNameMessage.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached only after MERGE_FROM_STREAM.
        return DEFAULT_INSTANCE;
    }

    /**
     * Example: name "abc" gives 1 tag byte + 1 length byte + 3 = 5; the result is cached in
     * memoizedSerializedSize, where -1 means not computed yet.
     */
    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.name_.isEmpty()) {
            size = 0 + CodedOutputStream.computeStringSize(1, getName());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (!this.name_.isEmpty()) {
            output.writeString(1, getName());
        }
    }

    /**
     * Builder that copies its instance before setName, so a message it has already built keeps its
     * name.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<ProfileNameMessage, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(ProfileNameMessage.getDefaultInstance());
        }

        public final Builder setName(String value) {
            copyOnWrite();
            ProfileNameMessage.setName(this.instance, value);
            return this;
        }

        /**
         * Used by NEW_BUILDER; the byte only picks this overload.
         */
        public Builder(byte ignored) {
            this();
        }
    }
}
