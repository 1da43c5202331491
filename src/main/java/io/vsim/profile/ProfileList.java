/*
 * Holds one protobuf-lite message with a single repeated field 1 of ProfileEntry messages, kept in
 * arrival order in entries. The list starts as the shared empty protobuf list and is copied into a
 * mutable one on the first append, whether by addEntries or by the MERGE_FROM_STREAM parse loop.
 * Each element is written as its own length-delimited field 1 record. MAKE_IMMUTABLE freezes the
 * list, so any later append has to copy it first.
 */
package io.vsim.profile;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

public final class ProfileList extends GeneratedMessageLite<ProfileList, ProfileList.Builder> implements MessageLiteOrBuilder {
   public static final ProfileList DEFAULT_INSTANCE = new ProfileList();
   public static volatile Parser<ProfileList> PARSER;
   /**
    * May be unmodifiable: the initial empty list and any frozen list are read-only, so code that
    * appends must call ensureEntriesIsMutable first.
    */
   public Internal.ProtobufList<ProfileEntry> entries;

   public ProfileList() {
      this.entries = emptyProtobufList();
   }

   public List<ProfileEntry> getEntriesList() {
      // Returns the backing list itself, not a copy, so whether it can be changed depends on the
      // current state of entries.
      return this.entries;
   }

   public void ensureEntriesIsMutable() {
      // The first append after construction or freezing swaps in a mutable copy holding the same
      // elements; later appends reuse that copy.
      if (!this.entries.isModifiable()) {
         this.entries = mutableCopy(this.entries);
      }

   }

   /**
    * Null is rejected before the list is touched, so a failed call leaves entries unchanged.
    */
   public static void addEntries(ProfileList list, ProfileEntry value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         list.ensureEntriesIsMutable();
         list.entries.add(value);
      }
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      for(int i = 0; i < this.entries.size(); ++i) {
         // One field 1 record per entry, in list order; three entries produce three records and
         // parse back as three entries in the same order.
         output.writeMessage(1, this.entries.get(i));
      }

   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;

         for(int i = 0; i < this.entries.size(); ++i) {
            // Each element costs its tag byte, a length varint and its own serialized size, so an
            // entry of 7 bytes adds 1 + 1 + 7 = 9.
            size += CodedOutputStream.computeMessageSize(1, this.entries.get(i));
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   /**
    * Returns the same object as getDefaultInstance; the Builder constructor uses this name.
    */
   public static ProfileList defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static ProfileList getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   public static Parser<ProfileList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new ProfileList();
         case IS_INITIALIZED:
            return DEFAULT_INSTANCE;
         case MAKE_IMMUTABLE:
            // Freezes the list in place; ensureEntriesIsMutable swaps in a copy before any later
            // append.
            this.entries.makeImmutable();
            return null;
         case NEW_BUILDER:
            return new Builder((byte) 0);
         case VISIT:
            Visitor visitor = (Visitor)arg0;
            ProfileList other = (ProfileList)arg1;
            // With a merge visitor, the entries of other are appended after this message's own
            // entries.
            this.entries = visitor.visitList(this.entries, other.entries);
            MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
            return this;
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean done = false;

            while(!done) {
               try {
                  int tag = input.readTag();
                  switch (tag) {
                     case 0:
                        done = true;
                        break;
                     case 10:
                        // Tag 10 is field 1 with wire type 2. Each occurrence adds exactly one
                        // parsed entry, so repeated records accumulate rather than replace one
                        // another.
                        if (!this.entries.isModifiable()) {
                           this.entries = mutableCopy(this.entries);
                        }

                        // The nested entry is parsed with ProfileEntry's parser inside the length
                        // prefix just read; extensionRegistry is passed through unchanged.
                        this.entries.add(input.readMessage(ProfileEntry.parser(), extensionRegistry));
                        break;
                     default:
                        // Unknown tags are skipped and not kept; an end-group tag ends the loop.
                        if (!input.skipField(tag)) {
                           done = true;
                        }
                  }
               } catch (InvalidProtocolBufferException e) {
                  // The error carries this partly filled message with the entries read so far.
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // Reached by fall-through after parsing; the method then returns DEFAULT_INSTANCE.
         case GET_DEFAULT_INSTANCE:
            break;
         case GET_PARSER:
            // Lazily creates one shared parser under the class lock; later calls reuse it.
            if (PARSER == null) {
               synchronized(ProfileList.class) {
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
      // Runs MAKE_IMMUTABLE on the default, which freezes its empty list.
      DEFAULT_INSTANCE.makeImmutable();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<ProfileList, Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(ProfileList.defaultInstance());
      }

      public Builder addEntries(ProfileEntry value) {
         // Calls copyOnWrite first so that a message already returned by build() keeps its list.
         this.copyOnWrite();
         ProfileList.addEntries(this.instance, value);
         return this;
      }

      public Builder(byte unused) {
         this();
      }
   }
}
