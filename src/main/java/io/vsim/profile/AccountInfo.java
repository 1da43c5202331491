/*
 * Holds six account fields (name, email, avatar bytes, an active flag, locale and timezone) as a
 * protobuf-lite message and converts them to and from the wire format. writeTo and
 * getSerializedSize emit only fields that differ from their defaults, in field-number order, and
 * the size is cached after it is first computed. dynamicMethod is the single entry point the
 * protobuf-lite runtime calls to create instances and builders, to merge and to parse. Parsing
 * reads tags until the input ends and assigns each known field. One shared DEFAULT_INSTANCE backs
 * the builder, the parser and getDefault.
 */
package io.vsim.profile;

public final class AccountInfo extends com.google.protobuf.GeneratedMessageLite<
    AccountInfo, AccountInfo.AccountInfoBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
  /**
   * Every string starts at "" and avatar starts at ByteString.EMPTY, so the getters and writeTo
   * never meet null. active_ keeps the Java default of false.
   */
  public AccountInfo() {
    name_ = "";
    email_ = "";
    avatar_ = com.google.protobuf.ByteString.EMPTY;
    locale_ = "";
    timezone_ = "";
  }
  public java.lang.String name_;
  /**
   * <code>string name = 1;</code>
   */
  public final java.lang.String getName() {
    return name_;
  }

  public java.lang.String email_;
  /**
   * <code>string email = 2;</code>
   */
  public final java.lang.String getEmail() {
    return email_;
  }

  public com.google.protobuf.ByteString avatar_;
  /**
   * <code>bytes avatar = 3;</code>
   */
  public final com.google.protobuf.ByteString getAvatar() {
    return avatar_;
  }

  public boolean active_;
  /**
   * <code>bool active = 4;</code>
   */
  public final boolean isActive() {
    return active_;
  }

  public java.lang.String locale_;
  /**
   * <code>string locale = 5;</code>
   */
  public final java.lang.String getLocale() {
    return locale_;
  }

  public java.lang.String timezone_;
  /**
   * <code>string timezone = 6;</code>
   */
  public final java.lang.String getTimezone() {
    return timezone_;
  }

  @java.lang.Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // A field equal to its default (empty string, empty bytes or false) is left off the wire, so
    // an all-default message encodes to zero bytes.
    if (!name_.isEmpty()) {
      output.writeString(1, getName());
    }
    if (!email_.isEmpty()) {
      output.writeString(2, getEmail());
    }
    if (!avatar_.isEmpty()) {
      output.writeBytes(3, avatar_);
    }
    if (active_ != false) {
      output.writeBool(4, active_);
    }
    if (!locale_.isEmpty()) {
      output.writeString(5, getLocale());
    }
    if (!timezone_.isEmpty()) {
      output.writeString(6, getTimezone());
    }
  }

  @java.lang.Override
  public final int getSerializedSize() {
    // memoizedSerializedSize holds -1 until the first computation. After that the stored sum is
    // returned without walking the fields again.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    // Each present field adds its tag plus a length-prefixed or varint payload. For example, a
    // name of "Ann" adds 1 tag byte, 1 length byte and 3 data bytes, 5 bytes in all.
    if (!name_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(1, getName());
    }

    if (!email_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(2, getEmail());
    }

    if (!avatar_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(3, avatar_);
    }

    // A bool costs one tag byte plus one value byte, and it is counted only when true.
    if (active_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(4, active_);
    }

    if (!locale_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(5, getLocale());
    }

    if (!timezone_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(6, getTimezone());
    }

    memoizedSerializedSize = size;
    return size;
  }

  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new AccountInfo();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new AccountInfoBuilder();
      }
      case VISIT: {
        // Each field passes the visitor whether it is set here and whether it is set in other. A
        // non-empty string, a true flag or an avatar that is not the EMPTY instance counts as set.
        // The field then takes whatever value the visitor returns.
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        AccountInfo other = (AccountInfo) arg1;
        name_ = visitor.visitString(!name_.isEmpty(), name_,
            !other.name_.isEmpty(), other.name_);
        email_ = visitor.visitString(!email_.isEmpty(), email_,
            !other.email_.isEmpty(), other.email_);
        avatar_ = visitor.visitByteString(avatar_ != com.google.protobuf.ByteString.EMPTY, avatar_,
            other.avatar_ != com.google.protobuf.ByteString.EMPTY, other.avatar_);
        active_ = visitor.visitBoolean(active_ != false, active_,
            other.active_ != false, other.active_);
        locale_ = visitor.visitString(!locale_.isEmpty(), locale_,
            !other.locale_.isEmpty(), other.locale_);
        timezone_ = visitor.visitString(!timezone_.isEmpty(), timezone_,
            !other.timezone_.isEmpty(), other.timezone_);
        com.google.protobuf.GeneratedMessageLite.MergeFromVisitor mergeVisitor = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE;
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input = 
            (com.google.protobuf.CodedInputStream) arg0;
        boolean done = false;
        // Loops until readTag returns 0 at the end of input or skipField reports an end-group tag.
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0: {
                done = true;
                break;
              }
              default: {
                // Unrecognised tags are skipped, so input carrying extra fields still parses.
                // Their contents are not kept.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Each tag is the field number times 8 plus the wire type. 10 is field 1,
              // length-delimited. 32 is field 4 as a varint. 50 is field 6, length-delimited.
              case 10: {
                // readStringRequireUtf8 throws InvalidProtocolBufferException on malformed UTF-8,
                // and the catch below wraps that exception.
                java.lang.String s = input.readStringRequireUtf8();

                name_ = s;
                break;
              }
              case 18: {
                java.lang.String s = input.readStringRequireUtf8();

                email_ = s;
                break;
              }
              case 26: {

                avatar_ = input.readBytes();
                break;
              }
              case 32: {

                active_ = input.readBool();
                break;
              }
              case 42: {
                java.lang.String s = input.readStringRequireUtf8();

                locale_ = s;
                break;
              }
              case 50: {
                java.lang.String s = input.readStringRequireUtf8();

                timezone_ = s;
                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, which is rethrown unchecked
            // because dynamicMethod declares no checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O failures are first turned into InvalidProtocolBufferException, so callers
            // see one exception type either way.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking builds the parser only once. Because PARSER is volatile, other
        // threads see the finished parser without taking the lock.
        if (PARSER == null) {    synchronized (AccountInfo.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  public static final class AccountInfoBuilder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        io.vsim.profile.AccountInfo, AccountInfoBuilder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    public AccountInfoBuilder() {
      super(DEFAULT_INSTANCE);
    }
  }

  public static final AccountInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  public static final AccountInfo DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new AccountInfo();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.google.protobuf.Parser<AccountInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static AccountInfo getDefault() {
  return DEFAULT_INSTANCE;
  }

  public static volatile com.google.protobuf.Parser<AccountInfo> PARSER;
}
