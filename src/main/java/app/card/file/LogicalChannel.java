/*
 * Tracks one channel's file-selection state over a shared FileTree: a basic file that lookups
 * resolve from, a FOURTH-type current file that reads use, a THIRD-type active file, and a record
 * pointer. Selection methods resolve a node through FileTree, call activate or deactivate on it,
 * then hand it to selectFile, which moves the basic and current slots. The slot setters pair
 * startUpdate and endUpdate so a node is started when it first enters a slot and ended only when
 * no other slot still holds it. Record navigation moves recordIndex, where 0 means no current
 * record.
 */
package app.card.file;

import com.google.common.base.Preconditions;

import esim.encoding.OctetString;
import io.vsim.card.apdu.ApduException;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;
import proactive.StatusWord;

import java.util.Arrays;
import java.util.List;

public final class LogicalChannel {
    /**
     * The tree this channel selects from, used for root-based and child lookups.
     */
    public final FileTree connection;
    /**
     * Base for child, SFI, and relative-path lookups; change it through setBasicFile so the
     * start/end update pairing holds.
     */
    public FileNode basicFile;
    /**
     * Null means no file is selected; the read methods then throw NO_EF_SELECTED.
     */
    public FileNode currentFile;
    /**
     * Base for paths that begin with 0x7FFF; it may be the same node as basicFile.
     */
    public FileNode activeFile;
    /**
     * One-based pointer into currentFile's records; 0 means no current record, and selecting a new
     * current file resets it to 0.
     */
    public int recordIndex;

    public LogicalChannel(FileTree connection) {
        this.connection = connection;
    }

    /**
     * Selecting the root gives basicFile a value, and selectByNumber and the basic-relative
     * selects dereference it.
     */
    public static LogicalChannel open(FileTree connection) throws ApduException {
        LogicalChannel logicalChannel = new LogicalChannel(connection);
        logicalChannel.selectFile(connection.root);
        return logicalChannel;
    }

    /**
     * Scans only the direct children of basicFile and selects the first FOURTH-type child whose
     * mode equals the number.
     */
    public final FileNode selectByNumber(byte fileNumber) throws ApduException {
        // The 0xff mask makes negative bytes read as 128 to 255 so they are rejected too: 5
        // passes, 31 fails, and (byte) 0x80 becomes 128 and fails.
        if (fileNumber == 0 || (fileNumber & 0xff) >= 31) {
            // valid short file identifiers are 1 to 30
            throw new ApduException(StatusWord.INCORRECT_P1_P2);
        }
        for (FileNode childNode : basicFile.children) {
            if (childNode.fileType == ValueQuad.FOURTH &&
                    childNode.mode == fileNumber) {
                this.selectFile(childNode);
                return childNode;
            }
        }
        throw new ApduException(StatusWord.FILE_NOT_FOUND);
    }

    /**
     * Searches from a start record, moves the pointer to the first match, and caps the result. For
     * matches [3, 5, 7] and maxRecords 2 it returns [3, 5] and sets recordIndex to 3. With
     * maxRecords 0 it returns an empty list but still moves the pointer. A negative maxRecords
     * raises IllegalArgumentException.
     */
    public final List<Integer> readRecordsBySfi(
            int firstRecordNumber, boolean forward, byte sfi, OctetString pattern,
            int maxRecords) throws ApduException {
        Preconditions.checkArgument(maxRecords >= 0);
        if (currentFile == null) {
            throw new ApduException(StatusWord.NO_EF_SELECTED);
        }
        if (currentFile.structure != ValueTriple.SECOND &&
                currentFile.structure != ValueTriple.THIRD) {
            throw new ApduException(StatusWord.COMMAND_INCOMPATIBLE_FILE);
        }

        // If no record is current, currentRecord throws RECORD_NOT_FOUND here.
        if (firstRecordNumber == 0) {
            // 0 means start from the current record
            firstRecordNumber = currentRecord();
        }
        List<Integer> numbers = currentFile.searchRecords(
                firstRecordNumber, forward, sfi, pattern);
        if (!numbers.isEmpty()) {
            recordIndex = numbers.iterator().next();
        }
        // When capped, the result is a subList view over the search result, not a separate list.
        return maxRecords > numbers.size() ? numbers : numbers.subList(0, maxRecords);
    }

    /**
     * Follows the same steps as readRecordsBySfi but searches with searchRecordsAt and an index
     * instead of a short file identifier.
     */
    public final List<Integer> readRecordsByIndex(
            int firstRecordNumber, boolean forward, int index, OctetString pattern,
            int maxRecords) throws ApduException {
        Preconditions.checkArgument(maxRecords >= 0);
        if (currentFile == null) {
            throw new ApduException(StatusWord.NO_EF_SELECTED);
        }
        if (currentFile.structure != ValueTriple.SECOND &&
                currentFile.structure != ValueTriple.THIRD) {
            throw new ApduException(StatusWord.COMMAND_INCOMPATIBLE_FILE);
        }

        if (firstRecordNumber == 0) {
            // 0 means start from the current record
            firstRecordNumber = currentRecord();
        }
        List<Integer> numbers = currentFile.searchRecordsAt(
                firstRecordNumber, forward, index, pattern);
        if (!numbers.isEmpty()) {
            recordIndex = numbers.iterator().next();
        }
        return maxRecords > numbers.size() ? numbers : numbers.subList(0, maxRecords);
    }

    public final OctetString readBinary(int offset, int numToRead) throws ApduException {
        if (currentFile == null) {
            throw new ApduException(StatusWord.NO_EF_SELECTED);
        }
        if (currentFile.structure != ValueTriple.SECOND &&
                currentFile.structure != ValueTriple.THIRD) {
            throw new ApduException(StatusWord.COMMAND_INCOMPATIBLE_FILE);
        }

        // An offset of 0 is replaced by the current record pointer, so it throws RECORD_NOT_FOUND
        // when no record is current.
        if (offset == 0) {
            offset = currentRecord();
        }
        return currentFile.readRecord(offset, numToRead);
    }

    /**
     * Throws IllegalStateException when no active file is set. endUpdate is skipped when the
     * active node is also basicFile, because the basic slot still holds it.
     */
    public final void clearActiveFile() {
        Preconditions.checkState(activeFile != null);
        if (activeFile != null && activeFile != basicFile) {
            activeFile.endUpdate();
        }
        activeFile = null;
    }

    /**
     * A non-FOURTH node becomes the basic file and the current file is cleared. A FOURTH node
     * makes its parent the basic file and becomes current with the pointer reset. Reselecting the
     * current node calls neither startUpdate nor endUpdate but still resets recordIndex to 0.
     */
    public final void selectFile(FileNode node) throws ApduException {
        if (node.fileType != ValueQuad.FOURTH) {
            setBasicFile(node);
            clearCurrentFile();
        } else {
            setBasicFile(node.getParent());
            if (node != currentFile) {
                // The new node is started before the old one is ended.
                node.startUpdate();
            }
            if (currentFile != null && currentFile != node) {
                currentFile.endUpdate();
            }
            currentFile = node;
            recordIndex = 0;
        }
    }

    /**
     * Looks the identifier up under basicFile and accepts only a FOURTH-type node. It calls
     * activate, while selectDirectChild runs the same lookup and calls deactivate.
     */
    public final void selectChildFile(short identifier) throws ApduException {
        FileNode node = connection.findFile(basicFile, identifier);
        if (node.fileType != ValueQuad.FOURTH) {
            throw new ApduException(StatusWord.FILE_NOT_FOUND);
        } else {
            node.activate();
            selectFile(node);
        }
    }

    /**
     * With 0x7FFF (32767) first, the rest of the path resolves from activeFile, so {0x7FFF,
     * 0x6F07} resolves 0x6F07 under it. Any other first element resolves the whole array from the
     * root. A lone {0x7FFF} passes an empty path. The target must be FOURTH-type and is activated.
     */
    public final void selectPath(short... identifiers) throws ApduException {
        Preconditions.checkArgument(identifiers.length > 0);
        FileNode node;
        // 0x7FFF as first identifier: path is relative to the active file
        if (identifiers[0] == 32767) {
            if (activeFile != null) {
                short[] paths = Arrays.copyOfRange(identifiers, 1, identifiers.length);
                node = FileTree.selectPath(activeFile, paths);
            } else {
                throw new ApduException(StatusWord.FILE_NOT_FOUND);
            }
        } else {
            node = connection.selectFromRoot(identifiers);
        }
        if (node.fileType != ValueQuad.FOURTH) {
            throw new ApduException(StatusWord.FILE_NOT_FOUND);
        }
        node.activate();
        selectFile(node);
    }

    /**
     * Requires a THIRD-type node, otherwise it throws IllegalArgumentException. The previous
     * active file is cleared first, so activeFile is null when the later checks run. The node is
     * not started again if it is already the basic file.
     */
    public final void setActiveFile(FileNode node) throws ApduException {
        Preconditions.checkArgument(node.fileType == ValueQuad.THIRD);
        if (activeFile != null) {
            clearActiveFile();
        }
        if (node != activeFile && node != basicFile) {
            node.startUpdate();
        }
        if (activeFile != null && activeFile != node && activeFile != basicFile) {
            activeFile.endUpdate();
        }
        activeFile = node;
    }

    /**
     * Uses the same lookup under basicFile as selectChildFile, but deactivates the node.
     */
    public final void selectDirectChild(short identifier) throws ApduException {
        FileNode node = connection.findFile(basicFile, identifier);
        if (node.fileType != ValueQuad.FOURTH) {
            throw new ApduException(StatusWord.FILE_NOT_FOUND);
        }
        node.deactivate();
        selectFile(node);
    }

    /**
     * Resolves the identifiers as a path from basicFile and activates the FOURTH-type target.
     */
    public final void selectByAid(short... identifiers) throws ApduException {
        Preconditions.checkArgument(identifiers.length > 0);
        FileNode node = FileTree.selectPath(basicFile, identifiers);
        if (node.fileType != ValueQuad.FOURTH) {
            throw new ApduException(StatusWord.FILE_NOT_FOUND);
        }
        node.activate();
        selectFile(node);
    }

    public final boolean hasActiveFile() {
        return activeFile != null;
    }

    /**
     * Moves from 0 to 1, or forward by one below the record count. At the last record, a
     * THIRD-structure file wraps to 1 and any other structure throws RECORD_NOT_FOUND. With 3
     * records, pointer 3 becomes 1 for a cyclic file. A nonzero pointer requires currentFile to be
     * set.
     */
    public final void advanceRecord() throws ApduException {
        if (recordIndex == 0) {
            recordIndex = 1;
        } else if (recordIndex < currentFile.getRecordCount()) {
            recordIndex += 1;
        } else {
            // cycle file
            if (currentFile.structure != ValueTriple.THIRD) {
                throw new ApduException(StatusWord.RECORD_NOT_FOUND);
            }
            recordIndex = 1;
        }
    }

    /**
     * Starts the node only if neither the basic nor the active slot already holds it. Ends the old
     * basic file only if it is neither the new node nor the active file, so a node held by both
     * slots is not released while still in use.
     */
    public final void setBasicFile(FileNode node) throws ApduException {
        if (node != basicFile && node != activeFile) {
            node.startUpdate();
        }
        if (basicFile != null && basicFile != node && basicFile != activeFile) {
            basicFile.endUpdate();
        }
        basicFile = node;
    }

    /**
     * Resolves paths the same way as selectPath, but deactivates the target.
     */
    public final void selectPathFromActive(short... identifiers) throws ApduException {
        Preconditions.checkArgument(identifiers.length > 0);
        FileNode node;
        // 0x7FFF as first identifier: path is relative to the active file
        if (identifiers[0] == 32767) {
            if (activeFile != null) {
                short[] paths = Arrays.copyOfRange(identifiers, 1, identifiers.length);
                node = FileTree.selectPath(activeFile, paths);
            } else {
                throw new ApduException(StatusWord.FILE_NOT_FOUND);
            }
        } else {
            node = connection.selectFromRoot(identifiers);
        }
        if (node.fileType != ValueQuad.FOURTH) {
            throw new ApduException(StatusWord.FILE_NOT_FOUND);
        }
        node.deactivate();
        selectFile(node);
    }

    /**
     * Mirrors advanceRecord. 0 jumps to the last record, and above 1 steps back by one. At record
     * 1 a THIRD-structure file wraps to the count and any other structure throws RECORD_NOT_FOUND.
     * With 4 records, pointer 1 becomes 4 for a cyclic file.
     */
    public final void retreatRecord() throws ApduException {
        if (recordIndex == 0) {
            recordIndex = currentFile.getRecordCount();
        } else if (recordIndex > 1) {
            recordIndex -= 1;
        } else {
            // cycle file
            if (currentFile.structure != ValueTriple.THIRD) {
                throw new ApduException(StatusWord.RECORD_NOT_FOUND);
            }
            recordIndex = currentFile.getRecordCount();
        }
    }

    /**
     * Resolves the identifiers as a path from basicFile like selectByAid, but deactivates the
     * target.
     */
    public final void selectFromBasic(short... identifiers) throws ApduException {
        Preconditions.checkArgument(identifiers.length > 0);
        FileNode node = FileTree.selectPath(basicFile, identifiers);
        if (node.fileType != ValueQuad.FOURTH) {
            throw new ApduException(StatusWord.FILE_NOT_FOUND);
        }
        node.deactivate();
        selectFile(node);
    }

    /**
     * The read methods use this when their start record is 0.
     */
    public final int currentRecord() throws ApduException {
        if (recordIndex == 0) {
            throw new ApduException(StatusWord.RECORD_NOT_FOUND);
        }
        return recordIndex;
    }

    /**
     * Releases the active file first. Since activeFile is then null, the basic file is ended here
     * even when it was also the active node, after which the current file is cleared.
     */
    public final void closeAll() {
        if (activeFile != null) {
            clearActiveFile();
        }
        if (basicFile != null && basicFile != activeFile) {
            basicFile.endUpdate();
        }
        basicFile = null;
        clearCurrentFile();
    }

    /**
     * Null-safe, and it also resets the record pointer to 0.
     */
    public final void clearCurrentFile() {
        if (currentFile != null) {
            currentFile.endUpdate();
        }
        currentFile = null;
        recordIndex = 0;
    }

    /**
     * UPDATE RECORD PREVIOUS mode by file structure, indexed by structure - 1: 0 rejects the
     * command (transparent), 1 updates the previous record (linear fixed), 2 writes the oldest
     * record as the new record 1 (cyclic).
     */
    public static final class FileTypeMap {
        public static final int[] MAP = {0, 1, 2};
    }
}
