/*
 * Drives one BIP data channel as a state machine over CAT TLV messages. The caller routes each
 * incoming message to handleProactiveCommand or handleEventDownload. Each handler checks that the
 * message matches the current state, advances the state, issues the next command through
 * CatHandler and reports progress to the listener as a one-byte status. startSending splits
 * outgoing data into chunks of up to 240 bytes, while incoming data is requested in chunks of up
 * to 192 bytes and collected in pendingData; closeChannel starts teardown. Both handlers return
 * false for messages they do not consume.
 */
package app.bip;

import io.vsim.card.uicc.bip.BipState;
import io.vsim.card.uicc.cat.CatTag;
import io.vsim.card.uicc.cat.TypeOfCommand;

import java.util.List;

import app.sim.apdu.CatHandler;
import app.sim.handler.CommandHandler;
import esim.encoding.OctetString;
import esim.encoding.TlvElement;
import esim.encoding.TlvRecord;
import proactive.CommandApdu;

public final class BipSessionManager implements CommandHandler {

    /**
     * The last chunk handed to CatHandler.sendData, kept so that a retry resends exactly the same
     * bytes.
     */
    public OctetString sentData;
    /**
     * Shared by both directions: while sending it holds the bytes not yet sent, and while
     * receiving it collects the bytes received so far.
     */
    public OctetString pendingData;
    public BipState state;
    /**
     * Holds only the low three bits of the channel status byte; 0 means no channel has been
     * recorded, which makes closeChannel do nothing.
     */
    public byte channelId;
    /**
     * Counts consecutive retry outcomes in evaluateStatus and is shared across all states.
     */
    public int retryCount;
    /**
     * Passed back to CatHandler.openChannel when an open attempt is retried.
     */
    public OctetString channelBuffer;
    public OctetString channelInfo;
    public BipStatusListener listener;

    public BipSessionManager(BipStatusListener listener, OctetString channelBuffer, OctetString channelInfo) {
        state = BipState.IDLE;
        channelId = 0;
        retryCount = 0;
        this.listener = listener;
        this.channelBuffer = channelBuffer;
        this.channelInfo = channelInfo;
    }

    @Override
    public final boolean handleProactiveCommand(CommandApdu cmdApdu) {
        List<TlvRecord> tlvs = TlvRecord.parseList(cmdApdu.data, 0);

        OctetString v1 = TlvRecord.findValue(tlvs, (byte) CatTag.COMMAND_DETAILS_TAG
                .val(), (byte) 1);
        if (v1 == null || v1.isEmpty()) {
            return false;
        }
        // The second byte of the command details value is the type of command, compared against
        // the one the current state expects.
        byte command = v1.getByte(1);
        switch (state) {
            case OPENING:
                if (command != TypeOfCommand.OPEN_CHANNEL.val()) {
                    return false;
                }

                v1 = TlvRecord.findValue(tlvs, (byte) CatTag.RESULT_TAG
                        .val(), (byte) 1);
                if (v1 == null || v1.isEmpty()) {
                    state = BipState.IDLE;
                    break;
                }
                int status = evaluateStatus(v1.getByte(0));
                if (status == 1) {
                    // Retry: the same open request is reissued and the state stays OPENING.
                    CatHandler.openChannel(channelBuffer, channelInfo);
                } else if (status == -1) {
                    state = BipState.IDLE;
                    listener.onStatus((byte) 0x01);
                } else {
                    v1 = TlvRecord.findValue(tlvs, (byte) CatTag.CHANNEL_STATUS_TAG
                            .val(), (byte) 1);
                    if (v1 == null || v1.isEmpty()) {
                        state = BipState.IDLE;
                    } else {
                        // Success: the channel number is stored, the session waits for events and
                        // status 0x00 is reported; a failure instead reports 0x01 and returns to
                        // IDLE.
                        channelId = (byte) (v1.getByte(0) & 0b00000111);
                        state = BipState.WAITING;
                        listener.onStatus((byte) 0x00);
                    }
                }
                break;
            case CLOSING:
                if (command != TypeOfCommand.CLOSE_CHANNEL.val()) {
                    return false;
                }
                state = BipState.IDLE;
                listener.onStatus((byte) 0x02);
                break;
            case SENDING:
                if (command != TypeOfCommand.SEND_DATA.val()) {
                    return false;
                }

                v1 = TlvRecord.findValue(tlvs, (byte) CatTag.RESULT_TAG
                        .val(), (byte) 1);

                // A missing result is handled like a failure: the state goes back to WAITING with
                // status 0x05.
                if (v1 == null || v1.isEmpty()) {
                    state = BipState.WAITING;
                    listener.onStatus((byte) 0x05);
                    break;
                }

                status = evaluateStatus(v1.getByte(0));
                if (status == -1) {
                    state = BipState.WAITING;
                    listener.onStatus((byte) 0x05);
                } else if (status == 1) {
                    // A retry resends sentData unchanged rather than the next chunk.
                    CatHandler.sendData(channelId, sentData);
                    state = BipState.SENDING;
                } else {
                    // After a successful chunk, it reports 0x04 when everything has gone out, or
                    // otherwise sends the next chunk from what is left.
                    if (pendingData.length() == 0) {
                        state = BipState.WAITING;
                        listener.onStatus((byte) 0x04);
                    } else {
                        startSending(pendingData);
                    }
                }
                break;
            case RECEIVING:
                if (command != TypeOfCommand.RECEIVE_DATA.val()) {
                    return false;
                }
                v1 = TlvRecord.findValue(tlvs, (byte) CatTag.RESULT_TAG
                        .val(), (byte) 1);

                if (v1 == null || v1.isEmpty()) {
                    state = BipState.WAITING;
                    break;
                }

                status = evaluateStatus(v1.getByte(0));
                // Receiving has no retry: a retry outcome is treated like a failure and returns to
                // WAITING without a status.
                if (status != 0) {
                    state = BipState.WAITING;
                    break;
                }
                OctetString data = TlvRecord.findValue(tlvs, (byte) CatTag.CHANNEL_DATA_TAG
                        .val(), (byte) 1);
                if (data == null || data.isEmpty()) {
                    state = BipState.WAITING;
                    break;
                }
                pendingData = OctetString.builder()
                        .addOctets(pendingData)
                        .addOctets(data)
                        .build();
                // The channel data length here is what remains in the channel after this chunk. A
                // value of 0 ends the transfer with status 0x06; otherwise the next request is
                // capped at 192. For example, 300 bytes left requests 192, and a later 108
                // requests 108.
                v1 = TlvRecord.findValue(tlvs, (byte) CatTag.CHANNEL_DATA_LENGTH_TAG
                        .val(), (byte) 1);
                if (v1 == null || v1.isEmpty()) {
                    state = BipState.WAITING;
                    break;
                }
                byte dataLength = v1.getByte(0);
                int requestLength = dataLength & 0xff;
                // No more data left in the channel
                if (requestLength == 0) {
                    state = BipState.WAITING;
                    listener.onStatus((byte) 0x06);
                    break;
                }
                // Receive at most 192 bytes per request
                if (requestLength > 0xc0) {
                    requestLength = 0xc0;
                }
                CatHandler.receiveData(channelId, (byte) requestLength);
                state = BipState.RECEIVING;
                break;
            case WAITING:
            case IDLE:
            default:
                return false;
        }
        return true;
    }

    @Override
    public final boolean handleEventDownload(CommandApdu cmdApdu) {
        // Events are acted on only while waiting on an open channel, so a transfer in progress is
        // not interrupted.
        if (state != BipState.WAITING) {
            return false;
        }

        OctetString v = cmdApdu.data;
        TlvElement tlv = TlvElement.parse(v);
        if (tlv.getTag().toByte() != (byte) CatTag.EVENT_DOWNLOAD_TAG.val()) {
            return false;
        }
        List<TlvRecord> tlvs = TlvRecord.parseList(tlv.getValue(), 0);
        OctetString v1 = TlvRecord.findValue(tlvs, (byte) CatTag.EVENT_LIST_TAG.val(), (byte) 1);
        if (v1 == null || v1.isEmpty()) {
            return false;
        }
        // Event 0x09 starts a new receive: pendingData is cleared, then the first request asks for
        // the advertised length, capped at 192.
        if (v1.getByte(0) == 0x09) {
            v1 = TlvRecord.findValue(tlvs, (byte) CatTag.CHANNEL_STATUS_TAG.val(), (byte) 1);
            if (v1 == null || v1.isEmpty()) {
                return false;
            }
            if ((v1.getByte(0) & 0b00000111) != this.channelId) {
                return false;
            }
            if (state != BipState.WAITING) {
                return false;
            }
            pendingData = OctetString.builder().build();
            v1 = TlvRecord.findValue(tlvs, (byte) CatTag.CHANNEL_DATA_LENGTH_TAG.val(), (byte) 1);
            if (v1 == null || v1.isEmpty()) {
                return false;
            }
            int length = v1.toByte() & 0xFF;
            // Receive at most 192 bytes per request
            if (length > 0xc0) {
                length = 0xc0;
            }
            CatHandler.receiveData(channelId, (byte) length);
            state = BipState.RECEIVING;
            return true;
        }
        if (v1.getByte(0) == 0x0A) {
            v1 = TlvRecord.findValue(tlvs, (byte) CatTag.CHANNEL_STATUS_TAG.val(), (byte) 1);
            if (v1 == null || v1.isEmpty()) {
                return false;
            }
            if ((v1.getByte(0) & 0b00000111) != this.channelId) {
                return false;
            }
            if (state != BipState.WAITING) {
                return false;
            }
            // For event 0x0A, only a second status byte of 0x05 closes the channel; other values
            // are consumed and ignored.
            if (v1.getByte(1) != 0x05) {
                return true;
            }
            closeChannel();
            return true;
        }
        return false;
    }

    /**
     * 0x12 is a failure at once, and other values below 0x20 succeed. The rest retry up to three
     * times in a row, so four consecutive results of 0x21 give 1, 1, 1, -1. Any success or failure
     * resets the counter.
     */
    public final int evaluateStatus(byte result) {
        // 0:success,1:retry,-1:failure
        if (result == (byte) 0x12) {
            retryCount = 0;
            return -1;
        } else if (result < 0x20) {
            retryCount = 0;
            return 0;
        } else {
            if (retryCount < 3) {
                retryCount++;
                return 1;
            } else {
                retryCount = 0;
                return -1;
            }
        }
    }

    /**
     * Does nothing when channelId is 0. Otherwise it sends the close request, and the CLOSING case
     * finishes with status 0x02 when the matching close-channel message arrives.
     */
    public final void closeChannel() {
        if (channelId == 0) {
            return;
        }
        CatHandler.closeChannel(channelId);
        state = BipState.CLOSING;
    }

    /**
     * Replaces pendingData with data, so any earlier unsent remainder is dropped. For example, 500
     * bytes sends 240 and keeps 260; later successes send 240 and then 20, and the next success
     * reports 0x04.
     */
    public final void startSending(OctetString data) {
        pendingData = data;
        int length = pendingData.length();
        // Send at most 240 bytes per command
        if (length > 0xf0) {
            length = 0xf0;
        }
        sentData = pendingData.slice(0, length);
        CatHandler.sendData(channelId, sentData);
        state = BipState.SENDING;
        pendingData = pendingData.dropFirst(length);
    }
}
