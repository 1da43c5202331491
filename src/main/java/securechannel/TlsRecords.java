package securechannel;

import esim.encoding.OctetString;
import io.vsim.card.uicc.tls.TlsState;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 构造与解析TLS 1.0 PSK握手（TLS_PSK_WITH_AES_128_CBC_SHA / TLS_PSK_WITH_3DES_EDE_CBC_SHA）所用的记录
 */
public final class TlsRecords {
    public static final byte CHANGE_CIPHER_SPEC = 20;
    public static final byte ALERT = 21;
    public static final byte HANDSHAKE = 22;
    public static final byte APPLICATION_DATA = 23;

    public static final byte CLIENT_HELLO = 1;
    public static final byte SERVER_HELLO = 2;
    public static final byte SERVER_KEY_EXCHANGE = 12;
    public static final byte SERVER_HELLO_DONE = 14;
    public static final byte CLIENT_KEY_EXCHANGE = 16;
    public static final byte FINISHED = 20;

    /**
     * Splits received bytes into records; null when a record header or length does not fit.
     */
    public static List<TlsRecord> parse(OctetString data) {
        List<TlsRecord> records = new ArrayList<>();
        int pos = 0;
        while (pos < data.length()) {
            if (pos + 5 > data.length()) {
                return null;
            }
            int length = data.slice(pos + 3, pos + 5).toShort() & 0xFFFF;
            if (pos + 5 + length > data.length()) {
                return null;
            }
            records.add(new TlsRecord(data.getByte(pos), data.slice(pos + 5, pos + 5 + length)));
            pos += 5 + length;
        }
        return records;
    }

    /**
     * A handshake message: type, three-byte length and body.
     */
    public static OctetString handshake(byte type, OctetString body) {
        return OctetString.builder().addBytes(type, (byte) (body.length() >> 16), (byte) (body.length() >> 8),
                (byte) body.length()).addOctets(body).build();
    }

    /**
     * Once the client has sent its ChangeCipherSpec, records are encrypted.
     */
    public static OctetString encodeRecord(byte contentType, OctetString payload, ConnectionState state) {
        TlsRecord record = new TlsRecord(contentType, payload);
        if (state.clientKey != null && state.tlsState.val() >= TlsState.CLIENT_FINISHED.val()) {
            return TlsCrypto.wrap(record, state);
        }
        return record.serialize();
    }

    public static OctetString encodeAlert(Alert alert, ConnectionState state) {
        return encodeRecord(ALERT, OctetString.of(alert.level, alert.description), state);
    }

    public static OctetString encodeApplicationData(OctetString data, ConnectionState state) {
        return TlsCrypto.wrap(new TlsRecord(APPLICATION_DATA, data), state);
    }

    /**
     * Starts a new handshake: the hello offers the two PSK suites and no compression, and the
     * keys of any earlier session are dropped.
     */
    public static OctetString buildClientHello(ConnectionState state) {
        state.clientKey = null;
        state.keyIndex = 0;
        OctetString body = OctetString.builder().addShorts(TlsRecord.VERSION).addBytes(state.clientRandom)
                .addBytes((byte) 0).addShorts((short) 4, (short) 140, (short) 139).addBytes((byte) 1, (byte) 0)
                .build();
        OctetString message = handshake(CLIENT_HELLO, body);
        state.handshakeMessages = message;
        return new TlsRecord(HANDSHAKE, message).serialize();
    }

    /**
     * The PSK identity is the key index the server named in its hint, "0" without a hint.
     */
    public static OctetString buildClientKeyExchange(ConnectionState state) {
        byte[] identity = String.valueOf(state.keyIndex).getBytes(StandardCharsets.US_ASCII);
        OctetString message = handshake(CLIENT_KEY_EXCHANGE,
                OctetString.builder().addShorts((short) identity.length).addBytes(identity).build());
        state.handshakeMessages = OctetString.builder().addOctets(state.handshakeMessages).addOctets(message).build();
        return new TlsRecord(HANDSHAKE, message).serialize();
    }

    public static OctetString buildChangeCipherSpec() {
        return new TlsRecord(CHANGE_CIPHER_SPEC, OctetString.of((byte) 1)).serialize();
    }

    /**
     * Built while the state is still SERVER_HELLO_DONE, so the verify data is the client's; it is
     * sent encrypted under the new keys.
     */
    public static OctetString buildFinished(ConnectionState state) {
        OctetString message = handshake(FINISHED, OctetString.of(TlsCrypto.computeFinished(state)));
        state.handshakeMessages = OctetString.builder().addOctets(state.handshakeMessages).addOctets(message).build();
        return TlsCrypto.wrap(new TlsRecord(HANDSHAKE, message), state);
    }

    /**
     * Handles one received record of the handshake and moves the state on; returns the alert to
     * send when the record is not acceptable, else null.
     */
    public static Alert processHandshake(TlsRecord record, ConnectionState state) {
        if (record.contentType == CHANGE_CIPHER_SPEC) {
            if (state.tlsState != TlsState.CLIENT_FINISHED) {
                return new Alert(Alert.FATAL, (byte) 10);
            }
            state.readSequence = 0L;
            state.tlsState = TlsState.SERVER_CHANGE_CIPHER_SPEC;
            return null;
        }
        if (record.contentType != HANDSHAKE) {
            return new Alert(Alert.FATAL, (byte) 10);
        }
        if (state.tlsState == TlsState.SERVER_CHANGE_CIPHER_SPEC) {
            Alert alert = TlsCrypto.unwrap(record, state);
            if (alert != null) {
                return alert;
            }
        }
        OctetString data = record.payload;
        int pos = 0;
        while (pos < data.length()) {
            if (pos + 4 > data.length()) {
                return new Alert(Alert.FATAL, Alert.DECODE_ERROR);
            }
            byte type = data.getByte(pos);
            int length = (int) data.slice(pos + 1, pos + 4).toLong();
            if (pos + 4 + length > data.length()) {
                return new Alert(Alert.FATAL, Alert.DECODE_ERROR);
            }
            OctetString message = data.slice(pos, pos + 4 + length);
            OctetString body = message.dropFirst(4);
            pos += 4 + length;
            if (type == SERVER_HELLO && state.tlsState == TlsState.CLIENT_HELLO) {
                // version, random, session id, cipher suite, compression
                if (body.length() < 38 || body.length() < 38 + (body.getByte(34) & 0xFF)) {
                    return new Alert(Alert.FATAL, Alert.DECODE_ERROR);
                }
                state.serverRandom = body.slice(2, 34).toByteArray();
                int suiteAt = 35 + (body.getByte(34) & 0xFF);
                state.cipherSuite = body.slice(suiteAt, suiteAt + 2).toShort() & 0xFFFF;
                if (state.cipherSuite != 139 && state.cipherSuite != 140) {
                    // handshake_failure
                    return new Alert(Alert.FATAL, (byte) 40);
                }
            } else if (type == SERVER_KEY_EXCHANGE && state.tlsState == TlsState.CLIENT_HELLO) {
                // The PSK identity hint names the key index.
                if (body.length() < 2) {
                    return new Alert(Alert.FATAL, Alert.DECODE_ERROR);
                }
                String hint = new String(body.dropFirst(2).toByteArray(), StandardCharsets.US_ASCII);
                try {
                    state.keyIndex = hint.isEmpty() ? 0 : Integer.parseInt(hint);
                } catch (NumberFormatException e) {
                    state.keyIndex = -1;
                }
                if (state.keyIndex < 0 || state.keyIndex >= KeyTable.getCount()) {
                    // unknown_psk_identity
                    return new Alert(Alert.FATAL, (byte) 115);
                }
            } else if (type == SERVER_HELLO_DONE && state.tlsState == TlsState.CLIENT_HELLO) {
                state.handshakeMessages = OctetString.builder().addOctets(state.handshakeMessages).addOctets(message).build();
                TlsCrypto.deriveKeys(state);
                if (state.clientKey == null) {
                    return new Alert(Alert.FATAL, (byte) 40);
                }
                state.tlsState = TlsState.SERVER_HELLO_DONE;
                continue;
            } else if (type == FINISHED && state.tlsState == TlsState.SERVER_CHANGE_CIPHER_SPEC) {
                if (!Arrays.equals(body.toByteArray(), TlsCrypto.computeFinished(state))) {
                    // decrypt_error
                    return new Alert(Alert.FATAL, (byte) 51);
                }
                state.tlsState = TlsState.SERVER_FINISHED;
            } else {
                return new Alert(Alert.FATAL, (byte) 10);
            }
            state.handshakeMessages = OctetString.builder().addOctets(state.handshakeMessages).addOctets(message).build();
        }
        return null;
    }
}
