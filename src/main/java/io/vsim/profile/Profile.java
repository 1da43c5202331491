/*
 * Combines five optional sub-messages (device, network, location, account and preferences) into
 * one protobuf-lite message. A sub-message counts as set when its field is non-null. The getters
 * substitute the type's default instance, so callers never receive null, while writeTo and
 * getSerializedSize test the raw fields, so unset ones are omitted. Static setters do the
 * assignment, and ProfileBuilder calls them only after copyOnWrite. Parsing runs through
 * dynamicMethod, which merges a repeated sub-message into the one already read instead of
 * replacing it.
 */
package io.vsim.profile;

public final class Profile extends com.google.protobuf.GeneratedMessageLite<
    Profile, Profile.ProfileBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
  public Profile() {
  }
  /**
   * null means unset, and hasDevice, writeTo and getSerializedSize all rely on that. An empty
   * non-null message counts as present and is written.
   */
  public io.vsim.profile.ProfileNameMessage device;
  /**
   * <code>optional .ProfileNameMessage device = 1;</code>
   */
  public final boolean hasDevice() {
    return device != null;
  }
  /**
   * <code>optional .ProfileNameMessage device = 1;</code>
   */
  public final io.vsim.profile.ProfileNameMessage getDevice() {
    // Because the default instance is returned when the field is unset, a chained read such as
    // getDevice() followed by a getter is safe. It also means getDevice cannot tell unset from
    // set-to-default; hasDevice answers that.
    return device == null ? io.vsim.profile.ProfileNameMessage.defaultInstance() : device;
  }

  public io.vsim.profile.ProfileContainer network;
  /**
   * <code>optional .ProfileContainer network = 2;</code>
   */
  public final boolean hasNetwork() {
    return network != null;
  }
  /**
   * <code>optional .ProfileContainer network = 2;</code>
   */
  public final io.vsim.profile.ProfileContainer getNetwork() {
    // Same fallback as getDevice, except ProfileContainer supplies its default through
    // getDefaultInstance.
    return network == null ? io.vsim.profile.ProfileContainer.getDefaultInstance() : network;
  }

  public io.vsim.profile.ProfileInfo2 location;
  /**
   * <code>optional .ProfileInfo2 location = 3;</code>
   */
  public final boolean hasLocation() {
    return location != null;
  }
  /**
   * <code>optional .ProfileInfo2 location = 3;</code>
   */
  public final io.vsim.profile.ProfileInfo2 getLocation() {
    return location == null ? io.vsim.profile.ProfileInfo2.defaultInstance() : location;
  }

  public io.vsim.profile.AccountInfo account;
  /**
   * <code>optional .AccountInfo account = 4;</code>
   */
  public final boolean hasAccount() {
    return account != null;
  }
  /**
   * <code>optional .AccountInfo account = 4;</code>
   */
  public final io.vsim.profile.AccountInfo getAccount() {
    // AccountInfo supplies its default through getDefault, which returns the same shared
    // DEFAULT_INSTANCE as getDefaultInstance.
    return account == null ? io.vsim.profile.AccountInfo.getDefault() : account;
  }

  public io.vsim.profile.ProfileList preferences;
  /**
   * <code>optional .ProfileList preferences = 5;</code>
   */
  public final boolean hasPreferences() {
    return preferences != null;
  }
  /**
   * <code>optional .ProfileList preferences = 5;</code>
   */
  public final io.vsim.profile.ProfileList getPreferences() {
    return preferences == null ? io.vsim.profile.ProfileList.defaultInstance() : preferences;
  }

  // Field setters used by the builder; the value-taking ones reject null.
  public static void setPreferences(Profile message, io.vsim.profile.ProfileList value) {
    // Rejecting null protects the rule that a non-null field means present. Without this check, a
    // null argument would quietly leave the field unset.
    if (value == null) {
      throw new NullPointerException();
    }
    message.preferences = value;
  }

  public static void setNetwork(Profile message, io.vsim.profile.ProfileContainer.Builder builderForValue) {
    // The builder is built here, and there is no null check on this path, so a null
    // builderForValue throws NullPointerException at build().
    message.network = builderForValue.build();
  }

  public static void setNetwork(Profile message, io.vsim.profile.ProfileContainer value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.network = value;
  }

  public static void setDevice(Profile message, io.vsim.profile.ProfileNameMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.device = value;
  }

  public static void setLocation(Profile message, io.vsim.profile.ProfileInfo2.Builder builderForValue) {
    message.location = builderForValue.build();
  }

  public static void setLocation(Profile message, io.vsim.profile.ProfileInfo2 value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.location = value;
  }

  /**
   * Decodes a whole byte array through the library parser seeded with DEFAULT_INSTANCE. Malformed
   * input is reported through the declared InvalidProtocolBufferException.
   */
  public static Profile parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }

  @java.lang.Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Sub-messages are written in field-number order. An unset one is skipped entirely, while a
    // set but empty one is still written as its tag and a zero length.
    if (device != null) {
      output.writeMessage(1, getDevice());
    }
    if (network != null) {
      output.writeMessage(2, getNetwork());
    }
    if (location != null) {
      output.writeMessage(3, getLocation());
    }
    if (account != null) {
      output.writeMessage(4, getAccount());
    }
    if (preferences != null) {
      output.writeMessage(5, getPreferences());
    }
  }

  @java.lang.Override
  public final int getSerializedSize() {
    // Same memoised-size scheme as the other messages here: -1 means not yet computed.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (device != null) {
      // computeMessageSize counts the tag, the length prefix and the nested message's own
      // serialized size. For example, a device that encodes to 3 bytes adds 1 + 1 + 3 = 5.
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, getDevice());
    }

    if (network != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, getNetwork());
    }

    if (location != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, getLocation());
    }

    if (account != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, getAccount());
    }

    if (preferences != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(5, getPreferences());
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
        return new Profile();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new ProfileBuilder();
      }
      case VISIT: {
        // Each sub-message field is paired with its counterpart in other. The visitor returns the
        // value to keep, and the cast restores the field's static type.
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        Profile other = (Profile) arg1;
        device = (io.vsim.profile.ProfileNameMessage) visitor.visitMessage(device, other.device);
        network = (io.vsim.profile.ProfileContainer) visitor.visitMessage(network, other.network);
        location = (io.vsim.profile.ProfileInfo2) visitor.visitMessage(location, other.location);
        account = (io.vsim.profile.AccountInfo) visitor.visitMessage(account, other.account);
        preferences = (io.vsim.profile.ProfileList) visitor.visitMessage(preferences, other.preferences);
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
        while (!done) {
          try {
            int tag = input.readTag();
            // Tag 10 is field 1 with wire type 2, length-delimited (1*8+2). 18, 26, 34 and 42 are
            // fields 2 to 5 in the same way.
            switch (tag) {
              case 0: {
                done = true;
                break;
              }
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // If device is already set, its builder is captured before the read. The newly
                // parsed device is then merged onto that builder and buildPartial stores the
                // result. So two occurrences of field 1 combine, with scalar values from the later
                // one winning.
                io.vsim.profile.ProfileNameMessage.Builder subBuilder = null;
                if (device != null) {
                  subBuilder = device.toBuilder();
                }
                // readMessage parses the length-delimited bytes with the sub-type's parser and
                // passes extensionRegistry through.
                device = input.readMessage(
                    io.vsim.profile.ProfileNameMessage.parser(), extensionRegistry);

                if (subBuilder != null) {
                  subBuilder.mergeFrom(device);
                  device = subBuilder.buildPartial();
                }

                break;
              }
              case 18: {
                // Same capture, read and merge sequence as field 1, applied to network.
                io.vsim.profile.ProfileContainer.Builder subBuilder = null;
                if (network != null) {
                  subBuilder = network.toBuilder();
                }
                network = input.readMessage(
                    io.vsim.profile.ProfileContainer.parser(), extensionRegistry);

                if (subBuilder != null) {
                  subBuilder.mergeFrom(network);
                  network = subBuilder.buildPartial();
                }

                break;
              }
              case 26: {
                // Same capture, read and merge sequence, applied to location.
                io.vsim.profile.ProfileInfo2.Builder subBuilder = null;
                if (location != null) {
                  subBuilder = location.toBuilder();
                }
                location = input.readMessage(
                    io.vsim.profile.ProfileInfo2.parser(), extensionRegistry);

                if (subBuilder != null) {
                  subBuilder.mergeFrom(location);
                  location = subBuilder.buildPartial();
                }

                break;
              }
              case 34: {
                // The same merge applies to account. Here the builder comes from AccountInfo's
                // toBuilder and is typed as AccountInfoBuilder.
                io.vsim.profile.AccountInfo.AccountInfoBuilder subBuilder = null;
                if (account != null) {
                  subBuilder = account.toBuilder();
                }
                account = input.readMessage(
                    io.vsim.profile.AccountInfo.parser(), extensionRegistry);

                if (subBuilder != null) {
                  subBuilder.mergeFrom(account);
                  account = subBuilder.buildPartial();
                }

                break;
              }
              case 42: {
                // Same capture, read and merge sequence, applied to preferences.
                io.vsim.profile.ProfileList.Builder subBuilder = null;
                if (preferences != null) {
                  subBuilder = preferences.toBuilder();
                }
                preferences = input.readMessage(
                    io.vsim.profile.ProfileList.parser(), extensionRegistry);

                if (subBuilder != null) {
                  subBuilder.mergeFrom(preferences);
                  preferences = subBuilder.buildPartial();
                }

                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly filled Profile travels with the exception, so a caller can inspect what
            // was decoded before the failure.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Non-protobuf I/O errors are turned into InvalidProtocolBufferException before the
            // same unchecked wrapping.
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
        // The parser is created lazily under the class lock. The volatile PARSER makes the
        // finished object visible to threads that skip the lock.
        if (PARSER == null) {    synchronized (Profile.class) {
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
   * ProfileBuilder edits its own instance. Each setter calls copyOnWrite first, so a message
   * already returned from build() is not changed by later setter calls.
   */
  public static final class ProfileBuilder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        io.vsim.profile.Profile, ProfileBuilder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    public ProfileBuilder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>optional .ProfileList preferences = 5;</code>
     */
    public final ProfileBuilder setPreferences(io.vsim.profile.ProfileList value) {
      // copyOnWrite must run before the static setter. Writing to instance directly could alter a
      // message that build() has already handed out.
      copyOnWrite();
      Profile.setPreferences(instance, value);
      return this;
    }

    /**
     * <code>optional .ProfileContainer network = 2;</code>
     */
    public final boolean hasNetwork() {
      // Reads go straight to the current instance without copying it.
      return instance.hasNetwork();
    }

    /**
     * <code>optional .ProfileContainer network = 2;</code>
     */
    public final io.vsim.profile.ProfileContainer getNetwork() {
      return instance.getNetwork();
    }

    /**
     * <code>optional .ProfileContainer network = 2;</code>
     */
    public final ProfileBuilder setNetwork(io.vsim.profile.ProfileContainer.Builder builderForValue) {
      copyOnWrite();
      // Delegates to the static overload, which builds builderForValue at this moment.
      Profile.setNetwork(instance, builderForValue);
      return this;
    }

    /**
     * <code>optional .ProfileContainer network = 2;</code>
     */
    public final ProfileBuilder setNetwork(io.vsim.profile.ProfileContainer value) {
      copyOnWrite();
      // A null value is rejected inside Profile.setNetwork, and the builder has already copied its
      // instance by then.
      Profile.setNetwork(instance, value);
      return this;
    }

    /**
     * <code>optional .ProfileNameMessage device = 1;</code>
     */
    public final ProfileBuilder setDevice(io.vsim.profile.ProfileNameMessage value) {
      copyOnWrite();
      // Device can be set only from a finished message. The static setter rejects null.
      Profile.setDevice(instance, value);
      return this;
    }

    /**
     * <code>optional .ProfileInfo2 location = 3;</code>
     */
    public final boolean hasLocation() {
      return instance.hasLocation();
    }

    /**
     * <code>optional .ProfileInfo2 location = 3;</code>
     */
    public final io.vsim.profile.ProfileInfo2 getLocation() {
      return instance.getLocation();
    }

    /**
     * <code>optional .ProfileInfo2 location = 3;</code>
     */
    public final ProfileBuilder setLocation(io.vsim.profile.ProfileInfo2.Builder builderForValue) {
      copyOnWrite();
      // Builds the ProfileInfo2 builder now and stores the result.
      Profile.setLocation(instance, builderForValue);
      return this;
    }

    /**
     * <code>optional .ProfileInfo2 location = 3;</code>
     */
    public final ProfileBuilder setLocation(io.vsim.profile.ProfileInfo2 value) {
      copyOnWrite();
      // Delegates to the overload that rejects null.
      Profile.setLocation(instance, value);
      return this;
    }

  }
  @SuppressWarnings("unchecked")
  public static ProfileBuilder newBuilder() {
    // Starts from the default instance's builder, so all five fields begin unset.
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static final Profile getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  public static final Profile DEFAULT_INSTANCE;
  static {
    // The shared default is built and frozen once. Getters, parseFrom and newBuilder all depend on
    // it.
    DEFAULT_INSTANCE = new Profile();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static volatile com.google.protobuf.Parser<Profile> PARSER;
}
