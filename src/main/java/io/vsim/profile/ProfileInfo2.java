/*
 * Holds one profile's metadata as a protobuf lite message and converts it to and from the wire
 * format. Static helpers change fields on a given instance, and the nested Builder calls
 * copyOnWrite before handing off to them, so a message it has already built is not changed
 * afterwards. The protobuf runtime drives merging, parsing, freezing and parser creation through
 * dynamicMethod. getSerializedSize and writeTo walk the fields in the same order with the same
 * default tests, so the size reported matches the bytes written. Repeated fields are protobuf
 * lists that MAKE_IMMUTABLE freezes and that are copied before any later change.
 */
package io.vsim.profile;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Lite protobuf message. Fields: 1 iccid, 2 rat, 3 name, 4 data, 5 to 7 LabelledBlob lists
 * (records, credentials, applications), 8 tags, 9 provider name, 10 operator name, 11 priority,
 * 12 notes. A scalar equal to its default (0, ""
 * or empty bytes) is neither written nor counted in the size, so it reads back as unset.
 */
public final class ProfileInfo2 extends GeneratedMessageLite<ProfileInfo2, ProfileInfo2.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Built lazily on the first GET_PARSER request and then reused; volatile so the double-checked
     * creation in dynamicMethod gives other threads a fully built parser.
     */
    public static volatile Parser<ProfileInfo2> PARSER;
    /**
     * Shared all-default message returned by getDefaultInstance and defaultInstance; newBuilder
     * starts from it, and its frozen lists are why every add copies a list first.
     */
    public static final ProfileInfo2 DEFAULT_INSTANCE;
    /**
     * Only VISIT touches this, ORing in the other message's bits when merging; nothing else in
     * this class sets or reads it.
     */
    public int bitField;
    /**
     * Field 2 (rat), sent as a varint; 0 means unset and is not written.
     */
    public int state_;
    /**
     * Field 11 (priority); a negative value costs ten varint bytes on the wire.
     */
    public int priority_;
    public String iccid_ = "";
    public String name_ = "";
    public ByteString data_ = ByteString.EMPTY;
    /**
     * Field 5, the record entries; getRecords lists their labels.
     */
    public Internal.ProtobufList<LabelledBlob> firstEntries_ =
            GeneratedMessageLite.emptyProtobufList();
    /**
     * Field 6, the credential entries.
     */
    public Internal.ProtobufList<LabelledBlob> secondEntries_ =
            GeneratedMessageLite.emptyProtobufList();
    /**
     * Field 7, the application entries.
     */
    public Internal.ProtobufList<LabelledBlob> thirdEntries_ =
            GeneratedMessageLite.emptyProtobufList();
    /**
     * Field 8, the tags; each tag is written as its own tagged string.
     */
    public Internal.ProtobufList<String> labels_ = GeneratedMessageLite.emptyProtobufList();
    /**
     * Field 9, the provider name.
     */
    public String version_ = "";
    /**
     * Field 10, the operator name.
     */
    public String description_ = "";
    /**
     * Field 12, the notes.
     */
    public String comment_ = "";

    static {
        // Construction runs the field initializers, so every scalar is 0, "" or empty and every
        // list is empty; makeImmutable then freezes the lists so nothing can be added to the
        // shared instance.
        DEFAULT_INSTANCE = new ProfileInfo2();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Swaps in the shared empty list instead of clearing in place, so a list obtained earlier from
     * getTagsList keeps its old contents.
     */
    public static void clearTags(ProfileInfo2 message) {
        message.labels_ = GeneratedMessageLite.emptyProtobufList();
    }

    /**
     * The default instance's provider name is the initializer's "", so this leaves field 9 unset
     * and writeTo skips it.
     */
    public static void clearProviderName(ProfileInfo2 message) {
        message.version_ = defaultInstance().getProviderName();
    }

    /**
     * toBuilder seeds the new Builder from the default, so every builder starts with all fields
     * unset.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<ProfileInfo2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static ProfileInfo2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * An int needs no null check; passing 0 makes the field unset again.
     */
    public static void setRat(ProfileInfo2 message, int value) {
        message.state_ = value;
    }

    /**
     * The list is made modifiable first because it may be the frozen shared empty list or one
     * frozen by MAKE_IMMUTABLE.
     */
    public static void addAllRecords(ProfileInfo2 message,
            Iterable<? extends LabelledBlob> values) {
        message.ensureRecordsIsMutable();
        AbstractMessageLite.addAll(values, message.firstEntries_);
    }

    /**
     * Null is rejected before the field changes, because getSerializedSize and writeTo call
     * isEmpty on every string field.
     */
    public static void setIccid(ProfileInfo2 message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.iccid_ = value;
    }

    /**
     * Copies only when the list is frozen, so repeated adds to an already modifiable list reuse
     * it.
     */
    private void ensureRecordsIsMutable() {
        if (!this.firstEntries_.isModifiable()) {
            this.firstEntries_ = GeneratedMessageLite.mutableCopy(this.firstEntries_);
        }
    }

    public static void addAllCredentials(ProfileInfo2 message,
            Iterable<? extends LabelledBlob> values) {
        message.ensureCredentialsIsMutable();
        AbstractMessageLite.addAll(values, message.secondEntries_);
    }

    public static void setName(ProfileInfo2 message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.name_ = value;
    }

    public static void addAllApplications(ProfileInfo2 message,
            Iterable<? extends LabelledBlob> values) {
        message.ensureApplicationsIsMutable();
        AbstractMessageLite.addAll(values, message.thirdEntries_);
    }

    /**
     * Tags take the same copy-then-append path as the entry lists.
     */
    public static void addAllTags(ProfileInfo2 message, Iterable<String> values) {
        message.ensureTagsIsMutable();
        AbstractMessageLite.addAll(values, message.labels_);
    }

    public static void setProviderName(ProfileInfo2 message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.version_ = value;
    }

    /**
     * Like clearTags, this swaps in the shared empty list rather than emptying the current one.
     */
    public static void clearRecords(ProfileInfo2 message) {
        message.firstEntries_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static void setOperatorName(ProfileInfo2 message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.description_ = value;
    }

    public static void clearCredentials(ProfileInfo2 message) {
        message.secondEntries_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static void setNotes(ProfileInfo2 message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.comment_ = value;
    }

    public static void clearApplications(ProfileInfo2 message) {
        message.thirdEntries_ = GeneratedMessageLite.emptyProtobufList();
    }

    /**
     * Same instance as getDefaultInstance; clearProviderName reads its empty provider name from
     * here.
     */
    public static ProfileInfo2 defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getProviderName() {
        return this.version_;
    }

    public final int getPriority() {
        return this.priority_;
    }

    public final String getOperatorName() {
        return this.description_;
    }

    public final String getName() {
        return this.name_;
    }

    /**
     * Returns the live list, not a copy; the Builder wraps it with unmodifiableList before handing
     * it out.
     */
    public final List<LabelledBlob> getCredentialsList() {
        return this.secondEntries_;
    }

    /**
     * Single entry point through which the protobuf lite runtime asks for each operation; every
     * case returns its own result except MERGE_FROM_STREAM, which breaks out to the final return.
     */
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // Freezes the four repeated fields; scalars need nothing because they are only ever
            // replaced, not changed in place.
            case MAKE_IMMUTABLE:
                this.firstEntries_.makeImmutable();
                this.secondEntries_.makeImmutable();
                this.thirdEntries_.makeImmutable();
                this.labels_.makeImmutable();
                return null;
            case NEW_BUILDER:
                // The byte argument only selects the Builder constructor that chains to the
                // no-argument one.
                return new Builder((byte) 0);
            case NEW_MUTABLE_INSTANCE:
                return new ProfileInfo2();
            // Merges other into this one field at a time: each visit is told whether each side
            // holds a non-default value, and with the merge visitor a set value in other replaces
            // this one while lists are appended.
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                ProfileInfo2 other = (ProfileInfo2) arg1;
                this.iccid_ = visitor.visitString(!this.iccid_.isEmpty(), this.iccid_,
                        !other.iccid_.isEmpty(), other.iccid_);
                this.state_ = visitor.visitInt(this.state_ != 0, this.state_,
                        other.state_ != 0, other.state_);
                this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_,
                        !other.name_.isEmpty(), other.name_);
                this.data_ = visitor.visitByteString(this.data_ != ByteString.EMPTY, this.data_,
                        other.data_ != ByteString.EMPTY, other.data_);
                this.firstEntries_ = visitor.visitList(this.firstEntries_, other.firstEntries_);
                this.secondEntries_ = visitor.visitList(this.secondEntries_, other.secondEntries_);
                this.thirdEntries_ = visitor.visitList(this.thirdEntries_, other.thirdEntries_);
                this.labels_ = visitor.visitList(this.labels_, other.labels_);
                this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_,
                        !other.version_.isEmpty(), other.version_);
                this.description_ = visitor.visitString(!this.description_.isEmpty(),
                        this.description_, !other.description_.isEmpty(), other.description_);
                this.priority_ = visitor.visitInt(this.priority_ != 0, this.priority_,
                        other.priority_ != 0, other.priority_);
                this.comment_ = visitor.visitString(!this.comment_.isEmpty(), this.comment_,
                        !other.comment_.isEmpty(), other.comment_);
                // Only a merge combines the bit fields; other visitors leave them as they are.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bitField = this.bitField | other.bitField;
                }
                return this;
            // Reads tagged fields until the input ends; each tag is the field number shifted left
            // three bits plus the wire type, e.g. field 5 as a length-delimited message gives
            // 5*8+2 = 42 and field 11 as a varint gives 11*8+0 = 88.
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 means the end of the input.
                            case 0:
                                done = true;
                                continue;
                            // For scalar fields a later occurrence on the wire overwrites an
                            // earlier one; readStringRequireUtf8 fails on invalid UTF-8, which
                            // lands in the handler below.
                            case 10:
                                this.iccid_ = input.readStringRequireUtf8();
                                continue;
                            case 16:
                                this.state_ = input.readInt32();
                                continue;
                            case 26:
                                this.name_ = input.readStringRequireUtf8();
                                continue;
                            case 34:
                                this.data_ = input.readBytes();
                                continue;
                            // A repeated message field may occur many times; each occurrence is
                            // parsed and appended, after copying the list if it is still frozen.
                            case 42:
                                if (!this.firstEntries_.isModifiable()) {
                                    this.firstEntries_ =
                                            GeneratedMessageLite.mutableCopy(this.firstEntries_);
                                }
                                this.firstEntries_.add(
                                        input.readMessage(LabelledBlob.parser(), extensionRegistry));
                                continue;
                            case 50:
                                if (!this.secondEntries_.isModifiable()) {
                                    this.secondEntries_ =
                                            GeneratedMessageLite.mutableCopy(this.secondEntries_);
                                }
                                this.secondEntries_.add(
                                        input.readMessage(LabelledBlob.parser(), extensionRegistry));
                                continue;
                            case 58:
                                if (!this.thirdEntries_.isModifiable()) {
                                    this.thirdEntries_ =
                                            GeneratedMessageLite.mutableCopy(this.thirdEntries_);
                                }
                                this.thirdEntries_.add(
                                        input.readMessage(LabelledBlob.parser(), extensionRegistry));
                                continue;
                            // Each tag-66 occurrence adds one tag, keeping the order seen on the
                            // wire.
                            case 66:
                                String label = input.readStringRequireUtf8();
                                if (!this.labels_.isModifiable()) {
                                    this.labels_ = GeneratedMessageLite.mutableCopy(this.labels_);
                                }
                                this.labels_.add(label);
                                continue;
                            case 74:
                                this.version_ = input.readStringRequireUtf8();
                                continue;
                            case 82:
                                this.description_ = input.readStringRequireUtf8();
                                continue;
                            case 88:
                                this.priority_ = input.readInt32();
                                continue;
                            case 98:
                                this.comment_ = input.readStringRequireUtf8();
                                continue;
                            // Unknown fields are skipped and not kept, so rewriting the message
                            // drops them; skipField returns false on an end-group tag, which also
                            // stops the loop.
                            default:
                                if (input.skipField(tag)) {
                                    continue;
                                }
                                done = true;
                                continue;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors leave
                        // wrapped in RuntimeException, carrying this partly filled message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Other I/O errors become InvalidProtocolBufferException first, so the
                        // wrapper always holds the same exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            // Double-checked locking: the unlocked test skips the lock once PARSER is set, and the
            // locked one keeps two racing threads from both creating it.
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (ProfileInfo2.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any operation not listed above is refused.
                throw new UnsupportedOperationException();
        }
        // Reached only after MERGE_FROM_STREAM.
        return DEFAULT_INSTANCE;
    }

    /**
     * Sums the encoded size of every field writeTo would write, using the same default tests, and
     * caches it in memoizedSerializedSize, where -1 means not yet computed.
     */
    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Example: iccid "12" costs 1 tag byte + 1 length byte + 2 = 4 bytes; an empty one costs
        // nothing.
        if (!this.iccid_.isEmpty()) {
            size = 0 + CodedOutputStream.computeStringSize(1, getIccid());
        }
        // Int32 sizes vary: a value of 1 needs 1 tag byte + 1 value byte, while any negative value
        // needs 1 + 10.
        if (this.state_ != 0) {
            size += CodedOutputStream.computeInt32Size(2, this.state_);
        }
        if (!this.name_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, getName());
        }
        if (!this.data_.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(4, this.data_);
        }
        // Each entry costs its tag, its length prefix and its own serialized size.
        for (int i = 0; i < this.firstEntries_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(5, this.firstEntries_.get(i));
        }
        for (int i = 0; i < this.secondEntries_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(6, this.secondEntries_.get(i));
        }
        for (int i = 0; i < this.thirdEntries_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(7, this.thirdEntries_.get(i));
        }
        // Tags are first summed without their field tags, e.g. ["ab", "c"] gives (1+2)+(1+1) = 5,
        // and the next step adds 2 tag bytes for 7 in total.
        int labelsSize = 0;
        for (int i = 0; i < this.labels_.size(); i++) {
            labelsSize += CodedOutputStream.computeStringSizeNoTag(this.labels_.get(i));
        }
        // One tag byte per repeated label
        size = size + labelsSize + getTagsList().size();
        if (!this.version_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(9, getProviderName());
        }
        if (!this.description_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(10, getOperatorName());
        }
        if (this.priority_ != 0) {
            size += CodedOutputStream.computeInt32Size(11, this.priority_);
        }
        if (!this.comment_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(12, getNotes());
        }
        // Stored so later calls return it without walking the fields again.
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Same copy-if-frozen step as ensureRecordsIsMutable, for the credential list.
     */
    public final void ensureCredentialsIsMutable() {
        if (!this.secondEntries_.isModifiable()) {
            this.secondEntries_ = GeneratedMessageLite.mutableCopy(this.secondEntries_);
        }
    }

    public final void ensureApplicationsIsMutable() {
        if (!this.thirdEntries_.isModifiable()) {
            this.thirdEntries_ = GeneratedMessageLite.mutableCopy(this.thirdEntries_);
        }
    }

    public final void ensureTagsIsMutable() {
        if (!this.labels_.isModifiable()) {
            this.labels_ = GeneratedMessageLite.mutableCopy(this.labels_);
        }
    }

    /**
     * This class has no setter for field 4; it is filled only by parsing or merging.
     */
    public final ByteString getData() {
        return this.data_;
    }

    public final List<String> getTagsList() {
        return this.labels_;
    }

    public final List<LabelledBlob> getRecordsList() {
        return this.firstEntries_;
    }

    public final String getIccid() {
        return this.iccid_;
    }

    /**
     * Writes fields in ascending number order with the same default tests as getSerializedSize;
     * the two must be changed together when a field is added.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (!this.iccid_.isEmpty()) {
            output.writeString(1, getIccid());
        }
        if (this.state_ != 0) {
            output.writeInt32(2, this.state_);
        }
        if (!this.name_.isEmpty()) {
            output.writeString(3, getName());
        }
        if (!this.data_.isEmpty()) {
            output.writeBytes(4, this.data_);
        }
        for (int i = 0; i < this.firstEntries_.size(); i++) {
            output.writeMessage(5, this.firstEntries_.get(i));
        }
        for (int i = 0; i < this.secondEntries_.size(); i++) {
            output.writeMessage(6, this.secondEntries_.get(i));
        }
        for (int i = 0; i < this.thirdEntries_.size(); i++) {
            output.writeMessage(7, this.thirdEntries_.get(i));
        }
        // Every tag is written as its own field-8 string, so an empty list writes nothing while an
        // empty string in the list is still written, costing 2 bytes.
        for (int i = 0; i < this.labels_.size(); i++) {
            output.writeString(8, this.labels_.get(i));
        }
        if (!this.version_.isEmpty()) {
            output.writeString(9, getProviderName());
        }
        if (!this.description_.isEmpty()) {
            output.writeString(10, getOperatorName());
        }
        if (this.priority_ != 0) {
            output.writeInt32(11, this.priority_);
        }
        if (!this.comment_.isEmpty()) {
            output.writeString(12, getNotes());
        }
    }

    /**
     * The labels of the record entries, in order. getCredentials and getApplications do the same
     * for their lists.
     */
    public final List<String> getRecords() {
        return labelsOf(this.firstEntries_);
    }

    public final List<String> getCredentials() {
        return labelsOf(this.secondEntries_);
    }

    public final List<String> getApplications() {
        return labelsOf(this.thirdEntries_);
    }

    /**
     * Same live list as getTagsList.
     */
    public final List<String> getTags() {
        return this.labels_;
    }

    /**
     * Builds a new list sized to the entries, so an empty input gives an empty list and changes to
     * the result never reach the message.
     */
    public static List<String> labelsOf(List<LabelledBlob> entries) {
        List<String> labels = new java.util.ArrayList<>(entries.size());
        for (LabelledBlob entry : entries) {
            labels.add(entry.getLabel());
        }
        return labels;
    }

    public final int getRat() {
        return this.state_;
    }

    public final String getNotes() {
        return this.comment_;
    }

    public final List<LabelledBlob> getApplicationsList() {
        return this.thirdEntries_;
    }

    /**
     * Builder whose mutators each call copyOnWrite before handing off to the static helpers, so a
     * message it has already built is not changed by later calls; each mutator returns this for
     * chaining.
     */
    public final static class Builder extends GeneratedMessageLite.Builder<ProfileInfo2, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(ProfileInfo2.getDefaultInstance());
        }

        public final Builder addAllTags(Iterable<String> values) {
            copyOnWrite();
            ProfileInfo2.addAllTags(this.instance, values);
            return this;
        }

        public final Builder addAllRecords(Iterable<? extends LabelledBlob> values) {
            copyOnWrite();
            ProfileInfo2.addAllRecords(this.instance, values);
            return this;
        }

        public final Builder addAllApplications(Iterable<? extends LabelledBlob> values) {
            copyOnWrite();
            ProfileInfo2.addAllApplications(this.instance, values);
            return this;
        }

        public final Builder addAllCredentials(Iterable<? extends LabelledBlob> values) {
            copyOnWrite();
            ProfileInfo2.addAllCredentials(this.instance, values);
            return this;
        }

        public final Builder clearTags() {
            copyOnWrite();
            ProfileInfo2.clearTags(this.instance);
            return this;
        }

        public final Builder clearRecords() {
            copyOnWrite();
            ProfileInfo2.clearRecords(this.instance);
            return this;
        }

        public final Builder clearApplications() {
            copyOnWrite();
            ProfileInfo2.clearApplications(this.instance);
            return this;
        }

        public final Builder clearProviderName() {
            copyOnWrite();
            ProfileInfo2.clearProviderName(this.instance);
            return this;
        }

        public final Builder clearCredentials() {
            copyOnWrite();
            ProfileInfo2.clearCredentials(this.instance);
            return this;
        }

        /**
         * Read-only view of the current instance's list, so callers cannot add to it without going
         * through copyOnWrite.
         */
        public final List<String> getTagsList() {
            return Collections.unmodifiableList(((ProfileInfo2) this.instance).getTagsList());
        }

        public final List<LabelledBlob> getRecordsList() {
            return Collections.unmodifiableList(
                    ((ProfileInfo2) this.instance).getRecordsList());
        }

        public final List<LabelledBlob> getApplicationsList() {
            return Collections.unmodifiableList(
                    ((ProfileInfo2) this.instance).getApplicationsList());
        }

        public final String getProviderName() {
            return this.instance.getProviderName();
        }

        public final List<LabelledBlob> getCredentialsList() {
            return Collections.unmodifiableList(
                    ((ProfileInfo2) this.instance).getCredentialsList());
        }

        public final Builder setIccid(String value) {
            copyOnWrite();
            ProfileInfo2.setIccid(this.instance, value);
            return this;
        }

        public final Builder setRat(int value) {
            copyOnWrite();
            ProfileInfo2.setRat(this.instance, value);
            return this;
        }

        /**
         * Writes the field directly rather than through a static helper; an int needs no null
         * check, and 0 makes it unset.
         */
        public final Builder setPriority(int value) {
            copyOnWrite();
            this.instance.priority_ = value;
            return this;
        }

        public final Builder setNotes(String value) {
            copyOnWrite();
            ProfileInfo2.setNotes(this.instance, value);
            return this;
        }

        public final Builder setProviderName(String value) {
            copyOnWrite();
            ProfileInfo2.setProviderName(this.instance, value);
            return this;
        }

        public final Builder setOperatorName(String value) {
            copyOnWrite();
            ProfileInfo2.setOperatorName(this.instance, value);
            return this;
        }

        public final Builder setName(String value) {
            copyOnWrite();
            ProfileInfo2.setName(this.instance, value);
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
