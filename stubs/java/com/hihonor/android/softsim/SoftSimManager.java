/*
 * Stand-in for the phone's soft-SIM system service (SoftSimManager), which this host does not have.
 * It plays the modem side: enabling a slot connects it, the soft SIM's ATR is answered with the
 * APDUs a modem sends when it powers up a UICC (select MF, read EF ICCID, EF DIR, select the USIM
 * application and read record 1 of EF IMSI, which this card keeps as a linear fixed file of the
 * profile's IMSIs), each one after the card's answer to the previous one. Then it polls the card
 * with STATUS once a second, fetches the proactive commands the card announces (91xx) and answers
 * them with a TERMINAL RESPONSE; the BIP commands (OPEN CHANNEL in TCP client mode, SEND DATA,
 * RECEIVE DATA, CLOSE CHANNEL) it carries out on a socket ({@link BipChannel}), and it tells the
 * card of arrived data with the data-available event. It keeps no Ki store (isSupportKi is
 * false), keeps the APN table in memory and counts no traffic.
 */
package com.hihonor.android.softsim;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SoftSimManager {
    private static final ScheduledExecutorService MODEM = Executors.newSingleThreadScheduledExecutor();
    private static final String DEVICE_OPERATION_ID = UUID.randomUUID().toString();

    private volatile SoftSimCommandListener commandListener;
    private volatile SoftSimStatusListener statusListener;
    private final Map<Integer, Deque<byte[]>> pending = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> lastCommand = new ConcurrentHashMap<>();
    // Used on the MODEM thread only: slots powered up and not waiting for an answer, their
    // channels and when they were last polled.
    private final Set<Integer> ready = new HashSet<>();
    private final Set<Integer> busy = new HashSet<>();
    private final Map<Integer, BipChannel> channels = new HashMap<>();
    private final Map<Integer, Long> lastPoll = new HashMap<>();
    private boolean polling;
    private final List<String> apns = new ArrayList<>();
    private int preferredApn = -1;
    private byte[] rsaPublicKey;

    /** The slot and session a request belongs to. */
    public static class SimInfo {
        public final int slotId;
        public final int sessionId;

        public SimInfo(int slotId, int sessionId) {
            this.slotId = slotId;
            this.sessionId = sessionId;
        }
    }

    public boolean isSupportKi() {
        return false;
    }

    public synchronized byte[] getRsaPublicKey() throws NoSuchAlgorithmException {
        if (rsaPublicKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            rsaPublicKey = generator.generateKeyPair().getPublic().getEncoded();
        }
        return rsaPublicKey;
    }

    public byte[] aesEncryptKi(byte[] ki, byte[] matchingId) {
        throw new UnsupportedOperationException("No Ki store on this device");
    }

    public byte[] insertKi(byte[] encryptKi) {
        throw new UnsupportedOperationException("No Ki store on this device");
    }

    public boolean deleteKi(byte[] matchingId) {
        throw new UnsupportedOperationException("No Ki store on this device");
    }

    public String getDeviceOperationId() {
        return DEVICE_OPERATION_ID;
    }

    public long getDataFlow(String imsi, long startTime, long endTime) {
        return 0;
    }

    /**
     * LOOK_UP_APN returns the id of apn/numeric or -1, INSERT_APN the new id, SET_PREFERRED_APN 1
     * when the id is known.
     */
    public synchronized int operateNetwork(ApnOperation operation, String apn, String numeric, int apnId) {
        String key = apn + "/" + numeric;
        switch (operation) {
            case LOOK_UP_APN:
                return apns.indexOf(key);
            case INSERT_APN:
                apns.add(key);
                return apns.size() - 1;
            case SET_PREFERRED_APN:
                if (apnId < 0 || apnId >= apns.size()) {
                    return 0;
                }
                preferredApn = apnId;
                return 1;
            default:
                return 0;
        }
    }

    public void registerFendeVexCommandListener(SoftSimCommandListener listener) {
        commandListener = listener;
    }

    public void unRegisterFendeVexCommandListener() {
        commandListener = null;
    }

    public void registerFendeVexStatusListener(SoftSimStatusListener listener) {
        statusListener = listener;
    }

    public void unRegisterFendeVexStatusListener() {
        statusListener = null;
    }

    /**
     * Enabling powers the slot up: the request is answered, then the client is reported connected
     * and the soft SIM is expected to send its ATR. Disabling reports the client disconnected.
     */
    public void setFendeVexEnable(final SimInfo simInfo, final boolean enable,
            final SoftSimResponseCallback callback) {
        MODEM.execute(() -> {
            callback.onResponse(simInfo.sessionId, simInfo.slotId, ErrorCode.FENDEVEX_SUCCESS);
            SoftSimStatusListener listener = statusListener;
            pending.remove(simInfo.slotId);
            ready.remove(simInfo.slotId);
            busy.remove(simInfo.slotId);
            BipChannel channel = channels.remove(simInfo.slotId);
            if (channel != null) {
                channel.close();
            }
            if (!polling) {
                polling = true;
                MODEM.scheduleWithFixedDelay(this::poll, 100, 100, TimeUnit.MILLISECONDS);
            }
            if (listener != null) {
                listener.onConnectChanged(simInfo.slotId, enable
                        ? ConnectStatusType.CLIENT_CONNECTED : ConnectStatusType.CLIENT_DISCONNECTED);
            }
        });
    }

    /**
     * Takes the soft SIM's ATR or APDU response and sends the next command of the power-up
     * sequence.
     */
    public void sendData(final SimInfo simInfo, final SimCommandType type, final byte[] data,
            final SoftSimResponseCallback callback) {
        MODEM.execute(() -> {
            boolean valid = type == SimCommandType.ATR_DATA
                    || (type == SimCommandType.APDU_DATA && data != null && data.length >= 2);
            callback.onResponse(simInfo.sessionId, simInfo.slotId,
                    valid ? ErrorCode.FENDEVEX_SUCCESS : ErrorCode.FENDEVEX_FAILURE);
            if (!valid) {
                return;
            }
            byte[] next = type == SimCommandType.ATR_DATA
                    ? startSession(simInfo.slotId) : nextCommand(simInfo.slotId, data);
            busy.remove(simInfo.slotId);
            send(simInfo.slotId, next);
        });
    }

    private void send(int slotId, byte[] command) {
        SoftSimCommandListener listener = commandListener;
        if (command != null && listener != null) {
            busy.add(slotId);
            lastCommand.put(slotId, command);
            listener.onCommand(slotId, SimCommandType.APDU_REQUEST, command);
        }
    }

    /** Tells an idle card of data arrived on its channel, else polls it once a second. */
    private void poll() {
        long now = System.currentTimeMillis();
        for (int slotId : ready) {
            if (busy.contains(slotId)) {
                continue;
            }
            BipChannel channel = channels.get(slotId);
            int waiting = channel == null || channel.announced ? 0 : channel.waiting(100);
            if (waiting > 0) {
                channel.announced = true;
                // event list: data available; channel status: channel 1, link established
                send(slotId, apdu(0xC2, tlv(0xD6, concat(hex("990109820282813802810037"),
                        new byte[] {0x01, (byte) Math.min(waiting, 0xFF)}))));
            } else if (now - lastPoll.getOrDefault(slotId, 0L) >= 1000) {
                lastPoll.put(slotId, now);
                send(slotId, hex("80F2000C00"));
            }
        }
    }

    private byte[] startSession(int slotId) {
        Deque<byte[]> script = new ArrayDeque<>();
        script.add(hex("00A40004023F00"));
        script.add(hex("00A40004022FE2"));
        script.add(hex("00B000000A"));
        script.add(hex("00A40004022F00"));
        script.add(hex("00B2010400"));
        pending.put(slotId, script);
        return script.poll();
    }

    /**
     * Follows 61xx with GET RESPONSE and 6Cxx with the same command and the right length, and
     * selects the USIM application named in the first EF DIR record before reading EF IMSI.
     */
    private byte[] nextCommand(int slotId, byte[] response) {
        Deque<byte[]> script = pending.get(slotId);
        int sw1 = response[response.length - 2] & 0xFF;
        int sw2 = response[response.length - 1] & 0xFF;
        byte[] last = lastCommand.get(slotId);
        if (sw1 == 0x61) {
            return new byte[] {0x00, (byte) 0xC0, 0x00, 0x00, (byte) sw2};
        }
        if (sw1 == 0x6C && last != null) {
            byte[] again = last.clone();
            again[again.length - 1] = (byte) sw2;
            return again;
        }
        if (sw1 == 0x91) {
            return new byte[] {(byte) 0x80, 0x12, 0x00, 0x00, (byte) sw2};
        }
        if (last != null && (last[1] & 0xFF) == 0x12 && sw1 == 0x90 && response.length > 2) {
            return terminalResponse(slotId, Arrays.copyOf(response, response.length - 2));
        }
        if (script == null) {
            return null;
        }
        if (last != null && (last[1] & 0xFF) == 0xB2 && sw1 == 0x90) {
            byte[] aid = findAid(response);
            if (aid != null) {
                script.add(concat(new byte[] {0x00, (byte) 0xA4, 0x04, 0x04, (byte) aid.length}, aid));
                script.add(hex("00A40004026F07"));
                script.add(hex("00B2010409"));
            }
        }
        byte[] next = script.poll();
        if (next == null) {
            pending.remove(slotId);
            ready.add(slotId);
        }
        return next;
    }

    /**
     * Carries out a fetched proactive command and answers it: result 00 when done, 3A (bearer
     * independent protocol error) when the channel fails.
     */
    private byte[] terminalResponse(int slotId, byte[] command) {
        Map<Integer, byte[]> values = new HashMap<>();
        int at = (command[1] & 0xFF) == 0x81 ? 3 : 2;
        while (at + 1 < command.length) {
            int tag = command[at] & 0x7F;
            int length = command[at + 1] & 0xFF;
            int from = at + 2;
            if (length == 0x81) {
                length = command[at + 2] & 0xFF;
                from++;
            }
            values.put(tag, Arrays.copyOfRange(command, from, from + length));
            at = from + length;
        }
        byte[] details = values.get(0x01);
        byte[] extra = new byte[0];
        int result = 0x00;
        BipChannel channel = channels.get(slotId);
        try {
            switch (details[1]) {
                case 0x40: {
                    byte[] address = values.get(0x3E);
                    byte[] transport = values.get(0x3C);
                    channels.put(slotId, new BipChannel(Arrays.copyOfRange(address, 1, 5),
                            ((transport[1] & 0xFF) << 8) | (transport[2] & 0xFF)));
                    extra = concat(hex("38028100"), concat(tlv(0x35, values.get(0x35)), tlv(0x39, values.get(0x39))));
                    break;
                }
                case 0x43:
                    channel.send(values.get(0x36));
                    extra = hex("3701FF");
                    break;
                case 0x42: {
                    byte[] data = channel.take(values.get(0x37)[0] & 0xFF);
                    extra = concat(tlv(0x36, data), new byte[] {0x37, 0x01, (byte) Math.min(channel.available(), 0xFF)});
                    break;
                }
                case 0x41:
                    channels.remove(slotId).close();
                    break;
                default:
                    break;
            }
        } catch (java.io.IOException | NullPointerException e) {
            result = 0x3A;
            extra = new byte[0];
        }
        byte[] response = concat(concat(tlv(0x81, details), hex("82028281")), concat(new byte[] {(byte) 0x83, 0x01, (byte) result}, extra));
        return apdu(0x14, response);
    }

    private static byte[] apdu(int ins, byte[] data) {
        return concat(new byte[] {(byte) 0x80, (byte) ins, 0x00, 0x00, (byte) data.length}, data);
    }

    private static byte[] tlv(int tag, byte[] value) {
        byte[] head = value.length > 0x7F ? new byte[] {(byte) tag, (byte) 0x81, (byte) value.length}
                : new byte[] {(byte) tag, (byte) value.length};
        return concat(head, value);
    }

    private static byte[] findAid(byte[] record) {
        for (int i = 0; i + 1 < record.length - 2; i++) {
            int length = record[i + 1] & 0xFF;
            if (record[i] == 0x4F && length > 0 && i + 2 + length <= record.length - 2) {
                byte[] aid = new byte[length];
                System.arraycopy(record, i + 2, aid, 0, length);
                return aid;
            }
        }
        return null;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2).toUpperCase(Locale.ROOT), 16);
        }
        return out;
    }
}
