/*
 * Stand-in for the phone's soft-SIM system service (SoftSimManager), which this host does not have.
 * It plays the modem side: enabling a slot connects it, the soft SIM's ATR is answered with the
 * APDUs a modem sends when it powers up a UICC (select MF, read EF ICCID, EF DIR, select the USIM
 * application and read record 1 of EF IMSI, which this card keeps as a linear fixed file of the
 * profile's IMSIs), each one after the card's answer to the previous one. It keeps
 * no Ki store (isSupportKi is false), keeps the APN table in memory and counts no traffic.
 */
package com.hihonor.android.softsim;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoftSimManager {
    private static final ExecutorService MODEM = Executors.newSingleThreadExecutor();
    private static final String DEVICE_OPERATION_ID = UUID.randomUUID().toString();

    private volatile SoftSimCommandListener commandListener;
    private volatile SoftSimStatusListener statusListener;
    private final Map<Integer, Deque<byte[]>> pending = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> lastCommand = new ConcurrentHashMap<>();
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
            SoftSimCommandListener listener = commandListener;
            if (next != null && listener != null) {
                lastCommand.put(simInfo.slotId, next);
                listener.onCommand(simInfo.slotId, SimCommandType.APDU_REQUEST, next);
            }
        });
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
        if (script == null) {
            return null;
        }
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
        }
        return next;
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
