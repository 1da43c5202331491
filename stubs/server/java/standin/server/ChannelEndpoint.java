package standin.server;

import com.beanit.asn1bean.ber.ReverseByteArrayOutputStream;
import com.belvario.asn1bean.bip.Int16;
import com.belvario.asn1bean.bip.Int8;
import com.belvario.asn1bean.bip.PackageHeaderV2;

import org.bouncycastle.tls.CipherSuite;
import org.bouncycastle.tls.PSKTlsServer;
import org.bouncycastle.tls.ProtocolVersion;
import org.bouncycastle.tls.TlsPSKIdentityManager;
import org.bouncycastle.tls.TlsServerProtocol;
import org.bouncycastle.tls.crypto.impl.bc.BcTlsCrypto;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * Stands for the SM-DP's secure-channel endpoint, which can't be had: the server that the card's
 * BIP channel reaches (smdp.protocol.ApiClient over tls.TlsClient and securechannel.SecureChannel).
 * It speaks TLS 1.0 with a pre-shared key (TLS_PSK_WITH_AES_128_CBC_SHA or 3DES), through Bouncy
 * Castle: its identity hint names key 0, and the keys are those of the run's property "bip.keys"
 * (comma-separated hex), the same ones the native key store stand-in hands the app. Each request
 * package (the fixed 11-byte header of version 01, or version 21's BER PackageHeaderV2) is answered
 * with the response package for it: the same version, package type and request id at stage 3. It
 * holds no tasks for the device, so the answer has no body. It then waits for the client to close.
 * Listens on 127.0.0.1 at a free port.
 */
public final class ChannelEndpoint {
    private ChannelEndpoint() {
    }

    /** Starts the endpoint; returns its port. */
    public static int start() throws IOException {
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread session = new Thread(() -> serve(socket), "channel-endpoint-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "channel-endpoint");
        acceptor.setDaemon(true);
        acceptor.start();
        return server.getLocalPort();
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            TlsServerProtocol protocol = new TlsServerProtocol(s.getInputStream(), s.getOutputStream());
            protocol.accept(new PSKTlsServer(new BcTlsCrypto(), new Keys()) {
                @Override
                protected ProtocolVersion[] getSupportedVersions() {
                    return ProtocolVersion.TLSv12.downTo(ProtocolVersion.TLSv10);
                }

                @Override
                public void notifySecureRenegotiation(boolean secureRenegotiation) {
                    // The card's hello has no renegotiation_info; it never renegotiates.
                }

                @Override
                protected int[] getSupportedCipherSuites() {
                    return new int[] {CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA, CipherSuite.TLS_PSK_WITH_3DES_EDE_CBC_SHA};
                }
            });
            DataInputStream in = new DataInputStream(protocol.getInputStream());
            OutputStream out = protocol.getOutputStream();
            out.write(answer(in));
            out.flush();
            while (in.read() >= 0) {
                // until the client's close_notify
            }
            protocol.close();
        } catch (IOException e) {
            // the handshake or the session failed; the client has had the alert
        }
    }

    /** Reads one request package and builds its response package. */
    static byte[] answer(DataInputStream in) throws IOException {
        int version = in.readUnsignedByte();
        if (version == 0x01) {
            byte[] header = new byte[10];
            in.readFully(header);
            in.readFully(new byte[((header[8] & 0xFF) << 8) | (header[9] & 0xFF)]);
            // type, stage 3, request id, body type, no body
            return new byte[] {0x01, header[0], header[1], header[2], 0x03, header[4], header[5], header[6], header[7], 0, 0};
        }
        byte[] content = new byte[in.readInt()];
        in.readFully(content);
        PackageHeaderV2 request = new PackageHeaderV2();
        request.decode(new ByteArrayInputStream(content));
        in.readFully(new byte[request.getBodySize().intValue()]);

        PackageHeaderV2 response = new PackageHeaderV2();
        response.setPackageType(request.getPackageType());
        response.setPackageStage(new Int8(3));
        response.setRequestId(request.getRequestId());
        response.setSmdpHost(request.getSmdpHost());
        response.setBodySize(new Int16(0));
        ReverseByteArrayOutputStream encoded = new ReverseByteArrayOutputStream(256, true);
        response.encode(encoded);
        byte[] header = encoded.getArray();
        byte[] out = new byte[5 + header.length];
        out[0] = (byte) version;
        out[1] = (byte) (header.length >>> 24);
        out[2] = (byte) (header.length >>> 16);
        out[3] = (byte) (header.length >>> 8);
        out[4] = (byte) header.length;
        System.arraycopy(header, 0, out, 5, header.length);
        return out;
    }

    /** The run's keys; the identity is the key's index. */
    private static final class Keys implements TlsPSKIdentityManager {
        @Override
        public byte[] getHint() {
            return "0".getBytes(StandardCharsets.US_ASCII);
        }

        @Override
        public byte[] getPSK(byte[] identity) {
            String[] keys = System.getProperty("bip.keys", "").split(",");
            try {
                int index = Integer.parseInt(new String(identity, StandardCharsets.US_ASCII));
                return index >= 0 && index < keys.length && !keys[index].isEmpty() ? HexFormat.of().parseHex(keys[index]) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
