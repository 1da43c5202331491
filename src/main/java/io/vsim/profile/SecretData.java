package io.vsim.profile;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf message holding secret bytes (field 2) and how they are protected (field 1).
 */
public final class SecretData extends GeneratedMessageLite<SecretData, SecretData.Builder>
        implements MessageLiteOrBuilder {
    public static volatile Parser<SecretData> PARSER;
    public static final SecretData DEFAULT_INSTANCE = new SecretData();
    /**
     * Zero values mean unset and are not written to the wire.
     */
    public int type_;
    public ByteString data_ = ByteString.EMPTY;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * How the data bytes are protected. The numbers follow the encryption modes of a bound
     * profile package; REFERENCE leaves the choice to the configured environment.
     */
    public enum DataType implements Internal.EnumLite {
        REFERENCE(0),
        ENCRYPTED(2),
        RKB_ENCRYPTION(5),
        TEE_H_ENCRYPTION(6),
        UNRECOGNIZED(-1);

        private final int value;

        DataType(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static DataType forNumber(int value) {
            for (DataType type : values()) {
                if (type.value == value && type != UNRECOGNIZED) {
                    return type;
                }
            }
            return null;
        }
    }

    public static SecretData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<SecretData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * UNRECOGNIZED for a number this version does not know.
     */
    public final DataType getType() {
        DataType type = DataType.forNumber(type_);
        return type == null ? DataType.UNRECOGNIZED : type;
    }

    public final ByteString getData() {
        return data_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SecretData();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                SecretData other = (SecretData) arg1;
                type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
                data_ = visitor.visitByteString(data_ != ByteString.EMPTY, data_,
                        other.data_ != ByteString.EMPTY, other.data_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        // 8 is field 1 as a varint, 18 is field 2 length-delimited, 0 ends the input.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            type_ = input.readEnum();
                        } else if (tag == 18) {
                            data_ = input.readBytes();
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
                    synchronized (SecretData.class) {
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

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (type_ != 0) {
            size = CodedOutputStream.computeEnumSize(1, type_);
        }
        if (!data_.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(2, data_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (type_ != 0) {
            output.writeEnum(1, type_);
        }
        if (!data_.isEmpty()) {
            output.writeBytes(2, data_);
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SecretData, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public final Builder setType(DataType type) {
            if (type == null || type == DataType.UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't set the type to " + type);
            }
            copyOnWrite();
            instance.type_ = type.getNumber();
            return this;
        }

        public final Builder setData(ByteString data) {
            if (data == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            instance.data_ = data;
            return this;
        }
    }
}
