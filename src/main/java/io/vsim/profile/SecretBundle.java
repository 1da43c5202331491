/*
 * Groups up to four SecretData sub-messages, numbered 1 to 4, in one protobuf-lite message; fields
 * 2 and 3 are marked deprecated. A null field means unset. Getters fall back to SecretData's
 * default instance, and writeTo and getSerializedSize emit only non-null fields, in field-number
 * order. The builder gives read and set access to primary and quaternary, setting each from a
 * SecretData builder after copyOnWrite. Parsing in dynamicMethod merges repeated occurrences of a
 * field into the value already read.
 */
package io.vsim.profile;

public final class SecretBundle extends com.google.protobuf.GeneratedMessageLite<
    SecretBundle, SecretBundle.SecretBundleBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
  public SecretBundle() {
  }
  /**
   * null means unset. hasPrimary, writeTo and getSerializedSize all test this field directly.
   */
  public io.vsim.profile.SecretData primary;
  /**
   * <code>optional .SecretData primary = 1;</code>
   */
  public final boolean hasPrimary() {
    return primary != null;
  }
  /**
   * <code>optional .SecretData primary = 1;</code>
   */
  public final io.vsim.profile.SecretData getPrimary() {
    // Never returns null. An unset primary reads as SecretData's shared default instance.
    return primary == null ? io.vsim.profile.SecretData.getDefaultInstance() : primary;
  }

  /**
   * Presence of field 2 shows only as a non-null secondary. The getter cannot reveal it, because
   * it substitutes the default instance when the field is null.
   */
  public io.vsim.profile.SecretData secondary;
  /**
   * <pre>
   * @deprecated
   * </pre>
   *
   * <code>optional .SecretData secondary = 2 [deprecated = true];</code>
   */
  @java.lang.Deprecated
  public final io.vsim.profile.SecretData getSecondary() {
    return secondary == null ? io.vsim.profile.SecretData.getDefaultInstance() : secondary;
  }

  public io.vsim.profile.SecretData tertiary;
  /**
   * <pre>
   * @deprecated
   * </pre>
   *
   * <code>optional .SecretData tertiary = 3 [deprecated = true];</code>
   */
  @java.lang.Deprecated
  public final io.vsim.profile.SecretData getTertiary() {
    // Like getSecondary, this returns the default instance when tertiary is null, so an unset
    // field and an empty one read the same.
    return tertiary == null ? io.vsim.profile.SecretData.getDefaultInstance() : tertiary;
  }

  public io.vsim.profile.SecretData quaternary;
  /**
   * <code>optional .SecretData quaternary = 4;</code>
   */
  public final boolean hasQuaternary() {
    return quaternary != null;
  }
  /**
   * <code>optional .SecretData quaternary = 4;</code>
   */
  public final io.vsim.profile.SecretData getQuaternary() {
    return quaternary == null ? io.vsim.profile.SecretData.getDefaultInstance() : quaternary;
  }

  // Field setters used by the builder.
  public static void setPrimary(SecretBundle message, io.vsim.profile.SecretData.Builder builderForValue) {
    // The builder is built on each call. A null builderForValue throws NullPointerException here.
    message.primary = builderForValue.build();
  }

  public static void setQuaternary(SecretBundle message, io.vsim.profile.SecretData.Builder builderForValue) {
    // Stores the built message as quaternary and replaces any earlier value rather than merging
    // with it.
    message.quaternary = builderForValue.build();
  }

  @java.lang.Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fields go out in number order. The deprecated fields 2 and 3 are still written whenever they
    // are non-null, so data parsed with them survives re-encoding.
    if (primary != null) {
      output.writeMessage(1, getPrimary());
    }
    if (secondary != null) {
      output.writeMessage(2, getSecondary());
    }
    if (tertiary != null) {
      output.writeMessage(3, getTertiary());
    }
    if (quaternary != null) {
      output.writeMessage(4, getQuaternary());
    }
  }

  @java.lang.Override
  public final int getSerializedSize() {
    // -1 marks a size not yet computed. Once computed, the stored total is reused.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (primary != null) {
      // Each set field adds its tag, a length prefix and the SecretData's own encoded size. For
      // example, a 10-byte primary adds 1 + 1 + 10 = 12.
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, getPrimary());
    }

    if (secondary != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, getSecondary());
    }

    if (tertiary != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, getTertiary());
    }

    if (quaternary != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, getQuaternary());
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
        return new SecretBundle();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new SecretBundleBuilder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        SecretBundle other = (SecretBundle) arg1;
        primary = (io.vsim.profile.SecretData) visitor.visitMessage(primary, other.primary);
        secondary = (io.vsim.profile.SecretData) visitor.visitMessage(secondary, other.secondary);
        tertiary = (io.vsim.profile.SecretData) visitor.visitMessage(tertiary, other.tertiary);
        quaternary = (io.vsim.profile.SecretData) visitor.visitMessage(quaternary, other.quaternary);
        com.google.protobuf.GeneratedMessageLite.MergeFromVisitor mergeVisitor = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE;
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input = 
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        boolean done = false;
        // Tags 10, 18, 26 and 34 are fields 1 to 4 with wire type 2, length-delimited. A tag of 0
        // marks the end of input.
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0: {
                done = true;
                break;
              }
              default: {
                // Unknown tags are skipped and their contents dropped. A false result from
                // skipField, as for an end-group tag, stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // If primary is already set, it is turned into a builder before the read. The
                // freshly parsed value is merged onto that builder, so a second occurrence of
                // field 1 combines with the first instead of replacing it.
                io.vsim.profile.SecretData.Builder subBuilder = null;
                if (primary != null) {
                  subBuilder = primary.toBuilder();
                }
                primary = input.readMessage(
                    io.vsim.profile.SecretData.parser(), extensionRegistry);

                if (subBuilder != null) {
                  subBuilder.mergeFrom(primary);
                  primary = subBuilder.buildPartial();
                }

                break;
              }
              case 18: {
                // Deprecated fields are still parsed and merged the same way, so encoded data that
                // uses them keeps its content.
                io.vsim.profile.SecretData.Builder subBuilder = null;
                if (secondary != null) {
                  subBuilder = secondary.toBuilder();
                }
                secondary = input.readMessage(
                    io.vsim.profile.SecretData.parser(), extensionRegistry);

                if (subBuilder != null) {
                  subBuilder.mergeFrom(secondary);
                  secondary = subBuilder.buildPartial();
                }

                break;
              }
              case 26: {
                io.vsim.profile.SecretData.Builder subBuilder = null;
                if (tertiary != null) {
                  subBuilder = tertiary.toBuilder();
                }
                tertiary = input.readMessage(
                    io.vsim.profile.SecretData.parser(), extensionRegistry);

                if (subBuilder != null) {
                  subBuilder.mergeFrom(tertiary);
                  tertiary = subBuilder.buildPartial();
                }

                break;
              }
              case 34: {
                io.vsim.profile.SecretData.Builder subBuilder = null;
                // Same capture, read and merge sequence, applied to quaternary.
                if (quaternary != null) {
                  subBuilder = quaternary.toBuilder();
                }
                quaternary = input.readMessage(
                    io.vsim.profile.SecretData.parser(), extensionRegistry);

                if (subBuilder != null) {
                  subBuilder.mergeFrom(quaternary);
                  quaternary = subBuilder.buildPartial();
                }

                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly decoded bundle is attached to the exception and rethrown unchecked,
            // because dynamicMethod declares no checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O errors become InvalidProtocolBufferException first, giving callers a
            // single exception type.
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
        // Builds the parser at most once. PARSER being volatile lets threads that find it non-null
        // use it without locking.
        if (PARSER == null) {    synchronized (SecretBundle.class) {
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
  /**
   * The builder wraps a copy of the message that begins as DEFAULT_INSTANCE, with all four fields
   * null.
   */
  public static final class SecretBundleBuilder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        io.vsim.profile.SecretBundle, SecretBundleBuilder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    public SecretBundleBuilder() {
      super(DEFAULT_INSTANCE);
    }
    /**
     * <code>optional .SecretData primary = 1;</code>
     */
    public final boolean hasPrimary() {
      // Reads go to the builder's current instance without copying.
      return instance.hasPrimary();
    }

    /**
     * <code>optional .SecretData primary = 1;</code>
     */
    public final io.vsim.profile.SecretData getPrimary() {
      return instance.getPrimary();
    }

    /**
     * <code>optional .SecretData primary = 1;</code>
     */
    public final SecretBundleBuilder setPrimary(io.vsim.profile.SecretData.Builder builderForValue) {
      // copyOnWrite must come before the static setter, so a message already returned from build()
      // keeps its old primary.
      copyOnWrite();
      SecretBundle.setPrimary(instance, builderForValue);
      return this;
    }

    /**
     * <code>optional .SecretData quaternary = 4;</code>
     */
    public final boolean hasQuaternary() {
      return instance.hasQuaternary();
    }

    /**
     * <code>optional .SecretData quaternary = 4;</code>
     */
    public final io.vsim.profile.SecretData getQuaternary() {
      return instance.getQuaternary();
    }

    /**
     * <code>optional .SecretData quaternary = 4;</code>
     */
    public final SecretBundleBuilder setQuaternary(io.vsim.profile.SecretData.Builder builderForValue) {
      // Same copy-then-set order as setPrimary, applied to field 4.
      copyOnWrite();
      SecretBundle.setQuaternary(instance, builderForValue);
      return this;
    }

  }

  public static final SecretBundle getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Returns the same shared object as getDefaultInstance.
   */
  public static SecretBundle getDefault() {
    return DEFAULT_INSTANCE;
  }
  public static final SecretBundle DEFAULT_INSTANCE;
  static {
    // The default is created and frozen in the static initialiser, before getDefault, parser or
    // the builder can use it.
    DEFAULT_INSTANCE = new SecretBundle();
    DEFAULT_INSTANCE.makeImmutable();
  }

  /**
   * getParserForType reaches the GET_PARSER branch above, which creates PARSER on first use.
   */
  public static com.google.protobuf.Parser<SecretBundle> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static volatile com.google.protobuf.Parser<SecretBundle> PARSER;
}
