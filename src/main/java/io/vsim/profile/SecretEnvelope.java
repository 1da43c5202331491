/*
 * Holds one protobuf-lite message that pairs an optional nested SecretData (field 1) with three
 * byte blocks (fields 2 to 4), an enabled flag (field 5) and two int64 numbers, offset (field 6)
 * and length (field 7). Scalar and bytes fields are present only when they are not the default,
 * and they are left out of the wire form otherwise. secretData uses null to mean absent and is
 * written whenever it is set. writeTo and getSerializedSize walk the fields in the same order
 * under the same conditions; parsing goes through MERGE_FROM_STREAM, and changes go through the
 * Builder, which copies its instance before each static setter runs.
 */
package io.vsim.profile;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class SecretEnvelope extends GeneratedMessageLite<SecretEnvelope, SecretEnvelope.Builder> implements MessageLiteOrBuilder {
   public static final SecretEnvelope DEFAULT_INSTANCE = new SecretEnvelope();
   public static volatile Parser<SecretEnvelope> PARSER;
   /**
    * Written only when true; false is the default and has no wire form.
    */
   public boolean enabled;
   public com.google.protobuf.ByteString header;
   public com.google.protobuf.ByteString body;
   public com.google.protobuf.ByteString footer;
   /**
    * Signed 64-bit value. Zero is left out; a negative value encodes as a 10-byte varint, as does
    * a negative length.
    */
   public long offset;
   public long length;
   /**
    * Null means absent, which differs from a set but empty SecretData: hasSecretData reports that
    * as present and writeTo still emits it.
    */
   public SecretData secretData;

   public SecretEnvelope() {
      this.header = ByteString.EMPTY;
      this.body = ByteString.EMPTY;
      this.footer = ByteString.EMPTY;
   }

   public SecretData getSecretData() {
      // Never returns null: an absent message reads as the shared SecretData default, so
      // hasSecretData is the only way to tell absent from empty.
      return this.secretData == null ? SecretData.getDefaultInstance() : this.secretData;
   }

   public static void setSecretData(SecretEnvelope envelope, SecretData.Builder builder) {
      // Builds at once, so later changes to the builder are not reflected here; a null builder
      // fails with NullPointerException on the build call.
      envelope.secretData = builder.build();
   }

   public static void setSecretData(SecretEnvelope envelope, SecretData value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         envelope.secretData = value;
      }
   }

   public boolean hasSecretData() {
      return this.secretData != null;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public com.google.protobuf.ByteString getHeader() {
      return this.header;
   }

   public static void setHeader(SecretEnvelope envelope, com.google.protobuf.ByteString value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         envelope.header = value;
      }
   }

   public com.google.protobuf.ByteString getBody() {
      return this.body;
   }

   public static void setBody(SecretEnvelope envelope, com.google.protobuf.ByteString value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         envelope.body = value;
      }
   }

   /**
    * No range check: any long is stored, including negatives and zero, and zero then drops out of
    * the wire form.
    */
   public static void setLength(SecretEnvelope envelope, long value) {
      envelope.length = value;
   }

   public static void setOffset(SecretEnvelope envelope, long value) {
      envelope.offset = value;
   }

   public com.google.protobuf.ByteString getFooter() {
      return this.footer;
   }

   public static void setFooter(SecretEnvelope envelope, com.google.protobuf.ByteString value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         envelope.footer = value;
      }
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      if (this.secretData != null) {
         // Written as a length-delimited nested message even when its own content is empty, so
         // presence survives a round trip.
         output.writeMessage(1, this.getSecretData());
      }

      if (!this.header.isEmpty()) {
         output.writeBytes(2, this.header);
      }

      if (!this.body.isEmpty()) {
         output.writeBytes(3, this.body);
      }

      if (!this.footer.isEmpty()) {
         output.writeBytes(4, this.footer);
      }

      if (this.enabled) {
         // Tag byte plus one value byte, so this field always adds 2 bytes when written.
         output.writeBool(5, this.enabled);
      }

      if (this.offset != 0L) {
         output.writeInt64(6, this.offset);
      }

      if (this.length != 0L) {
         output.writeInt64(7, this.length);
      }

   }

   @Override
   public int getSerializedSize() {
      // -1 means not yet computed; after the first call the stored total is returned without
      // recomputing.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (this.secretData != null) {
            // Must match writeTo: field 1 is counted whenever secretData is non-null, including an
            // empty nested message, which still adds a tag byte and a zero length byte.
            size += CodedOutputStream.computeMessageSize(1, this.getSecretData());
         }

         if (!this.header.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(2, this.header);
         }

         if (!this.body.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(3, this.body);
         }

         if (!this.footer.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(4, this.footer);
         }

         if (this.enabled) {
            size += CodedOutputStream.computeBoolSize(5, this.enabled);
         }

         if (this.offset != 0L) {
            // Varint size grows with magnitude: an offset of 300 takes 2 bytes plus the tag, 3 in
            // all, while -1 takes 10 plus the tag, 11 in all.
            size += CodedOutputStream.computeInt64Size(6, this.offset);
         }

         if (this.length != 0L) {
            size += CodedOutputStream.computeInt64Size(7, this.length);
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   public static SecretEnvelope defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static SecretEnvelope getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   public static Parser<SecretEnvelope> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new SecretEnvelope();
         case IS_INITIALIZED:
            return DEFAULT_INSTANCE;
         case MAKE_IMMUTABLE:
            // No list fields to freeze; secretData is left as it is.
            return null;
         case NEW_BUILDER:
            return new Builder((byte) 0);
         case VISIT:
            Visitor visitor = (Visitor)arg0;
            SecretEnvelope other = (SecretEnvelope)arg1;
            // With a merge visitor, when both sides hold a nested message they are merged rather
            // than replaced; when only one side holds one, that one is kept.
            this.secretData = visitor.visitMessage(this.secretData, other.secretData);
            this.header = visitor.visitByteString(this.header != ByteString.EMPTY, this.header, other.header != ByteString.EMPTY, other.header);
            this.body = visitor.visitByteString(this.body != ByteString.EMPTY, this.body, other.body != ByteString.EMPTY, other.body);
            this.footer = visitor.visitByteString(this.footer != ByteString.EMPTY, this.footer, other.footer != ByteString.EMPTY, other.footer);
            this.enabled = visitor.visitBoolean(this.enabled, this.enabled, other.enabled, other.enabled);
            // The presence flags treat zero as unset, so merging an offset of 0 from other leaves
            // this offset unchanged.
            this.offset = visitor.visitLong(this.offset != 0L, this.offset, other.offset != 0L, other.offset);
            this.length = visitor.visitLong(this.length != 0L, this.length, other.length != 0L, other.length);
            MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
            return this;
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean done = false;

            while(!done) {
               try {
                  // Tags are field number times 8 plus wire type: 10, 18, 26 and 34 are fields 1
                  // to 4 sent length-delimited, and 40, 48 and 56 are fields 5 to 7 sent as
                  // varints.
                  int tag = input.readTag();
                  switch (tag) {
                     case 0:
                        done = true;
                        break;
                     case 10:
                        SecretData.Builder subBuilder = null;
                        // When field 1 appears again, the new content is merged into the message
                        // already held instead of replacing it, which matches the protobuf rule
                        // for repeated occurrences of an embedded message.
                        if (this.secretData != null) {
                           subBuilder = (SecretData.Builder)this.secretData.toBuilder();
                        }

                        this.secretData = input.readMessage(SecretData.parser(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom(this.secretData);
                           // buildPartial skips the initialization check, so the merged result is
                           // kept as it is.
                           this.secretData = (SecretData)subBuilder.buildPartial();
                        }
                        break;
                     case 18:
                        this.header = input.readBytes();
                        break;
                     case 26:
                        this.body = input.readBytes();
                        break;
                     case 34:
                        this.footer = input.readBytes();
                        break;
                     case 40:
                        this.enabled = input.readBool();
                        break;
                     case 48:
                        // Read as a signed varint, so a 10-byte encoding gives a negative offset.
                        this.offset = input.readInt64();
                        break;
                     case 56:
                        this.length = input.readInt64();
                        break;
                     default:
                        // Unknown tags are skipped and not kept; an end-group tag ends the loop.
                        if (!input.skipField(tag)) {
                           done = true;
                        }
                  }
               } catch (InvalidProtocolBufferException e) {
                  // The error carries this partly filled envelope, holding whatever fields were
                  // read before the failure.
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // Reached by fall-through after parsing; the method then returns DEFAULT_INSTANCE.
         case GET_DEFAULT_INSTANCE:
            break;
         case GET_PARSER:
            // Double-checked locking on the class, so one shared parser is created and then
            // reused.
            if (PARSER == null) {
               synchronized(SecretEnvelope.class) {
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

   public static final class Builder extends GeneratedMessageLite.Builder<SecretEnvelope, Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(SecretEnvelope.defaultInstance());
      }

      public SecretData getSecretData() {
         // Reads through the builder's current instance without copying it; an absent message
         // reads as the SecretData default.
         return this.instance.getSecretData();
      }

      public boolean hasSecretData() {
         return this.instance.hasSecretData();
      }

      public Builder setSecretData(SecretData.Builder value) {
         // copyOnWrite first, so that envelopes already returned by build() keep their nested
         // message.
         this.copyOnWrite();
         SecretEnvelope.setSecretData(this.instance, value);
         return this;
      }

      public Builder setSecretData(SecretData value) {
         this.copyOnWrite();
         SecretEnvelope.setSecretData(this.instance, value);
         return this;
      }

      public Builder setHeader(ByteString value) {
         this.copyOnWrite();
         SecretEnvelope.setHeader(this.instance, value);
         return this;
      }

      public Builder setBody(ByteString value) {
         this.copyOnWrite();
         SecretEnvelope.setBody(this.instance, value);
         return this;
      }

      public Builder setLength(long value) {
         this.copyOnWrite();
         SecretEnvelope.setLength(this.instance, value);
         return this;
      }

      public Builder setOffset(long value) {
         this.copyOnWrite();
         SecretEnvelope.setOffset(this.instance, value);
         return this;
      }

      public Builder setFooter(ByteString value) {
         this.copyOnWrite();
         SecretEnvelope.setFooter(this.instance, value);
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
