/*
 * Stand-in for the phone's soft-SIM system service: the modem's side of one BIP channel that the
 * soft SIM opens with OPEN CHANNEL (TCP client mode), a socket to the address and port the card
 * names. What arrives is kept until the card takes it with RECEIVE DATA.
 */
package com.hihonor.android.softsim;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;

final class BipChannel {
    private final Socket socket;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private long lastArrival;
    /** The card has been told of the data it has not taken yet. */
    boolean announced;

    BipChannel(byte[] address, int port) throws IOException {
        socket = new Socket(InetAddress.getByAddress(address), port);
        Thread reader = new Thread(this::read, "bip-channel");
        reader.setDaemon(true);
        reader.start();
    }

    private void read() {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                synchronized (this) {
                    received.write(buffer, 0, n);
                    lastArrival = System.currentTimeMillis();
                }
            }
        } catch (IOException ignored) {
            // closed
        }
    }

    void send(byte[] data) throws IOException {
        socket.getOutputStream().write(data);
        socket.getOutputStream().flush();
    }

    /** Bytes waiting once nothing more has arrived for quietMs, else 0. */
    synchronized int waiting(long quietMs) {
        return System.currentTimeMillis() - lastArrival >= quietMs ? received.size() : 0;
    }

    synchronized int available() {
        return received.size();
    }

    /** Takes up to length bytes. */
    synchronized byte[] take(int length) {
        byte[] all = received.toByteArray();
        int n = Math.min(length, all.length);
        received.reset();
        received.write(all, n, all.length - n);
        if (received.size() == 0) {
            announced = false;
        }
        return Arrays.copyOf(all, n);
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
