/*
 * Protobuf-lite message holding two optional sub-messages, a SecretEnvelope and a SecretBundle.
 * Presence is tracked by null: getters return the type's default instance for a null field, while
 * hasPrimary, hasSecondary and serialization test the raw field. Stream parsing merges a repeated
 * sub-message into the one already held instead of replacing it. The Builder reads through to its
 * current instance and, before each set, copies on write and then calls the static setters that
 * assign the field.
 */
package io.vsim.profile;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf message holding a primary secret envelope (field 1) and a secondary secret bundle (field 2).
 */
public final class ProfileContainer extends GeneratedMessageLite<ProfileContainer, ProfileContainer.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Built lazily in GET_PARSER with double-checked locking on the class.
     */
    public static volatile Parser<ProfileContainer> PARSER;
    public static final ProfileContainer DEFAULT_INSTANCE = new ProfileContainer();
    public SecretEnvelope primary_;
    public SecretBundle secondary_;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ProfileContainer getBuilderDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Builds the envelope at call time; later edits to that builder do not reach the container.
     */
    public static void setPrimary(ProfileContainer container, SecretEnvelope.Builder builder) {
        container.primary_ = builder.build();
    }

    /**
     * Null is rejected, so this setter cannot clear primary.
     */
    public static void setPrimary(ProfileContainer container, SecretEnvelope envelope) {
        if (envelope == null) {
            throw new NullPointerException();
        }
        container.primary_ = envelope;
    }

    /**
     * No explicit null check here; a null builder throws NullPointerException at builder.build().
     */
    public static void setSecondary(ProfileContainer container, SecretBundle.SecretBundleBuilder builder) {
        container.secondary_ = builder.build();
    }

    public static ProfileContainer getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<ProfileContainer> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ProfileContainer();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder((byte) 0);
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ProfileContainer other = (ProfileContainer) arg1;
                // The visitor receives the raw fields, so null on either side stands for an absent
                // sub-message.
                primary_ = visitor.visitMessage(primary_, other.primary_);
                secondary_ = visitor.visitMessage(secondary_, other.secondary_);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag 10 is (1 << 3) | 2, field 1 length-delimited; tag 18 is (2 << 3) |
                        // 2, field 2 length-delimited.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            SecretEnvelope.Builder subBuilder = null;
                            // If primary is already set, a builder of it is kept so the newly read
                            // envelope is merged into it; a field that appears twice combines
                            // instead of the last one winning.
                            if (primary_ != null) {
                                subBuilder = primary_.toBuilder();
                            }
                            primary_ = input.readMessage(SecretEnvelope.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(primary_);
                                // buildPartial skips the initialization check, so a partly filled
                                // sub-message still parses.
                                primary_ = subBuilder.buildPartial();
                            }
                        } else if (tag == 18) {
                            SecretBundle.SecretBundleBuilder subBuilder = null;
                            if (secondary_ != null) {
                                subBuilder = secondary_.toBuilder();
                            }
                            secondary_ = input.readMessage(SecretBundle.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(secondary_);
                                secondary_ = subBuilder.buildPartial();
                            }
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                    synchronized (ProfileContainer.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public final SecretEnvelope getPrimary() {
        // Never returns null: an unset primary reads as SecretEnvelope's default instance, so
        // callers use hasPrimary to tell unset from empty.
        return primary_ == null ? SecretEnvelope.getDefaultInstance() : primary_;
    }

    public final SecretBundle getSecondary() {
        return secondary_ == null ? SecretBundle.getDefaultInstance() : secondary_;
    }

    @Override
    public final int getSerializedSize() {
        // -1 means not yet computed; each branch checks the raw field for null before sizing, and
        // the total is cached.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (primary_ != null) {
            size = CodedOutputStream.computeMessageSize(1, getPrimary());
        }
        if (secondary_ != null) {
            size += CodedOutputStream.computeMessageSize(2, getSecondary());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * True whenever a primary was set or parsed, even if that envelope is empty.
     */
    public final boolean hasPrimary() {
        return primary_ != null;
    }

    public final boolean hasSecondary() {
        return secondary_ != null;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // A set sub-message is written even when empty, so an empty envelope still appears as
        // field 1 with length 0.
        if (primary_ != null) {
            output.writeMessage(1, getPrimary());
        }
        if (secondary_ != null) {
            output.writeMessage(2, getSecondary());
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ProfileContainer, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(ProfileContainer.getBuilderDefaultInstance());
        }

        /**
         * Overload used by NEW_BUILDER; the byte argument is ignored.
         */
        public Builder(byte unused) {
            this();
        }

        /**
         * Builder getters read the current instance without copying it.
         */
        public final SecretEnvelope getPrimary() {
            return instance.getPrimary();
        }

        public final SecretBundle getSecondary() {
            return instance.getSecondary();
        }

        public final boolean hasPrimary() {
            return instance.hasPrimary();
        }

        public final boolean hasSecondary() {
            return instance.hasSecondary();
        }

        /**
         * copyOnWrite runs first so an instance shared with a built message or the default is not
         * modified.
         */
        public final Builder setPrimary(SecretEnvelope.Builder builder) {
            copyOnWrite();
            ProfileContainer.setPrimary(instance, builder);
            return this;
        }

        public final Builder setPrimary(SecretEnvelope envelope) {
            copyOnWrite();
            ProfileContainer.setPrimary(instance, envelope);
            return this;
        }

        public final Builder setSecondary(SecretBundle.SecretBundleBuilder builder) {
            copyOnWrite();
            ProfileContainer.setSecondary(instance, builder);
            return this;
        }
    }
}
