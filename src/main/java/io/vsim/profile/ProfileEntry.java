/*
 * Holds one protobuf-lite message with three fields: a bytes key (field 1), a UTF-8 name (field 2)
 * and a bytes value (field 3), along with the encode, size and decode steps the protobuf runtime
 * calls. Fields start empty and are left out of the wire form while empty, so writeTo and
 * getSerializedSize must test the same conditions in the same order. Parsing runs through the
 * MERGE_FROM_STREAM case of dynamicMethod on a fresh instance made by the shared parser. Changes
 * go through the Builder, which copies its instance before each static setter runs.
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

public final class ProfileEntry extends GeneratedMessageLite<ProfileEntry, ProfileEntry.Builder> implements MessageLiteOrBuilder {
   /**
    * Shared all-empty message, used as the prototype for builders and for the parser; the static
    * block at the end marks it immutable.
    */
   public static final ProfileEntry DEFAULT_INSTANCE = new ProfileEntry();
   /**
    * Created lazily in GET_PARSER under a class lock; volatile so the double-checked null test
    * sees a fully built parser.
    */
   public static volatile Parser<ProfileEntry> PARSER;
   public com.google.protobuf.ByteString key;
   public String name;
   public com.google.protobuf.ByteString value;

   public ProfileEntry() {
      this.key = ByteString.EMPTY;
      this.name = "";
      this.value = ByteString.EMPTY;
   }

   public com.google.protobuf.ByteString getKey() {
      return this.key;
   }

   /**
    * Changes the given instance directly, with no copy, and rejects null with NullPointerException
    * before touching the field.
    */
   public static void setKey(ProfileEntry entry, com.google.protobuf.ByteString value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         entry.key = value;
      }
   }

   public String getName() {
      return this.name;
   }

   public com.google.protobuf.ByteString getNameBytes() {
      // Encodes name to UTF-8 on every call and returns a new ByteString each time; a two-letter
      // ASCII name gives 2 bytes.
      return com.google.protobuf.ByteString.copyFromUtf8(this.name);
   }

   /**
    * Same contract as setKey: in-place change, and null is rejected.
    */
   public static void setName(ProfileEntry entry, String value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         entry.name = value;
      }
   }

   public com.google.protobuf.ByteString getValue() {
      return this.value;
   }

   public static void setValue(ProfileEntry entry, com.google.protobuf.ByteString value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         entry.value = value;
      }
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // An empty field has no wire form, so a message whose fields are all empty serializes to
      // zero bytes and parses back to the same empty values.
      if (!this.key.isEmpty()) {
         output.writeBytes(1, this.key);
      }

      if (!this.name.isEmpty()) {
         output.writeString(2, this.getName());
      }

      if (!this.value.isEmpty()) {
         output.writeBytes(3, this.value);
      }

   }

   @Override
   public int getSerializedSize() {
      // memoizedSerializedSize holds -1 until the first computation; after that the cached total
      // is returned without rescanning the fields.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (!this.key.isEmpty()) {
            // Tag byte plus length varint plus data: a 5-byte key costs 1 + 1 + 5 = 7 bytes.
            size += CodedOutputStream.computeBytesSize(1, this.key);
         }

         if (!this.name.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.getName());
         }

         if (!this.value.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(3, this.value);
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   public static ProfileEntry getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   public static Parser<ProfileEntry> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      // The protobuf-lite runtime drives construction, freezing, merging and parsing through this
      // single switch on MethodToInvoke.
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new ProfileEntry();
         case IS_INITIALIZED:
            // Any non-null result marks the message as initialized; no field here has to be
            // present.
            return DEFAULT_INSTANCE;
         case MAKE_IMMUTABLE:
            // Nothing to freeze, because each field holds an immutable String or ByteString.
            return null;
         case NEW_BUILDER:
            return new Builder((byte) 0);
         case VISIT:
            Visitor visitor = (Visitor)arg0;
            ProfileEntry other = (ProfileEntry)arg1;
            // A field counts as set when it is not the shared ByteString.EMPTY or is a non-empty
            // string; the visitor chooses between this value and the other value using those
            // flags.
            this.key = visitor.visitByteString(this.key != ByteString.EMPTY, this.key, other.key != ByteString.EMPTY, other.key);
            this.name = visitor.visitString(!this.name.isEmpty(), this.name, !other.name.isEmpty(), other.name);
            this.value = visitor.visitByteString(this.value != ByteString.EMPTY, this.value, other.value != ByteString.EMPTY, other.value);
            MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
            return this;
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            boolean done = false;

            while(!done) {
               try {
                  // readTag returns 0 at end of input. Other tags are field number times 8 plus
                  // wire type, so 10, 18 and 26 are fields 1, 2 and 3 sent length-delimited (wire
                  // type 2).
                  int tag = input.readTag();
                  switch (tag) {
                     case 0:
                        done = true;
                        break;
                     case 10:
                        this.key = input.readBytes();
                        break;
                     case 18:
                        // Bytes that are not valid UTF-8 raise an error, so name only ever holds
                        // decodable text.
                        this.name = input.readStringRequireUtf8();
                        break;
                     case 26:
                        this.value = input.readBytes();
                        break;
                     default:
                        // Unknown fields are read past and not kept; skipField returns false on an
                        // end-group tag, which also ends the loop.
                        if (!input.skipField(tag)) {
                           done = true;
                        }
                  }
               } catch (InvalidProtocolBufferException e) {
                  // The partly filled message is attached to the error, so the fields read before
                  // the failure can still be seen.
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // After the read loop ends, control falls through here and the method returns
         // DEFAULT_INSTANCE.
         case GET_DEFAULT_INSTANCE:
            break;
         case GET_PARSER:
            // Double-checked locking: only the first caller builds the parser, and every later
            // call returns that same object.
            if (PARSER == null) {
               synchronized(ProfileEntry.class) {
                  if (PARSER == null) {
                     PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
      }

      return DEFAULT_INSTANCE;
   }

   static {
      // Runs MAKE_IMMUTABLE on the shared default once, at class load.
      DEFAULT_INSTANCE.makeImmutable();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<ProfileEntry, Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(ProfileEntry.getDefaultInstance());
      }

      public Builder setKey(ByteString value) {
         // copyOnWrite gives the builder a private copy if its instance was already handed out by
         // build(), so messages built earlier keep their values.
         this.copyOnWrite();
         ProfileEntry.setKey(this.instance, value);
         return this;
      }

      public Builder setName(String value) {
         this.copyOnWrite();
         ProfileEntry.setName(this.instance, value);
         return this;
      }

      public Builder setValue(ByteString value) {
         this.copyOnWrite();
         ProfileEntry.setValue(this.instance, value);
         return this;
      }

      /**
       * Used by the NEW_BUILDER case; the byte argument is ignored and construction matches the
       * no-argument form.
       */
      public Builder(byte unused) {
         this();
      }
   }
}
