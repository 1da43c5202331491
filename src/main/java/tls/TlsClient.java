/*
 * Runs one request/response exchange over a secure channel as a process-wide singleton. setServer
 * parses "ip:port" and creates the channel, so it must run before start. start buffers the
 * outgoing bytes, resets state and opens the channel. The channel then reports progress through
 * onEvent codes, which send data, record received data, close the channel and report to the
 * TlsListener.
 */
package tls;

import android.util.Log;

import com.google.common.base.Preconditions;

import io.vsim.card.uicc.cat.CommandQualifier;

import cat.ProvideLocalInfoHandler;
import esim.encoding.OctetString;
import securechannel.ChannelListener;
import securechannel.SecureChannel;

public class TlsClient implements ChannelListener {

    public static final String TAG = "a";

    /**
     * start enables two local-information qualifiers on this handler before each exchange.
     */
    public ProvideLocalInfoHandler reader = new ProvideLocalInfoHandler(null);

    public SecureChannel channel;

    public OctetString receivedData = OctetString.EMPTY;
    public OctetString sendBuffer = OctetString.EMPTY;

    public TlsListener listener;
    /**
     * Set by event 2 and cleared by start. Event 5 uses it to choose between delivering data and
     * calling onReady.
     */
    public boolean dataReady;

    public static volatile TlsClient instance;

    /**
     * Double-checked locking: the volatile field makes the instance fully visible to other threads
     * once it is published.
     */
    public static TlsClient getInstance() {
        if (instance == null) {
            synchronized (TlsClient.class) {
                if (instance == null) {
                    instance = new TlsClient();
                }
            }
        }
        return instance;
    }

    // big-endian encoding of the lowest 'size' bytes of x
    public static byte[] toBytes(int x, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte i from the right takes bits 8i to 8i+7, so toBytes(443, 2) yields 0x01, 0xBB.
            bytes[size - i - 1] = (byte) ((x >> (8 * i)) & 0xFF);
        }
        return bytes;
    }

    @Override
    public void onEvent(byte event) {
        Log.i(TAG, String.format("tls notify event: %s", event));
        switch (event) {

            case 0:
                if (!sendBuffer.isEmpty()) {
                    channel.sendApplicationData(sendBuffer);
                } else {
                    Log.e(TAG, "The data for sending is null");
                    // An empty buffer is treated like event 3 and closes the channel.
                    onEvent((byte) 3);
                }
                break;
            case 1:
                if (listener != null) {
                    listener.onReady();
                }
                break;
            case 2:
                dataReady = true;
                break;
            case 4:

                // A null from the channel becomes EMPTY, so event 5 can always call toByteArray.
                receivedData = channel.getReceivedData();

                if (receivedData == null) {
                    receivedData = OctetString.EMPTY;
                }

                channel.closeChannel();
                break;
            case 3:
                channel.closeChannel();
                break;
            case 5:
                if (listener != null) {
                    if (dataReady) {
                        byte[] data = receivedData.toByteArray();
                        listener.onDataReceived(data);
                        break;
                    }
                    listener.onReady();
                }
                break;
            default:
                Log.e(TAG, "Illegal event");
                break;

        }
    }

    public boolean start(byte[] data, TlsListener listener) {
        sendBuffer = OctetString.of(data);
        this.listener = listener;
        receivedData = OctetString.EMPTY;
        dataReady = false;
        // The channel must already exist from setServer, because open is called on it here.
        reader.enableQualifier(CommandQualifier.PROVIDE_LOCAL_INFORMATION_ACC_TEC);
        reader.enableQualifier(CommandQualifier.PROVIDE_LOCAL_INFORMATION_NET_MEASUREMENT);
        channel.open();
        return true;
    }

    public void setServer(String server) {

        String[] tokens = server.split(":");

        Preconditions.checkArgument(tokens.length == 2);

        String ip = tokens[0];

        int port = Integer.parseInt(tokens[1]);

        OctetString.OctetStringBuilder builder = OctetString.builder();

        // 添加IP类型
        tokens = ip.split("\\.");
        Preconditions.checkArgument(tokens.length == 4);
        builder.addBytes((byte) 0x21);
        for (String t : tokens) {
            builder.addBytes((byte) Integer.parseInt(t));
        }

        OctetString.OctetStringBuilder builder2 = OctetString.builder();
        // 添加端口类型
        builder2.addBytes((byte) 0x02).addBytes(toBytes(port, 2));

        // Replaces any earlier channel, so calling start again after this talks to the new server.
        channel = new SecureChannel(this, builder.build(), builder2.build());
    }
}
