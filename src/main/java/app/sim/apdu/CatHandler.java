/*
 * Builds proactive commands for the card application toolkit and answers ENVELOPE and TERMINAL
 * RESPONSE APDUs. The static builders wrap a command details record, a device identities record
 * and command-specific records in a proactive command TLV, then append its encoding to the shared
 * pendingCommands queue. The instance methods run a staged exchange kept in stage. A response to
 * SET UP EVENT LIST queues an IMEI request, the IMEI response queues a timer start, and the timer
 * response returns stage to 0. Every envelope, after its own handling, and every terminal response
 * no stage consumes, is offered to the registered listeners in order.
 */
package app.sim.apdu;

import com.google.common.base.Preconditions;

import io.vsim.card.uicc.cat.CatTag;
import io.vsim.card.uicc.cat.CommandQualifier;
import io.vsim.card.uicc.cat.CommandState;
import io.vsim.card.uicc.cat.DeviceIdentify;
import io.vsim.card.uicc.cat.TypeOfCommand;

import io.vsim.card.apdu.ApduException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.apdu.ProfileFileCache;
import app.sim.handler.CommandHandler;
import proactive.CommandApdu;
import proactive.ResponseTrailer;
import esim.encoding.DurationFormatter;
import esim.encoding.OctetString;
import esim.encoding.TlvElement;
import esim.encoding.TlvRecord;

public class CatHandler {

    /**
     * Static and shared by every handler instance: encoded proactive commands wait here in the
     * order they were queued, and this class only appends to it.
     */
    public static LinkedList<OctetString> pendingCommands = new LinkedList<>();
    /**
     * Written as the first byte of every command details value, ahead of the command type and
     * qualifier.
     */
    public static byte commandNumber = 1;
    /**
     * Consulted in insertion order by both handle methods; the first listener that returns true
     * ends the scan.
     */
    public static List<CommandHandler> listeners = new ArrayList<>();

    /**
     * handleTerminalResponse acts on stages 1, 2 and 3; with any other value every terminal
     * response falls through to the listeners.
     */
    public int stage;

    public CommandState state;  // command status
    /**
     * Set to -1 each time a terminal response is handled.
     */
    public long timestamp;
    public OctetString lastCommand;
    public OctetString pendingResponse;
    public OctetString storedData;

    public CatHandler() {

    }

    /**
     * Packs the source identity and then the destination identity into a two-byte value, for
     * example UICC to a channel identity.
     */
    public static TlvRecord deviceIdentities(DeviceIdentify source, DeviceIdentify destination) {
        return TlvRecord.create(CatTag.DEVICE_IDENTITY_TAG.val(), OctetString.of(source.val(), destination.val()), true);
    }

    public static TlvRecord commandDetails(TypeOfCommand command, CommandQualifier qualifier) {
        int tag = CatTag.COMMAND_DETAILS_TAG.val();
        byte type = command.val();
        byte qualifierValue = qualifier.val();
        // The value is three bytes: commandNumber, type, qualifier. handleTerminalResponse reads
        // the type at index 1 and the qualifier at index 2 of the echoed record.
        return TlvRecord.create(tag, OctetString.of(commandNumber, type, qualifierValue), true);
    }

    public static void closeChannel(byte channel) {
        TlvRecord details = commandDetails(TypeOfCommand.CLOSE_CHANNEL, CommandQualifier.CLOSE_CHANNE);
        TlvRecord identities = deviceIdentities(DeviceIdentify.UICC, DeviceIdentify.withChannel(channel));
        OctetString body = OctetString.builder().addOctets(details.encode()).addOctets(identities.encode()).build();
        queueCommand(TlvElement.ofValue(CatTag.PROACTIVE_COMMAND_TAG.val(), body).encode());
    }

    public static void receiveData(byte channel, int length) {
        TlvRecord details = commandDetails(TypeOfCommand.RECEIVE_DATA, CommandQualifier.RECEIVE_DATA);
        TlvRecord identities = deviceIdentities(DeviceIdentify.UICC, DeviceIdentify.withChannel(channel));
        // The cast keeps only the low 8 bits of length, so 300 becomes 0x2C (44); callers must
        // keep length within one byte.
        TlvRecord dataLength = TlvRecord.create(CatTag.CHANNEL_DATA_LENGTH_TAG.val(), OctetString.of((byte) length), true);
        OctetString body = OctetString.builder().addOctets(details.encode()).addOctets(identities.encode())
                .addOctets(dataLength.encode()).build();
        queueCommand(TlvElement.ofValue(CatTag.PROACTIVE_COMMAND_TAG.val(), body).encode());
    }

    public static void sendData(byte channel, OctetString data) {
        TlvRecord details = commandDetails(TypeOfCommand.SEND_DATA, CommandQualifier.SEND_DATA);
        TlvRecord identities = deviceIdentities(DeviceIdentify.UICC, DeviceIdentify.withChannel(channel));
        TlvRecord channelData = TlvRecord.create(CatTag.CHANNEL_DATA_TAG.val(), data, true);
        OctetString body = OctetString.builder().addOctets(details.encode()).addOctets(identities.encode())
                .addOctets(channelData.encode()).build();
        queueCommand(TlvElement.ofValue(CatTag.PROACTIVE_COMMAND_TAG.val(), body).encode());
    }

    public static void provideLocalInformation(CommandQualifier qualifier) {
        TlvRecord details = commandDetails(TypeOfCommand.PROVIDE_LOCAL_INFORMATION, qualifier);
        TlvRecord identities = deviceIdentities(DeviceIdentify.UICC, DeviceIdentify.TERMINAL);
        OctetString body = OctetString.builder().addOctets(details.encode()).addOctets(identities.encode()).build();
        queueCommand(TlvElement.ofValue(CatTag.PROACTIVE_COMMAND_TAG.val(), body).encode());
    }

    public static void addListener(CommandHandler listener) {
        listeners.add(listener);
    }

    public static void queueCommand(OctetString command) {
        pendingCommands.add(command);
    }

    /**
     * Records are appended in a fixed order: details, identities, bearer, buffer size, transport
     * level, then other address.
     */
    public static void openChannel(OctetString otherAddress, OctetString transportLevel) {
        TlvRecord details = commandDetails(TypeOfCommand.OPEN_CHANNEL, CommandQualifier.OPEN_CHANNE);
        TlvRecord identities = deviceIdentities(DeviceIdentify.UICC, DeviceIdentify.TERMINAL);
        TlvRecord bearer = TlvRecord.create(CatTag.BEARER_DESCRIPTION_TAG.val(), OctetString.fromHex("03"), false);
        TlvRecord bufferSize = TlvRecord.create(CatTag.BUFFER_SIZE_TAG.val(), OctetString.fromHex("8000"), false);
        TlvRecord transport = TlvRecord.create(CatTag.INTERFACE_TRANSPORT_LEVEL_TAG.val(), transportLevel, false);
        TlvRecord address = TlvRecord.create(CatTag.OTHER_ADDRESS_TAG.val(), otherAddress, false);
        OctetString body = OctetString.builder().addOctets(details.encode()).addOctets(identities.encode())
                .addOctets(bearer.encode()).addOctets(bufferSize.encode()).addOctets(transport.encode())
                .addOctets(address.encode()).build();
        queueCommand(TlvElement.ofValue(CatTag.PROACTIVE_COMMAND_TAG.val(), body).encode());
    }

    /**
     * Uses timer identifier 8 on every call, so handleEnvelope can recognise its expiry and
     * restart it.
     */
    public static void startTimer(OctetString value) {
        TlvRecord details = commandDetails(TypeOfCommand.TIMER_MANAGEMENT, CommandQualifier.TIMER_MANAGE_START);
        TlvRecord identities = deviceIdentities(DeviceIdentify.UICC, DeviceIdentify.TERMINAL);
        // timer identifier 8 is the one handled on expiration
        OctetString timerId = OctetString.of((byte) 8);
        TlvRecord identifier = TlvRecord.create(CatTag.TIMER_IDENTIFIER_TAG.val(), timerId, false);
        TlvRecord timerValue = TlvRecord.create(CatTag.TIMER_VALUE_TAG.val(), value, false);
        OctetString body = OctetString.builder().addOctets(details.encode()).addOctets(identities.encode())
                .addOctets(identifier.encode()).addOctets(timerValue.encode()).build();
        queueCommand(TlvElement.ofValue(CatTag.PROACTIVE_COMMAND_TAG.val(), body).encode());
    }

    public final ResponseTrailer handleEnvelope(CommandApdu command) throws ApduException {
        // The whole command data is parsed as one outer TLV, and its tag selects the event
        // download or timer expiration branch below.
        TlvElement envelope = TlvElement.parse(command.data);
        byte tag = envelope.getTag().toByte();
        byte eventDownloadTag = (byte) CatTag.EVENT_DOWNLOAD_TAG.val();
        int i = 0;
        if (tag == eventDownloadTag) {
            List<TlvRecord> records = TlvRecord.parseList(envelope.getValue(), 0);
            // Only the first byte of the event list is checked, so a list that carries location
            // status after another event is not handled here.
            OctetString events = TlvRecord.findValue(records, (byte) CatTag.EVENT_LIST_TAG.val(), (byte) 1);
            // event 3: location status
            if (events != null && !events.isEmpty() && events.getByte(0) == 3) {
                OctetString location = TlvRecord.findValue(records, (byte) CatTag.LOCATION_INFORMATION_TAG.val(), (byte) 1);
                if (location != null && !location.isEmpty()) {
                    // The location value is split by position: slice(0, 3), slice(3, 5), and
                    // everything after the first five bytes. Each part goes to its own
                    // ProfileFileCache setter.
                    ProfileFileCache.setImsi(location.slice(0, 3));
                    ProfileFileCache.setMsisdn(location.slice(3, 5));
                    ProfileFileCache.setRawFile(location.dropFirst(5));
                }
            }
        }
        if (envelope.getTag().toByte() == (byte) CatTag.TIMER_EXPIRATION_TAG.val()) {
            OctetString timerId = TlvRecord.findValue(TlvRecord.parseList(envelope.getValue(), 0),
                    (byte) CatTag.TIMER_IDENTIFIER_TAG.val(), (byte) 1);
            // Matches the identifier that startTimer sends. On expiry the long timer is queued and
            // stage becomes 3, so the TIMER MANAGEMENT terminal response that follows resets stage
            // to 0.
            if (timerId != null && !timerId.isEmpty() && timerId.getByte(0) == 8) {
                String.format("processTimerExpiration: add new timer %s", TimerValues.getLongTimer());
                startTimer(TimerValues.getLongTimer());
                stage = 3;
            }
        }
        // Runs for every envelope, including ones handled above; the result is NORMAL_ENDING
        // whatever the listeners return.
        for (; i < listeners.size() && !listeners.get(i).handleEventDownload(command); i++) {}
        return ResponseTrailer.NORMAL_ENDING;
    }

    public final ResponseTrailer handleTerminalResponse(CommandApdu command) throws ApduException {
        OctetString response = command.data;
        // Empty response data throws IllegalArgumentException before any parsing.
        Preconditions.checkArgument(!response.isEmpty());
        response.toString();
        OctetString data = command.data;
        int i = 0;
        List<TlvRecord> records = TlvRecord.parseList(data, 0);
        OctetString details = TlvRecord.findValue(records, (byte) CatTag.COMMAND_DETAILS_TAG.val(), (byte) 1);
        if (details != null && !details.isEmpty()) {
            // Index 1 is the command type, matching the layout written by commandDetails.
            byte type = details.getByte(1);
            // stage 1 waits for SET UP EVENT LIST, 2 for the IMEI, 3 for the timer start
            int stage = this.stage;
            if (stage != 1) {
                if (stage != 2) {
                    if (stage == 3 && type == TypeOfCommand.TIMER_MANAGEMENT.val()) {
                        this.stage = 0;
                        pendingResponse = null;
                        this.timestamp = -1L;
                        state = null;
                        return ResponseTrailer.NORMAL_ENDING;
                    }
                } else if (type == TypeOfCommand.PROVIDE_LOCAL_INFORMATION.val()
                        && details.getByte(2) == CommandQualifier.PROVIDE_LOCAL_INFORMATION_IMEI.val()) {
                    // Stores the value of the IMEI record from the response through setSpnFile,
                    // then queues the short timer and moves to stage 3.
                    ProfileFileCache.setSpnFile(TlvRecord.findValue(records, (byte) CatTag.IMEI_TAG.val(), (byte) 1));
                    startTimer(TimerValues.getShortTimer());
                    this.stage = 3;
                    pendingResponse = null;
                    this.timestamp = -1L;
                    state = null;
                    return ResponseTrailer.NORMAL_ENDING;
                }
            } else if (type == TypeOfCommand.SET_UP_EVENT_LIST.val()) {
                // Queues the IMEI request and moves to stage 2. A response of any other type in
                // stage 1 falls through to the listeners.
                provideLocalInformation(CommandQualifier.PROVIDE_LOCAL_INFORMATION_IMEI);
                this.stage = 2;
                pendingResponse = null;
                this.timestamp = -1L;
                state = null;
                return ResponseTrailer.NORMAL_ENDING;
            }
        }
        // Scans the listeners until one returns true; the early returns above skip this loop for
        // responses a stage consumed.
        for (; i < listeners.size() && !listeners.get(i).handleProactiveCommand(command); i++) {}
        // This is reached for any response not consumed above. Like the consumed paths, it clears
        // pendingResponse and state and sets timestamp to -1.
        pendingResponse = null;
        this.timestamp = -1L;
        state = null;
        return ResponseTrailer.NORMAL_ENDING;
    }

    public static class TimerValues {
        /**
         * Both values are built once, when TimerValues loads, from 300 and 90 passed to
         * formatDuration. They are public and static, so a reassignment affects every later
         * startTimer call.
         */
        public static OctetString longTimer = DurationFormatter.formatDuration(300);
        public static OctetString shortTimer = DurationFormatter.formatDuration(90);

        public static OctetString getLongTimer() {
            return longTimer;
        }
        public static OctetString getShortTimer() { return shortTimer; }
    }

}
