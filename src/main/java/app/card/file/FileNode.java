/*
 * Models one node of a card file tree, holding either a byte buffer (`data`) or an array of
 * `records` plus the parent and children links used to compute sizes and FCP templates. The read,
 * update, search and append methods first check the file's type and structure with
 * `Preconditions`. They then check the activation state and bounds, reporting request faults as
 * `ApduException` status words. Record numbers are 1-based and are mapped to array slots through
 * `toRecordIndex`, which rotates by `recordSearchPos` for `ValueTriple.THIRD` structures.
 * `RecordIterator` walks record numbers for the two search methods.
 */
package app.card.file;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;

import esim.encoding.OctetString;
import esim.encoding.OctetString.OctetStringBuilder;
import esim.encoding.TlvElement;
import io.vsim.card.apdu.ApduException;
import io.vsim.card.filesystem.ActivationState;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;
import proactive.StatusWord;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class FileNode {
    /**
     * Only `ValuePair.FIRST` (guards `startUpdate`) and `ValuePair.SECOND` (sets bit 0x40 in the
     * descriptor byte) are tested by this class.
     */
    public int lifeCycle;
    public int activationState;
    public boolean updating;

    /**
     * `fileType` and `structure` together pick the operations allowed: `ValueQuad.FOURTH` with
     * `ValueTriple.FIRST` uses `data`, and with `SECOND` or `THIRD` uses `records`.
     */
    public int fileType;
    public int structure;
    public byte mode;

    /**
     * Size stays below 65536 so that `getDataSize` and the 16-bit size TLV hold.
     */
    public OctetString data;
    public OctetString[] records;

    // Offset of the newest record in a cyclic file
    public int recordSearchPos = 0;

    public short fileId;
    public OctetString dfName;

    public OctetString proprietaryInfo;

    /**
     * Both links are plain public fields, so the tree is kept consistent only by whoever builds
     * it.
     */
    public FileNode parent;
    public List<FileNode> children = Lists.newArrayList();

    public CommandHandler owner;

    /**
     * New nodes start `ACTIVATED` and not updating, so access checks pass until `deactivate` is
     * called.
     */
    public FileNode() {
        activationState = ActivationState.ACTIVATED;
        updating = false;
    }

    public final int getDataSize() {
        Preconditions.checkState(data.length() < 65536);
        return data.length();
    }

    /**
     * The cast to short cannot lose bits within the limits enforced here: data stays below 65536
     * bytes, and records are at most 254 × 255 = 64770 bytes.
     */
    public final TlvElement buildFileSizeTlv() {
        return TlvElement.ofValue(128,
                OctetString.ofShorts((short) getTotalSize()));
    }

    /**
     * Encodes the subtree size as a big-endian integer with leading zero bytes removed.
     */
    public final TlvElement buildSizeTlv() {
        byte[] bytes = Ints.toByteArray(getTotalSizeIncludingChildren());
        // The loop stops one byte early so at least one byte stays: 300 gives bytes 00 00 01 2C
        // and value 01 2C, while 0 gives the single byte 00.
        int start;
        for (start = 0; start < bytes.length - 1; start++)
            if (bytes[start] != 0) break;
        return TlvElement.ofValue(0x81, OctetString.of(
                Arrays.copyOfRange(bytes, start, bytes.length)));
    }

    /**
     * Builds the TLV element for File Descriptor, from the file's type,
     * structure, and record count and size (if applicable).
     * @return TlvElement
     */
    public final TlvElement buildFileDescriptorTlv() {
        // The first byte combines bit flags, the second is fixed at 0x21, and record structures
        // append a 2-byte record size and 1-byte count. For example, a `THIRD` structure with 3
        // records of at most 10 bytes gives 06 21 00 0A 03.
        OctetStringBuilder osb = OctetString.builder();
        byte bytes = 0;
        if (lifeCycle == ValuePair.SECOND) {
            bytes |= 0x40;
        }
        // Any non-`FOURTH` type gets 0x38 regardless of `structure`, and a `FOURTH` type with an
        // unknown structure adds no bits.
        if (fileType != ValueQuad.FOURTH) {
            bytes |= 0x38;
        } else {
            if (structure == ValueTriple.FIRST) {
                bytes |= 0x01;
            } else if (structure == ValueTriple.SECOND) {
                bytes |= 0x02;
            } else if (structure == ValueTriple.THIRD) {
                bytes |= 0x06;
            }
        }
        osb.addBytes(bytes).addBytes((byte) 0x21);
        if (fileType == ValueQuad.FOURTH && (structure == ValueTriple.SECOND ||
                structure == ValueTriple.THIRD)) {
            osb.addShorts((short) getRecordSize())
                    .addBytes((byte) getRecordCount());
        }
        return TlvElement.ofValue(0x82, osb.build());
    }

    /**
     * Maps a 1-based record number to an array slot. For `THIRD`, record 1 sits at
     * `recordSearchPos`. With position 2 and 5 records, number 1 maps to slot 2 and number 5 maps
     * to (2+4)%5 = 1.
     */
    public final int toRecordIndex(int recordNumber) {
        Preconditions.checkArgument(recordNumber > 0 && recordNumber <= getRecordCount());
        if (structure == ValueTriple.SECOND) {
            return recordNumber - 1;
        }
        if (structure == ValueTriple.THIRD) {
            return (recordSearchPos + recordNumber - 1) % getRecordCount();
        }
        throw new IllegalStateException(
                "Must be record based EF file");
    }

    /**
     * Returns the record numbers (not slots) whose padded content holds `pattern`, visited in
     * `RecordIterator` order.
     */
    public final List<Integer> searchRecords(int startNumber, boolean forward,
                                       byte pattern, OctetString mask)
            throws ApduException {
        Preconditions.checkArgument(startNumber > 0);
        boolean recordBased = fileType == ValueQuad.FOURTH
                && (structure == ValueTriple.SECOND
                || structure == ValueTriple.THIRD);
        Preconditions.checkState(recordBased);
        if (activationState != ActivationState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        if (startNumber > getRecordCount()) {
            throw new ApduException(StatusWord.RECORD_NOT_FOUND);
        }

        List<Integer> matchingIds = Lists.newArrayList();
        RecordIterator iter = new RecordIterator(startNumber, forward);
        while (iter.hasNext()) {
            int i = iter.nextRecordIndex();
            OctetString record = getRecord(i);
            // Only the first occurrence of the byte is tried. The tail starting at that byte is
            // what is passed to `contains2` with `mask`.
            int patternStart = record.indexOf(pattern);
            if (patternStart != -1 &&
                    record.dropFirst(patternStart).contains2(mask)) {
                matchingIds.add(i);
            }
        }
        return matchingIds;
    }

    /**
     * Like `searchRecords`, but each record's tail from `startOffset` is matched against
     * `pattern`.
     */
    public final List<Integer> searchRecordsAt(int startNumber, boolean forward,
                                               int startOffset, OctetString pattern)
            throws ApduException {
        Preconditions.checkArgument(startNumber > 0 && startOffset >= 0);
        boolean recordBased = fileType == ValueQuad.FOURTH
                && (structure == ValueTriple.SECOND
                || structure == ValueTriple.THIRD);
        Preconditions.checkState(recordBased);
        if (activationState != ActivationState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        if (startNumber > getRecordCount()) {
            throw new ApduException(StatusWord.RECORD_NOT_FOUND);
        }
        // An offset equal to the record size passes, leaving an empty tail to match.
        if (startOffset > getRecordSize()) {
            throw new ApduException(StatusWord.WRONG_DATA_PARAMETERS);
        }

        List<Integer> matchingIds = Lists.newArrayList();
        RecordIterator iter = new RecordIterator(startNumber, forward);
        while (iter.hasNext()) {
            int i = iter.nextRecordIndex();
            OctetString record = getRecord(i);
            if (record.dropFirst(startOffset).contains2(pattern)) {
                matchingIds.add(i);
            }
        }
        return matchingIds;
    }

    /**
     * A `length` of 0 means "up to 256 bytes". For example, with 300 bytes of data and offset 10,
     * bytes 10..266 are returned; with 100 bytes, the rest from offset 10 is returned.
     */
    public final OctetString readBinary(int offset, int length)
            throws ApduException {
        Preconditions.checkArgument(offset >= 0 && length >= 0);
        boolean binary = fileType == ValueQuad.FOURTH && structure == ValueTriple.FIRST;
        Preconditions.checkState(binary);
        if (activationState != ActivationState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        // An offset equal to the size passes and yields an empty result.
        if (offset > getDataSize()) {
            throw new ApduException(StatusWord.INCORRECT_P1_P2);
        }
        // Reads are not truncated: a request past the end fails whole, with a warning status.
        if (offset + length > getDataSize()) {
            throw new ApduException(StatusWord.WARNING_EOF_BEFORE_LE);
        }
        if (length > 0) return data.slice(offset, offset + length);
        if (getDataSize() - offset > 256) return data.slice(offset, offset + 256);
        return data.dropFirst(offset);
    }

    /**
     * Overwrites bytes starting at `offset`, keeps any tail beyond the new bytes, and grows the
     * buffer when writing past the end. An offset equal to the size appends.
     */
    public final void updateBinary(int offset, OctetString newData)
            throws ApduException {
        Preconditions.checkArgument(offset >= 0);
        boolean binary = fileType == ValueQuad.FOURTH && structure == ValueTriple.FIRST;
        Preconditions.checkState(binary);

        if (activationState != ActivationState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        if (offset > getDataSize()) {
            throw new ApduException(StatusWord.INCORRECT_P1_P2);
        }
        // This limit keeps the later `getDataSize` state check from failing.
        if (offset + newData.length() >= 65536) {
            throw new ApduException(StatusWord.NOT_ENOUGH_MEMORY);
        }
        OctetStringBuilder osb = OctetString.builder();
        osb.addOctets(data.slice(0, offset));
        osb.addOctets(newData);
        // For example, 10 bytes with 4 new bytes at offset 8 gives 12 bytes, because no old tail
        // remains past position 12.
        if (offset + newData.length() < getDataSize()) {
            osb.addOctets(data.dropFirst(offset + newData.length()));
        }
        data = osb.build();
    }

    public final void setData(OctetString newData) {
        Preconditions.checkArgument(newData.length() < 65536);
        data = newData;
    }

    /**
     * A count over the limit raises `IllegalStateException`, while an over-long record raises
     * `IllegalArgumentException`. The array is copied, so later changes to the caller's array do
     * not reach this node.
     */
    public final void setRecords(OctetString[] newRecords) {
        Preconditions.checkState(newRecords.length < 255);
        for (OctetString record : newRecords) {
            Preconditions.checkArgument(record.length() < 256);
        }
        records = Arrays.copyOf(newRecords, newRecords.length);
    }

    public final int getRecordCount() {
        Preconditions.checkState(records.length < 255);
        return records.length;
    }

    /**
     * The record size is the longest stored record, not a fixed width. Shorter records are padded
     * on read by `getRecord`.
     */
    public final int getRecordSize() {
        int size = 0;
        for (OctetString s : records) {
            if (size < s.length()) size = s.length();
        }
        Preconditions.checkState(size < 256);
        return size;
    }

    /**
     * Types or structures other than these count as zero bytes here.
     */
    public final int getTotalSize() {
        if (fileType == ValueQuad.FOURTH) {
            if (structure == ValueTriple.FIRST) {
                return getDataSize();
            }
            if (structure == ValueTriple.SECOND || structure == ValueTriple.THIRD) {
                return getRecordCount() * getRecordSize();
            }
        }
        return 0;
    }

    /**
     * Recurses through every descendant, with no guard against cycles in `children`.
     */
    public final int getTotalSizeIncludingChildren() {
        int size = getTotalSize();
        for (FileNode fn : children) {
            size += fn.getTotalSizeIncludingChildren();
        }
        return size;
    }

    public final OctetString getRecord(int recordNumber) {
        int index = toRecordIndex(recordNumber);
        OctetString rec = records[index];
        // Pads with 0xFF to the longest record, so every read record has the same length.
        return rec.padRight((byte) 0xFF, getRecordSize() - rec.length());
    }

    /**
     * A `length` of 0 returns the whole padded record, and a nonzero length returns its first
     * `length` bytes.
     */
    public final OctetString readRecord(int recordNumber, int length)
            throws ApduException {
        Preconditions.checkArgument(recordNumber > 0 && length >= 0);
        boolean recordBased = fileType == ValueQuad.FOURTH
                && (structure == ValueTriple.SECOND
                || structure == ValueTriple.THIRD);
        Preconditions.checkState(recordBased);
        if (activationState != ActivationState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        if (recordNumber > getRecordCount()) {
            throw new ApduException(StatusWord.RECORD_NOT_FOUND);
        }
        if (length > getRecordSize()) {
            throw new ApduException(StatusWord.WARNING_EOF_BEFORE_LE);
        }
        OctetString rec = getRecord(recordNumber);
        if (length > 0) return rec.slice(0, length);
        if (rec.length() > 256) return rec.slice(0, 256);
        return rec;
    }

    /**
     * Must be paired with `endUpdate`. For `ValuePair.FIRST` nodes a second call before
     * `endUpdate` fails, and for other life cycles both calls do nothing.
     */
    public final void startUpdate() throws ApduException {
        if (lifeCycle == ValuePair.FIRST) {
            if (updating) {
                throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
            }
            updating = true;
        }
    }

    public final void updateRecord(int recordNumber, OctetString newRecord)
            throws ApduException {
        Preconditions.checkArgument(recordNumber > 0);
        boolean linearFixed = fileType == ValueQuad.FOURTH
                && structure == ValueTriple.SECOND;
        Preconditions.checkState(linearFixed);
        if (activationState != ActivationState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        if (recordNumber > getRecordCount()) {
            throw new ApduException(StatusWord.RECORD_NOT_FOUND);
        }
        if (newRecord.length() >= 256) {
            throw new ApduException(StatusWord.NOT_ENOUGH_MEMORY);
        }
        records[toRecordIndex(recordNumber)] = newRecord;
    }

    /**
     * Makes `newRecord` the new record 1 of a `THIRD` structure, overwriting the oldest record,
     * and keeps the record count the same.
     */
    public final void appendRecord(OctetString newRecord) throws ApduException {
        boolean cyclic = fileType == ValueQuad.FOURTH
                && structure == ValueTriple.THIRD;
        Preconditions.checkState(cyclic);
        if (activationState != ActivationState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        if (newRecord.length() >= 256) {
            throw new ApduException(StatusWord.NOT_ENOUGH_MEMORY);
        }
        // The slot of the highest record number is `recordSearchPos - 1`, wrapping. With 5 records
        // and position 0 this is slot 4, which becomes the new position.
        recordSearchPos = toRecordIndex(getRecordCount());
        records[recordSearchPos] = newRecord;
    }

    public final void endUpdate() {
        if (lifeCycle == ValuePair.FIRST) {
            updating = false;
        }
    }

    /**
     * Unlike `appendRecord`, a length of 256 or more is not rejected here. Only the longest-record
     * bound applies, and the previous record 1 stays in place as record 2.
     */
    public final boolean tryAppendRecord(OctetString newRecord) throws ApduException {
        boolean cyclic = fileType == ValueQuad.FOURTH
                && structure == ValueTriple.THIRD;
        Preconditions.checkState(cyclic);
        if (activationState != ActivationState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        // Record 1 is the one at recordSearchPos. Nothing changes and false is returned when the
        // concatenation is longer than the record size.
        OctetString lastRec = records[toRecordIndex(1)];
        OctetString concat = lastRec.add(newRecord);
        if (concat.length() > getRecordSize()) {
            return false;
        }
        recordSearchPos = toRecordIndex(getRecordCount());
        records[recordSearchPos] = concat;
        return true;
    }

    /**
     * States not listed, other than `TERMINATED`, are left unchanged without error.
     */
    public final void activate() throws ApduException {
        if (activationState == ActivationState.TERMINATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        if (activationState == ActivationState.INITIALIZED
                || activationState == ActivationState.UPDATING
                || activationState == ActivationState.DEACTIVATED
                || activationState == ActivationState.ACTIVATED) {
            activationState = ActivationState.ACTIVATED;
        }
    }

    /**
     * Only `ACTIVATED` or `DEACTIVATED` can become `DEACTIVATED`; other unknown states are left
     * unchanged.
     */
    public final void deactivate() throws ApduException {
        if (activationState == ActivationState.TERMINATED
                || activationState == ActivationState.INITIALIZED
                || activationState == ActivationState.UPDATING) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        if (activationState == ActivationState.ACTIVATED
                || activationState == ActivationState.DEACTIVATED) {
            activationState = ActivationState.DEACTIVATED;
        }
    }

    public final boolean hasParent() {
        return parent != null;
    }

    public final FileNode getParent() {
        Preconditions.checkState(hasParent());
        return parent;
    }

    public final TlvElement buildDfNameTlv() {
        Preconditions.checkState(dfName.length() > 0 && dfName.length() <= 16);
        return TlvElement.ofValue(0x84, dfName);
    }

    /**
     * Builds the element list in a fixed order: descriptor, then name or id, the optional security
     * group, the status byte, `proprietaryInfo`, and the size elements.
     */
    public final TlvElement buildFcp() {
        List<TlvElement> fcp = Lists.newArrayList();
        fcp.add(buildFileDescriptorTlv());
        if (fileType == ValueQuad.THIRD) {
            fcp.add(buildDfNameTlv());
        } else {
            // A zero `fileId` is rejected for every type except `ValueQuad.THIRD`, which is
            // identified by `dfName` instead.
            Preconditions.checkState(fileId != 0);
            fcp.add(TlvElement.ofValue(0x83, OctetString
                    .ofShorts(fileId)));
        }

        List<TlvElement> pin = Lists.newArrayList();

        if (fileType == ValueQuad.FIRST) {
            pin.add(TlvElement.ofValue(0x80, OctetString.fromHex("71")));
        }

        if (fileType != ValueQuad.FOURTH) {
            pin.add(TlvElement.ofValue(0x87, OctetString.fromHex("01")));
        }

        // A `FOURTH` type that is not `FIRST` adds no entries, so the group is omitted.
        TlvElement securityAttrsCompact =
                pin.isEmpty() ? null : TlvElement.ofChildren(0xA5, pin);
        if (securityAttrsCompact != null) {
            fcp.add(securityAttrsCompact);
        }

        // Maps `activationState` to one status byte, with 0x00 for any state not listed.
        int status;
        if (activationState == ActivationState.INITIALIZED) {
            status = 0x01;
        } else if (activationState == ActivationState.UPDATING) {
            status = 0x03;
        } else if (activationState == ActivationState.DEACTIVATED) {
            status = 0x04;
        } else if (activationState == ActivationState.ACTIVATED) {
            status = 0x05;
        } else if (activationState == ActivationState.TERMINATED) {
            status = 0x0C;
        } else {
            status = 0x00;
        }
        fcp.add(TlvElement.ofValue(0x8A, OctetString.of((byte) status)));
        fcp.add(TlvElement.ofValue(0x8B, proprietaryInfo));
        // Non-`FOURTH` nodes report the size of the whole subtree, while `FOURTH` nodes report
        // their own size and `mode`.
        if (fileType != ValueQuad.FOURTH) {
            fcp.add(TlvElement.ofValue(0xC6, OctetString
                    .fromHex("90 01 00" + " 83 01 01")));
            fcp.add(buildSizeTlv());
        } else {
            fcp.add(buildFileSizeTlv());
            byte secStatus = mode;
            // `mode` is limited to 5 bits and shifted left by 3, so a `mode` of 3 yields 0x18, and
            // 0 yields an empty value.
            Preconditions.checkState((secStatus & 0xFF) < 0b11111);
            fcp.add(TlvElement.ofValue(0x88,
                    secStatus == 0 ?
                            OctetString.EMPTY :
                            OctetString.of((byte) (secStatus << 3))));
        }

        return TlvElement.ofChildren(0x62, fcp);
    }

    /**
     * Walks record numbers from a start record in either direction, wrapping
     * around for cyclic files; a cursor of 0 marks the end.
     */
    public final class RecordIterator implements Iterator<Integer> {

        public final int total;
        public int cursor;
        public final boolean forward;

        /**
         * `total` holds the starting record number, which is where a `THIRD` walk stops after
         * wrapping around.
         */
        public RecordIterator(int startNumber, boolean forward) {
            Preconditions.checkArgument(startNumber > 0 &&
                    startNumber <= getRecordCount());
            this.total = startNumber;
            this.forward = forward;
            this.cursor = startNumber;
        }

        @Override
        public final boolean hasNext() {
            return cursor != 0;
        }

        @Override
        public final Integer next() {
            return nextRecordIndex();
        }

        /**
         * Returns record numbers, not array slots, and sets `cursor` to 0 once the walk is done.
         * Forward over 4 `THIRD` records from 3 yields 3, 4, 1, 2; backward over `SECOND` records
         * from 3 yields 3, 2, 1.
         */
        public final Integer nextRecordIndex() {
            if (!hasNext()) throw new NoSuchElementException();
            int i = cursor;
            if (forward) {
                cursor++;
                if (structure == ValueTriple.THIRD &&
                        cursor > getRecordCount()) {
                    cursor = 1;
                }
                // With a single `THIRD` record the cursor wraps back to the start at once, so that
                // record is yielded only once.
                if ((structure == ValueTriple.SECOND &&
                        cursor > getRecordCount())
                        || (structure == ValueTriple.THIRD &&
                        cursor == total)) {
                    cursor = 0;
                }
            } else {
                cursor--;
                if (structure == ValueTriple.THIRD && cursor <= 0) {
                    cursor = getRecordCount();
                }
                if ((structure == ValueTriple.SECOND && cursor <= 0)
                        || (structure == ValueTriple.THIRD &&
                        cursor == total)) {
                    cursor = 0;
                }
            }
            return i;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
