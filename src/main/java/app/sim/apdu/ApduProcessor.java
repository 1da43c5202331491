/*
 * Processes one command APDU and returns a ResponseTrailer, or throws ApduException carrying a
 * status word. It dispatches on the instruction code to file selection, binary and record access,
 * record search, channel management, proactive (CAT) bookkeeping and a few fixed replies. File
 * commands take their logical channel from the low two CLA bits and decode P1/P2 bit fields to
 * pick a mode. They then act on the channel's selection state (basicFile, currentFile, activeFile,
 * recordIndex), which persists between calls. After the dispatch, a normal-ending reply is
 * rewritten so its status word announces a queued proactive command. FETCH then returns that
 * command.
 */
package app.sim.apdu;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import app.card.file.FileNode;
import app.card.file.FileTree;
import app.card.file.LogicalChannel;
import app.card.file.LogicalChannel.FileTypeMap;
import app.card.file.LogicalChannelManager;

import io.vsim.card.apdu.ApduException;
import io.vsim.card.apdu.CommandType;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;
import io.vsim.card.uicc.cat.CatTag;
import io.vsim.card.uicc.cat.CommandQualifier;
import io.vsim.card.uicc.cat.CommandState;
import io.vsim.card.uicc.cat.DeviceIdentify;
import io.vsim.card.uicc.cat.TypeOfCommand;

import esim.encoding.OctetString;
import esim.encoding.TlvElement;
import esim.encoding.TlvRecord;

import proactive.CommandApdu;
import proactive.ResponseTrailer;
import proactive.StatusWord;

import static proactive.StatusWord.*;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * One instance keeps channel selections and proactive state across calls, so the order in which
 * commands reach the same instance changes their results.
 */
public final class ApduProcessor {

    /**
     * Supplies channels by number; MANAGE_CHANNEL adds entries to and removes entries from its
     * channels map, and every other channel lookup goes through it.
     */
    public final LogicalChannelManager channelManager;
    /**
     * Holds this processor's proactive state: stored profile data, stage, pending response,
     * delivery state and timestamp. The queue it draws from, CatHandler.pendingCommands, is static
     * and therefore shared by all processors.
     */
    public CatHandler proactiveState;

    public ApduProcessor(LogicalChannelManager manager) {
        channelManager = manager;
        // Starts with a fresh handler and no pending response, so the first normal ending only
        // signals something if the shared queue already holds a command.
        proactiveState = new CatHandler();
    }

    /**
     * Each case either assigns response or throws. The block after the switch runs only for cases
     * that reach it, and may swap the status word for one that announces a pending proactive
     * command.
     */
    public final ResponseTrailer processCommand(CommandApdu command) throws ApduException {
        ResponseTrailer response;
        // Instructions without a case below fall to the default branch and end with
        // INS_NOT_SUPPORTED.
        switch (CommandType.fromCode(command.ins)) {
            case SELECT: {
                // Determine FCI request mode from P2
                boolean requestFciInfo;
                // Bits 3-4 of P2 choose the reply: P2=0x04 gives (0x04>>2)&3 = 1 and returns the
                // FCP, P2=0x0C gives 3 and no data, and P2=0x08 gives 2, which is rejected.
                switch ((command.p2 >> 2) & 0x03) {
                    case 0x00 -> requestFciInfo = false;
                    case 0x01 -> requestFciInfo = true;
                    case 0x03 -> requestFciInfo = false;
                    default -> throw new ApduException(WRONG_P1_P2);
                }
                // Every selection mode below works on this one channel, and each mode ends by
                // calling selectFile on it.
                LogicalChannel activeChannel = getChannel(command);
                FileNode targetFile;
                // Dispatch on P1 for selection method
                switch (command.p1 & 0xFF) {
                    case 0x00 -> {
                        // Select by file ID or root
                        if (command.data.length() == 0) {
                            // Empty data selects the root of the channel's connection.
                            targetFile = activeChannel.connection.root;
                        } else if (command.data.length() == 2) {
                            short targetId = command.data.toShort();
                            // 0x7FFF names the channel's active application file; with no
                            // application active there is nothing to select, so FILE_NOT_FOUND is
                            // thrown.
                            if (targetId == 0x7FFF) {
                                targetFile = activeChannel.activeFile;
                                if (targetFile == null) throw new ApduException(FILE_NOT_FOUND);
                            } else {
                                // Any other two-byte ID is resolved by the connection, starting
                                // from the channel's current DF (basicFile).
                                targetFile = activeChannel.connection.findFile(activeChannel.basicFile, targetId);
                            }
                        } else {
                            throw new ApduException(LC_INCONSISTENT);
                        }
                        activeChannel.selectFile(targetFile);
                    }
                    case 0x01 -> {
                        // Select by file ID among the children of the current DF
                        if (command.data.length() != 2) throw new ApduException(LC_INCONSISTENT);
                        short childId = command.data.toShort();
                        // Walks the current DF's children in iteration order and stops at the
                        // first whose fileType is ValueQuad.SECOND and whose fileId matches. The
                        // hasNext check comes before next, so a DF with no children, or no match,
                        // ends in FILE_NOT_FOUND instead of NoSuchElementException.
                        Iterator<FileNode> children = activeChannel.basicFile.children.iterator();
                        do {
                            if (!children.hasNext()) throw new ApduException(FILE_NOT_FOUND);
                            targetFile = children.next();
                        } while (targetFile.fileType != ValueQuad.SECOND || targetFile.fileId != childId);
                        activeChannel.selectFile(targetFile);
                    }
                    case 0x08 -> {
                        // Select by path; 0x7FFF starts from the active application
                        if (command.data.length() == 0 || command.data.length() % 2 != 0)
                            throw new ApduException(LC_INCONSISTENT);
                        // The even-length check above guarantees whole two-byte IDs here.
                        short[] fullPath = command.data.toShortArray();
                        // Guards the fullPath[0] read below; it throws IllegalArgumentException,
                        // not ApduException.
                        Preconditions.checkArgument(fullPath.length > 0);
                        if (fullPath[0] == 0x7FFF) {
                            FileNode base = activeChannel.activeFile;
                            if (base == null) throw new ApduException(FILE_NOT_FOUND);
                            // copyOfRange drops the leading 0x7FFF marker, so {0x7FFF, 0x6F07}
                            // becomes {0x6F07}, resolved from the active application.
                            targetFile = FileTree.selectPath(base, Arrays.copyOfRange(fullPath, 1, fullPath.length));
                        } else {
                            // A path not starting with 0x7FFF is resolved from the root by the
                            // connection.
                            targetFile = activeChannel.connection.selectFromRoot(fullPath);
                        }
                        activeChannel.selectFile(targetFile);
                    }
                    case 0x09 -> {
                        // Select by explicit path from current DF
                        if (command.data.length() == 0 || command.data.length() % 2 != 0)
                            throw new ApduException(LC_INCONSISTENT);
                        short[] currentPath = command.data.toShortArray();
                        Preconditions.checkArgument(currentPath.length > 0);
                        // The path is resolved relative to the current DF rather than the root or
                        // the active application.
                        targetFile = FileTree.selectPath(activeChannel.basicFile, currentPath);
                        activeChannel.selectFile(targetFile);
                    }
                    case 0x03 -> {
                        // Select parent file
                        if (command.data.length() != 0) throw new ApduException(LC_INCONSISTENT);
                        FileNode currentBasic = activeChannel.basicFile;
                        // At the root there is no parent, so FILE_NOT_FOUND is thrown and the
                        // selection stays unchanged.
                        if (!currentBasic.hasParent()) throw new ApduException(FILE_NOT_FOUND);
                        targetFile = currentBasic.getParent();
                        activeChannel.selectFile(targetFile);
                    }
                    case 0x04 -> {
                        // Select by DF name / AID match
                        int selControl = (command.p2 >> 5) & 0x03;
                        switch (selControl) {
                            case 0x00 -> {
                                OctetString dfNameBytes = command.data;
                                targetFile = activeChannel.connection.findByDfName(dfNameBytes);
                                // The application is recorded as active before it is selected, so
                                // later 0x7FFF references and STATUS with P2=0x01 resolve to it.
                                activeChannel.setActiveFile(targetFile);
                                activeChannel.selectFile(targetFile);
                            }
                            case 0x02 -> {
                                OctetString dfNameBytes = command.data;
                                targetFile = activeChannel.connection.findByDfName(dfNameBytes);
                                // Only the application that is currently active may be closed;
                                // naming any other DF gives COMMAND_NOT_ALLOWED before any state
                                // changes.
                                if (targetFile != activeChannel.activeFile)
                                    throw new ApduException(COMMAND_NOT_ALLOWED);
                                activeChannel.clearActiveFile();
                                // After the active application is cleared, the channel falls back
                                // to the root.
                                activeChannel.selectFile(activeChannel.connection.root);
                            }
                            default -> throw new ApduException(WRONG_P1_P2);
                        }
                    }
                    default -> throw new ApduException(WRONG_P1_P2);
                }
                if (requestFciInfo) {
                    // The FCP is built from targetFile, whichever node the chosen mode resolved,
                    // and is encoded as the response data.
                    TlvElement fcpTag = targetFile.buildFcp();
                    OctetString fcpBytes = fcpTag.encode();
                    response = ResponseTrailer.withData(fcpBytes);
                } else {
                    response = ResponseTrailer.NORMAL_ENDING;
                }
                break;
            }
            case TERMINAL_PROFILE: {
                // Keeps the raw terminal profile bytes on the handler.
                proactiveState.storedData = command.data;
                // Queue a SET UP EVENT LIST proactive command
                TlvRecord commandDetails = CatHandler.commandDetails(TypeOfCommand.SET_UP_EVENT_LIST, CommandQualifier.SETUP_EVENTLIST);
                TlvRecord deviceIdentities = CatHandler.deviceIdentities(DeviceIdentify.UICC, DeviceIdentify.TERMINAL);
                OctetString eventListValue = OctetString.fromHex("03090A");
                TlvRecord eventList = TlvRecord.create(CatTag.EVENT_LIST_TAG.val(), eventListValue, false);
                // The proactive command body concatenates command details, device identities and
                // the event list in that order. The whole body is then wrapped under the proactive
                // command tag.
                OctetString commandBody = OctetString.builder()
                        .addOctets(commandDetails.encode())
                        .addOctets(deviceIdentities.encode())
                        .addOctets(eventList.encode())
                        .build();
                OctetString proactiveCommand = TlvElement.ofValue(CatTag.PROACTIVE_COMMAND_TAG.val(), commandBody).encode();
                // Inserting at index 0 puts this command at the head of the shared queue, so the
                // pop after the switch delivers it ahead of older queued commands.
                CatHandler.pendingCommands.add(0, proactiveCommand);
                proactiveState.stage = 1;
                response = ResponseTrailer.NORMAL_ENDING;
                break;
            }
            case ENVELOPE: {
                // The handler builds the whole reply; its status word still passes through the
                // pending-command check below.
                response = proactiveState.handleEnvelope(command);
                break;
            }
            case FETCH:
                // Marking the command SENT stops the status-word rewrite below from re-announcing
                // it until 30 seconds have passed. The pending response itself is returned as
                // data.
                proactiveState.state = CommandState.SENT;
                response = ResponseTrailer.withData(proactiveState.pendingResponse);
                break;
            case TERMINAL_RESPONSE:
                // Terminal responses are handled entirely by the CAT handler.
                response = proactiveState.handleTerminalResponse(command);
                break;
            case STATUS: {
                LogicalChannel ch = getChannel(command);
                // P2 chooses the reply: 0x00 returns the current DF's FCP, 0x01 returns the active
                // application's DF name TLV, and 0x0C returns no data.
                switch (command.p2 & 0xFF) {
                    case 0x00 -> {  // FCP of the current DF
                        // These checkState guards throw IllegalStateException, not an
                        // ApduException with a status word.
                        Preconditions.checkState(ch.basicFile != null);
                        FileNode basicFile0 = ch.basicFile;
                        TlvElement fcpTlv = basicFile0.buildFcp();
                        OctetString respData = fcpTlv.encode();
                        response = ResponseTrailer.withData(respData);
                    }
                    case 0x01 -> {  // DF name TLV of the active application
                        Preconditions.checkState(ch.activeFile != null);
                        TlvElement dfNameTlv = ch.activeFile.buildDfNameTlv();
                        OctetString encoded = dfNameTlv.encode();
                        response = ResponseTrailer.withData(encoded);
                    }
                    case 0x0C -> {  // No data returned
                        response = ResponseTrailer.NORMAL_ENDING;
                    }
                    default -> throw new ApduException(WRONG_P1_P2);
                }
                break;
            }
            case READ_BINARY: {
                LogicalChannel channel = getChannel(command);
                // Extract offset and optional SFI
                int readOffset = command.p2 & 0xFF;
                byte p1Byte = command.p1;
                if ((p1Byte & 0x80) == 0) {
                    readOffset |= p1Byte << 8;
                } else {
                    channel.selectByNumber((byte) (p1Byte & 0x1F));
                }
                int requestedLength = command.le;
                // Le 0 is rejected. Le 256 is passed on as 0, so readBinary receives a value from
                // 0 to 255 for a one-byte length field.
                if (requestedLength == 0) {
                    throw new ApduException(WRONG_LENGTH);
                }
                if (requestedLength == 256) {
                    requestedLength = 0;
                }
                // Selection by short identifier above may have changed currentFile, so it is read
                // only after that step.
                FileNode targetFile = channel.currentFile;
                if (targetFile == null) {
                    throw new ApduException(NO_EF_SELECTED);
                }
                // Binary access is allowed only on files whose structure is ValueTriple.FIRST;
                // record files are refused with COMMAND_INCOMPATIBLE_FILE.
                if (targetFile.structure != ValueTriple.FIRST) {
                    throw new ApduException(COMMAND_INCOMPATIBLE_FILE);
                }
                OctetString data = targetFile.readBinary(readOffset, requestedLength);
                response = ResponseTrailer.withData(data);
                break;
            }
            case UPDATE_BINARY: {
                LogicalChannel channel = getChannel(command);
                // Extract offset and optional SFI
                int offset = command.p2 & 0xFF;
                byte fileSelector = command.p1;
                if ((fileSelector & 0x80) == 0) {
                    offset |= fileSelector << 8;
                } else {
                    channel.selectByNumber((byte) (fileSelector & 0x1F));
                }

                OctetString cmdDataBytes = command.data;
                FileNode elementaryFile = channel.currentFile;
                if (elementaryFile == null) {
                    throw new ApduException(NO_EF_SELECTED);
                }
                if (elementaryFile.structure != ValueTriple.FIRST) {
                    throw new ApduException(COMMAND_INCOMPATIBLE_FILE);
                }
                // The whole command data is written starting at the decoded offset.
                elementaryFile.updateBinary(offset, cmdDataBytes);
                response = ResponseTrailer.NORMAL_ENDING;
                break;
            }
            case READ_RECORD: {
                LogicalChannel ch = getChannel(command);
                // The short identifier sits in bits 4-8 of P2 and the mode in bits 1-3. P2=0x14
                // gives SFI 2 and mode 4, while SFI 0 keeps the current file.
                byte sfi = (byte) ((command.p2 >> 3) & 0x1F);
                if (sfi != 0) ch.selectByNumber(sfi);
                int readLen = command.le;
                // Le handling matches READ_BINARY: 0 is rejected and 256 becomes 0.
                if (readLen == 0) {
                    throw new ApduException(WRONG_LENGTH);
                }
                if (readLen == 256) {
                    readLen = 0;
                }
                int sel = command.p2 & 0x07;
                switch (sel) {
                    case 0x02 -> {  // next record
                        FileNode target = ch.currentFile;
                        if (target == null) {
                            throw new ApduException(NO_EF_SELECTED);
                        }
                        int struct = target.structure;
                        // Next and previous reads accept structures ValueTriple.SECOND and
                        // ValueTriple.THIRD.
                        if (struct != ValueTriple.SECOND && struct != ValueTriple.THIRD) {
                            throw new ApduException(COMMAND_INCOMPATIBLE_FILE);
                        }
                        // The record pointer moves before the read, so NEXT reads the record after
                        // the current one and leaves the pointer there for the following call.
                        ch.advanceRecord();
                        OctetString readedRecord = ch.currentFile.readRecord(ch.recordIndex, readLen);
                        response = ResponseTrailer.withData(readedRecord);
                    }
                    case 0x03 -> {  // previous record
                        FileNode target = ch.currentFile;
                        if (target == null) {
                            throw new ApduException(NO_EF_SELECTED);
                        }
                        int struct = target.structure;
                        if (struct != ValueTriple.SECOND && struct != ValueTriple.THIRD) {
                            throw new ApduException(COMMAND_INCOMPATIBLE_FILE);
                        }
                        // PREVIOUS moves the pointer back first, then reads the record it now
                        // points to.
                        ch.retreatRecord();
                        OctetString readedRecord = ch.currentFile.readRecord(ch.recordIndex, readLen);
                        response = ResponseTrailer.withData(readedRecord);
                    }
                    case 0x04 -> {  // record number given in P1
                        int recordNo = command.p1 & 0xFF;
                        // The record number comes from P1, and this mode does not move
                        // recordIndex.
                        OctetString fullOctetString = ch.readBinary(recordNo, readLen);
                        response = ResponseTrailer.withData(fullOctetString);
                    }
                    default -> throw new ApduException(WRONG_P1_P2);
                }
                break;
            }
            case UPDATE_RECORD: {
                LogicalChannel channel = getChannel(command);
                // The short identifier and mode are decoded as in READ_RECORD.
                byte referencedSfi = (byte) ((command.p2 >> 3) & 0x1F);
                if (referencedSfi != 0) channel.selectByNumber(referencedSfi);
                OctetString fullContent = command.data;
                int control = command.p2 & 0x07;
                FileNode activeFile;
                int recordNum;
                switch (control) {
                    case 0x02 -> {  // Next record
                        activeFile = channel.currentFile;
                        if (activeFile == null) {
                            throw new ApduException(NO_EF_SELECTED);
                        }
                        // Unlike reading, NEXT updates accept only structure ValueTriple.SECOND.
                        if (activeFile.structure != ValueTriple.SECOND) {
                            throw new ApduException(COMMAND_INCOMPATIBLE_FILE);
                        }
                        channel.advanceRecord();
                        channel.currentFile.updateRecord(channel.recordIndex, fullContent);
                    }
                    case 0x03 -> {  // Previous record
                        activeFile = channel.currentFile;
                        if (activeFile == null) {
                            throw new ApduException(NO_EF_SELECTED);
                        }
                        // FileTypeMap.MAP, indexed with structure - 1, yields the behaviour: 1
                        // steps back and overwrites the previous record, 2 appends a new record,
                        // and anything else is rejected.
                        switch (FileTypeMap.MAP[activeFile.structure - 1]) {
                            case 1 -> {
                                channel.retreatRecord();
                                channel.currentFile.updateRecord(channel.recordIndex, fullContent);
                            }
                            case 2 -> {
                                activeFile.appendRecord(fullContent);
                                // After an append, the channel's record pointer is set to 1.
                                channel.recordIndex = 1;
                            }
                            default -> throw new ApduException(COMMAND_INCOMPATIBLE_FILE);
                        }
                    }
                    case 0x04 -> { // Specific record by number
                        recordNum = command.p1 & 0xFF;
                        activeFile = channel.currentFile;
                        if (activeFile == null) {
                            throw new ApduException(NO_EF_SELECTED);
                        }
                        if (activeFile.structure != ValueTriple.SECOND) {
                            throw new ApduException(COMMAND_INCOMPATIBLE_FILE);
                        }
                        // Record number 0 in P1 means the channel's current record; any other
                        // value addresses that record directly.
                        int targetRecord = (recordNum == 0) ? channel.currentRecord() : recordNum;
                        channel.currentFile.updateRecord(targetRecord, fullContent);
                    }
                    default -> throw new ApduException(WRONG_P1_P2);
                }
                response = ResponseTrailer.NORMAL_ENDING;
                break;
            }
            case SEARCH_RECORD: {
                LogicalChannel activeChannel = getChannel(command);
                byte searchSfi = (byte) ((command.p2 >> 3) & 0x1F);
                // SFI 0 and 31 both leave the current selection as it is; only values 1-30 select
                // a file.
                if (searchSfi != 0 && searchSfi != 31) {
                    activeChannel.selectByNumber(searchSfi);
                }
                int startRecord = command.p1 & 0xFF;
                int searchLength = command.le;
                if (searchLength == 0) {
                    // Le 0 is taken as 256, the largest number of record numbers the reply may
                    // hold.
                    searchLength = 256;
                }
                OctetString pattern = command.data;
                if (pattern.isEmpty()) {
                    // An empty search string is refused before any mode is decoded.
                    throw new ApduException(WRONG_DATA_PARAMETERS);
                }
                List<Integer> foundRecords;
                switch (command.p2 & 0x07) {
                    // Simple searches (modes 4 and 5) run forward or backward from record P1 with
                    // offset 0.
                    case 0x04 -> foundRecords = activeChannel.readRecordsByIndex(startRecord, true, 0, pattern, searchLength);
                    case 0x05 -> foundRecords = activeChannel.readRecordsByIndex(startRecord, false, 0, pattern, searchLength);
                    case 0x06 -> {
                        // Enhanced search data holds two control bytes followed by at least one
                        // pattern byte, so two bytes or fewer are refused.
                        if (command.data.length() <= 2) throw new ApduException(LC_INCONSISTENT);
                        byte mode = pattern.getByte(0);
                        // Bit 0x08 clear: the second byte is an unsigned offset
                        boolean indexMode = (mode & 0x08) == 0;
                        // In index mode the offset is read unsigned, so 0x90 gives 144. In the
                        // other mode the signed byte is passed on as is, and 0x90 gives -112.
                        byte offset = pattern.getByte(1);
                        // Drops the two control bytes so only the search string is matched.
                        pattern = pattern.dropFirst(2);
                        // The low three bits of the first data byte pick the starting point and
                        // direction.
                        switch (mode & 0x07) {
                            case 0x07 -> {  // backward from the previous record
                                if (indexMode) {
                                    int recordOffset = offset & 0xFF;
                                    Preconditions.checkArgument(searchLength >= 0);
                                    FileNode currentFile2 = activeChannel.currentFile;
                                    if (currentFile2 == null) {
                                        throw new ApduException(NO_EF_SELECTED);
                                    }
                                    int structID2 = currentFile2.structure;
                                    if (structID2 != ValueTriple.SECOND && structID2 != ValueTriple.THIRD) {
                                        throw new ApduException(COMMAND_INCOMPATIBLE_FILE);
                                    }
                                    // Stepping back first makes the search start at the record
                                    // before the current one, not at the current record.
                                    activeChannel.retreatRecord();
                                    foundRecords = activeChannel.currentFile.searchRecordsAt(activeChannel.recordIndex, false, recordOffset, pattern);
                                    if (!foundRecords.isEmpty()) {
                                        // The first match becomes the channel's current record, so
                                        // a following NEXT or PREVIOUS continues from it.
                                        activeChannel.recordIndex = foundRecords.iterator().next();
                                    }
                                    // Truncates to searchLength when there are at least that many
                                    // matches: 5 matches with searchLength 3 keep the first three.
                                    if (searchLength <= foundRecords.size()) {
                                        foundRecords = foundRecords.subList(0, searchLength);
                                    }
                                } else {
                                    Preconditions.checkArgument(searchLength >= 0);
                                    FileNode currentFile2 = activeChannel.currentFile;
                                    if (currentFile2 == null) {
                                        throw new ApduException(NO_EF_SELECTED);
                                    }
                                    int structID2 = currentFile2.structure;
                                    if (structID2 != ValueTriple.SECOND && structID2 != ValueTriple.THIRD) {
                                        throw new ApduException(COMMAND_INCOMPATIBLE_FILE);
                                    }
                                    activeChannel.retreatRecord();
                                    foundRecords = activeChannel.currentFile.searchRecords(activeChannel.recordIndex, false, offset, pattern);
                                    if (!foundRecords.isEmpty()) {
                                        activeChannel.recordIndex = foundRecords.iterator().next();
                                    }
                                    if (searchLength <= foundRecords.size()) {
                                        foundRecords = foundRecords.subList(0, searchLength);
                                    }
                                }
                            }
                            case 0x06 -> {  // forward from the next record
                                if (indexMode) {
                                    int recordOffset = offset & 0xFF;
                                    Preconditions.checkArgument(searchLength >= 0);
                                    FileNode currentFile2 = activeChannel.currentFile;
                                    if (currentFile2 == null) {
                                        throw new ApduException(NO_EF_SELECTED);
                                    }
                                    int structID2 = currentFile2.structure;
                                    if (structID2 != ValueTriple.SECOND && structID2 != ValueTriple.THIRD) {
                                        throw new ApduException(COMMAND_INCOMPATIBLE_FILE);
                                    }
                                    // The forward variants mirror the backward ones above, but
                                    // advance the pointer first and search toward higher records.
                                    activeChannel.advanceRecord();
                                    foundRecords = activeChannel.currentFile.searchRecordsAt(activeChannel.recordIndex, true, recordOffset, pattern);
                                    if (!foundRecords.isEmpty()) {
                                        activeChannel.recordIndex = foundRecords.iterator().next();
                                    }
                                    if (searchLength <= foundRecords.size()) {
                                        foundRecords = foundRecords.subList(0, searchLength);
                                    }
                                } else {
                                    Preconditions.checkArgument(searchLength >= 0);
                                    FileNode currentFile2 = activeChannel.currentFile;
                                    if (currentFile2 == null) {
                                        throw new ApduException(NO_EF_SELECTED);
                                    }
                                    int structID2 = currentFile2.structure;
                                    if (structID2 != ValueTriple.SECOND && structID2 != ValueTriple.THIRD) {
                                        throw new ApduException(COMMAND_INCOMPATIBLE_FILE);
                                    }
                                    activeChannel.advanceRecord();
                                    foundRecords = activeChannel.currentFile.searchRecords(activeChannel.recordIndex, true, offset, pattern);
                                    if (!foundRecords.isEmpty()) {
                                        activeChannel.recordIndex = foundRecords.iterator().next();
                                    }

                                    if (searchLength <= foundRecords.size()) {
                                        foundRecords = foundRecords.subList(0, searchLength);
                                    }
                                }
                            }
                            case 0x05 -> {  // backward from record P1
                                if (indexMode) {
                                    int recordOffset = offset & 0xFF;
                                    // Searches starting from record P1 go through the channel
                                    // helpers, which also receive the result limit.
                                    foundRecords = activeChannel.readRecordsByIndex(startRecord, false, recordOffset, pattern, searchLength);
                                } else {
                                    foundRecords = activeChannel.readRecordsBySfi(startRecord, false, offset, pattern, searchLength);
                                }
                            }
                            case 0x04 -> {  // forward from record P1
                                if (indexMode) {
                                    int recordOffset = offset & 0xFF;
                                    foundRecords = activeChannel.readRecordsByIndex(startRecord, true, recordOffset, pattern, searchLength);
                                } else {
                                    foundRecords = activeChannel.readRecordsBySfi(startRecord, true, offset, pattern, searchLength);
                                }
                            }
                            default -> throw new ApduException(WRONG_DATA_PARAMETERS);
                        }
                        break;
                    }
                    case 0x07 -> {  // enhanced search
                        // Mode 7 is recognised but refused with FUNCTION_NOT_SUPPORTED.
                        throw new ApduException(FUNCTION_NOT_SUPPORTED);
                    }
                    default -> throw new ApduException(WRONG_P1_P2);
                }
                OctetString.OctetStringBuilder results = OctetString.builder();
                // Each matching record number becomes one byte of the reply. The cast keeps the
                // low eight bits, so record 256 would appear as 0x00.
                for (Integer recIdx : foundRecords) {
                    results.addBytes((byte) recIdx.intValue());
                }
                response = ResponseTrailer.withData(results.build());
                break;
            }
            case INCREASE: {
                LogicalChannel ch = getChannel(command);
                byte sfi = command.p1;
                // When bit 8 of P1 is set, the low five bits are a short identifier and that file
                // is selected first.
                if ((sfi & 0x80) != 0) {
                    sfi = (byte) (sfi & 0x1F);
                    ch.selectByNumber(sfi);
                }
                OctetString amountData = command.data;
                FileNode file0 = ch.currentFile;
                if (file0 == null) {
                    throw new ApduException(NO_EF_SELECTED);
                }
                // Only structure ValueTriple.THIRD is accepted.
                if (file0.structure != ValueTriple.THIRD) {
                    throw new ApduException(COMMAND_INCOMPATIBLE_FILE);
                }
                // When the append succeeds, the record pointer is set to 1.
                boolean appended = file0.tryAppendRecord(amountData);
                if (appended) {
                    ch.recordIndex = 1;
                }
                // Record 1 is read through the channel after the append attempt, and its content
                // starts the reply.
                OctetString oldVal = ch.readBinary(1, 0x00);
                OctetString toAppend = amountData;
                if (!appended) {
                    // When the append fails, the amount is replaced by the same number of zero
                    // bytes: a 3-byte amount gives 000000. The reply length is therefore the same
                    // either way.
                    toAppend = OctetString.of(new byte[toAppend.length()]);
                }
                response = ResponseTrailer.withData(
                        OctetString.builder()
                                .addOctets(oldVal)
                                .addOctets(toAppend)
                                .build()
                );
                break;
            }
          case ACTIVATE_FILE: {
                LogicalChannel channel = getChannel(command);
                // P1 selects the addressing mode: 0x00 by current file or two-byte ID, 0x08 and
                // 0x09 by an even-length path.
                switch (command.p1 & 0xFF) {
                    case 0x00 -> {
                        if (command.data.length() == 0) {
                            FileNode activeFile = channel.currentFile;
                            if (activeFile == null) throw new ApduException(NO_EF_SELECTED);
                            // Empty data activates the file already selected on the channel.
                            activeFile.activate();
                        } else if (command.data.length() == 2) {
                            short activationId = command.data.toShort();
                            channel.selectChildFile(activationId);
                        } else {
                            throw new ApduException(LC_INCONSISTENT);
                        }
                    }
                    case 0x08 -> {
                        if (command.data.length() == 0 || command.data.length() % 2 != 0)
                            throw new ApduException(LC_INCONSISTENT);
                        // The even-length check above ensures the path splits into whole two-byte
                        // IDs.
                        short[] demoPath2 = command.data.toShortArray();
                        channel.selectPath(demoPath2);
                    }
                    case 0x09 -> {
                        if (command.data.length() == 0 || command.data.length() % 2 != 0)
                            throw new ApduException(LC_INCONSISTENT);
                        short[] demoPath3 = command.data.toShortArray();
                        channel.selectByAid(demoPath3);
                    }
                    default -> throw new ApduException(WRONG_P1_P2);
                }
                response = ResponseTrailer.NORMAL_ENDING;
                break;
            }
          case DEACTIVATE_FILE: {
                LogicalChannel channel = getChannel(command);
                // The P1 modes are decoded the same way as for ACTIVATE_FILE.
                switch (command.p1 & 0xFF) {
                    case 0x00 -> {
                        if (command.data.length() == 0) {
                            FileNode activeFile = channel.currentFile;
                            if (activeFile == null) throw new ApduException(NO_EF_SELECTED);
                            // Empty data deactivates the file already selected on the channel.
                            activeFile.deactivate();
                        } else if (command.data.length() == 2) {
                            short fileId = command.data.toShort();
                            channel.selectDirectChild(fileId);
                        } else {
                            throw new ApduException(LC_INCONSISTENT);
                        }
                    }
                    case 0x08 -> {
                        if (command.data.length() == 0 || command.data.length() % 2 != 0)
                            throw new ApduException(LC_INCONSISTENT);
                        short[] demoPath2 = command.data.toShortArray();
                        channel.selectPathFromActive(demoPath2);
                    }
                    case 0x09 -> {
                        if (command.data.length() == 0 || command.data.length() % 2 != 0)
                            throw new ApduException(LC_INCONSISTENT);
                        short[] path3 = command.data.toShortArray();
                        channel.selectFromBasic(path3);
                    }
                    default -> throw new ApduException(WRONG_P1_P2);
                }
                response = ResponseTrailer.NORMAL_ENDING;
                break;
            }

             case GET_CHALLENGE:
                int reqLen = command.le;
                // Le 0 is rejected; any other Le returns exactly that many bytes from a new
                // SecureRandom.
                if (reqLen == 0) {
                    throw new ApduException(WRONG_LENGTH);
                }
                byte[] randomBytes = new byte[reqLen];
                new SecureRandom().nextBytes(randomBytes);
                response = ResponseTrailer.withData(OctetString.of(randomBytes));
                break;

            case TERMINAL_CAPABILITY: {
                // Keeps the terminal capability data on the handler and replies with a normal
                // ending.
                proactiveState.lastCommand = command.data;
                response = ResponseTrailer.NORMAL_ENDING;
                break;
            }
            case MANAGE_CHANNEL: {
                // P1 0x00 opens a channel and needs P2 0x00; P1 0x80 closes the channel given in
                // P2; any other P1 is refused.
                if ((command.p1 & 0xFF) == 0) {
                    if (command.p2 == 0) {
                        LogicalChannelManager manager = channelManager;
                        int requestedClaChannel = command.cla & 0x03;

                        // The channel named by the CLA bits must already be open, because the new
                        // channel may copy its state.
                        if (!manager.channels.containsKey(requestedClaChannel)) {
                            throw new ApduException(CLA_LOGICAL_CHANNEL_UNSUPPORTED);
                        }
                        // Sets.difference is a view in the iteration order of CHANNEL_NUMBERS, so
                        // the first free number in that order is used. When every number is taken,
                        // CONDITIONS_NOT_SATISFIED is thrown.
                        Set<Integer> availableChannels = Sets.difference(
                                LogicalChannelManager.CHANNEL_NUMBERS, manager.channels.keySet()
                        );
                        if (availableChannels.isEmpty()) {
                            throw new ApduException(CONDITIONS_NOT_SATISFIED);
                        }

                        int newChannelNumber = availableChannels.iterator().next();
                        LogicalChannel channelToRegister;
                        // Opening from channel 0 creates a channel through LogicalChannel.open.
                        // Opening from any other channel copies that channel's active application
                        // and current DF: CLA 0x01 clones channel 1's selection.
                        if (requestedClaChannel == 0) {
                            channelToRegister = LogicalChannel.open(manager.connection);
                        } else {
                            LogicalChannel sourceChannel = manager.channels.get(requestedClaChannel);
                            channelToRegister = new LogicalChannel(manager.connection);
                            FileNode activeFile = sourceChannel.activeFile;
                            if (activeFile != null) {
                                channelToRegister.setActiveFile(activeFile);
                            }
                            channelToRegister.selectFile(sourceChannel.basicFile);
                        }
                        manager.channels.put(newChannelNumber, channelToRegister);
                        // The reply data is the single byte of the newly assigned channel number.
                        response = ResponseTrailer.withData(OctetString.of((byte) newChannelNumber));
                    } else {
                        throw new ApduException(WRONG_P1_P2);
                    }
                } else if ((command.p1 & 0xFF) == 0x80) {
                    byte p2Value = command.p2;
                    if (p2Value != 0) {
                        LogicalChannelManager manager = channelManager;
                        int claChannelNumber = p2Value & 0xFF;
                        // Channel 0 and numbers not currently open are both refused with
                        // FUNCTION_NOT_SUPPORTED.
                        if (claChannelNumber == 0 || !manager.channels.containsKey(claChannelNumber)) {
                            throw new ApduException(FUNCTION_NOT_SUPPORTED);
                        }
                        LogicalChannel discardedChannel = manager.channels.remove(claChannelNumber);
                        // The channel is removed from the map before closeAll, so it cannot be
                        // looked up again whatever closeAll does.
                        discardedChannel.closeAll();
                        response = ResponseTrailer.NORMAL_ENDING;
                    } else {
                        throw new ApduException(WRONG_P1_P2);
                    }
                } else {
                    throw new ApduException(WRONG_P1_P2);
                }
                break;
            }
            case VERIFY_PIN:
                // PIN commands with data throw UnsupportedOperationException, not an
                // ApduException. Empty data gets a retry-count status built from
                // WARNING_RETRY_COUNT and 3.
                if (command.data.length() != 0) {
                    throw new UnsupportedOperationException();
                }
                response = ResponseTrailer.fromStatusWordAdjusted(WARNING_RETRY_COUNT, 3);
                break;

            case UNBLOCK_PIN:
                if (command.data.length() != 0) {
                    throw new UnsupportedOperationException();
                }
                // The unblock variant is built the same way, from WARNING_RETRY_COUNT and 10.
                response = ResponseTrailer.fromStatusWordAdjusted(WARNING_RETRY_COUNT, 10);
                break;

            default:
                throw new ApduException(INS_NOT_SUPPORTED);
        }

        // On normal ending, signal a pending proactive command in the status word
        if (response.sw1 == NORMAL_ENDING.sw1) {
            // With no pending response, the head of the shared queue becomes pending, marked
            // AVAILABLE and timestamped. An empty queue leaves the reply unchanged.
            if (proactiveState.pendingResponse == null) {
                if (CatHandler.pendingCommands.isEmpty()) {
                    return response;
                }
                proactiveState.pendingResponse = CatHandler.pendingCommands.pop();
                proactiveState.state = CommandState.AVAILABLE;
                proactiveState.timestamp = System.currentTimeMillis();
            } else if (!proactiveState.state.equals(CommandState.AVAILABLE)) {
                if (System.currentTimeMillis() - proactiveState.timestamp <= 30_000L) {
                    return response;
                }
                proactiveState.state = CommandState.AVAILABLE;
                proactiveState.timestamp = System.currentTimeMillis();
            }
            // The response data is kept, and the status word is derived by StatusWord.fromBytes
            // from the pending command bytes. While the command stays AVAILABLE, every normal
            // ending is rewritten this way.
            response = ResponseTrailer.ofDataAndStatus(
                    response.data, StatusWord.fromBytes(proactiveState.pendingResponse));
        }
        return response;
    }
   /**
    * Uses only the low two CLA bits, so CLA 0x81 and 0x01 both address channel 1, and only
    * channels 0-3 can be reached.
    */
   public final LogicalChannel getChannel(CommandApdu apdu) throws ApduException {
        return channelManager.getChannel(apdu.cla & 0x03);
    }
}
