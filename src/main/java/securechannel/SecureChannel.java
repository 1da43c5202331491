/*
 * Runs a TLS-PSK handshake and record layer over a BIP channel to the card, driven by status bytes
 * from BipSessionManager. open asks CatHandler to open the channel; status 0 sends ClientHello,
 * status 4 usually moves tlsState to the queued nextTlsState, and status 6 parses pendingData.
 * Handshake records go to TlsRecords until SERVER_FINISHED marks the channel open; afterwards
 * sendApplicationData and processReceive wrap and unwrap records through the shared
 * ConnectionState. A fatal alert sets ERROR, so the next status 4 closes the transport.
 */
package securechannel;

import android.util.Log;

import app.sim.apdu.CatHandler;
import app.bip.BipSessionManager;
import app.bip.BipStatusListener;
import esim.encoding.OctetString;
import io.vsim.card.uicc.bip.BipState;
import io.vsim.card.uicc.tls.TlsState;

import java.util.List;
import java.util.Objects;
import java.security.SecureRandom;

/*
 * 安全通道实现
 */
public class SecureChannel implements BipStatusListener {

    public static final String TAG = "b";

    // the listener to security channel events
    public ChannelListener listener;
    // the transmission channel
    public BipSessionManager transport;
    // the current state machine state
    public ConnectionState state;
    // the received data from secure channel
    public OctetString receivedData;

    /**
     * @param channelListener 安全通道事件监听
     */
    public SecureChannel(ChannelListener channelListener, OctetString bufferSize, OctetString remoteAddress) {

        // Passing this makes the session manager report channel status through onStatus.
        this.transport = new BipSessionManager(this, bufferSize, remoteAddress);

        // 设置通道事件监听
        this.listener = channelListener;

        // 初始化为IDLE状态
        this.state = new ConnectionState();
        // IDLE is the only state from which open succeeds.
        this.state.tlsState = TlsState.IDLE;

        CatHandler.addListener(transport);
    }

    /**
     * 通道状态通知
     *
     * @param bipState 通道状态
     */
    @Override
    public void onStatus(byte bipState) {
        // Status codes are handled as bare numbers; any code not listed is ignored.
        switch (bipState) {
            case 0:
                // 发送安全通道建立消息
                sendClientHello();
                break;
            case 1:
                listener.onEvent((byte) 1);
                break;
            case 2:
                // Returning to IDLE lets open be called again; no other status path leaves ERROR.
                state.tlsState = TlsState.IDLE;
                listener.onEvent((byte) 5);
                break;
            case 4:
                // ERROR means an alert or close_notify was queued with startSending, so at status
                // 4 the transport is closed; outside ERROR and CHANNEL_OPENED the handshake
                // advances to the state queued by the last send, CLIENT_HELLO or CLIENT_FINISHED.
                if (state.tlsState == TlsState.ERROR) {
                    transport.closeChannel();
                } else if (state.tlsState == TlsState.CHANNEL_OPENED) {
                    listener.onEvent((byte) 2);
                } else {
                    // 进入期望的下一状态
                    state.tlsState = state.nextTlsState;
                }
                break;
            case 5:
                // Before the channel is open this ends the attempt; closeChannel only sends
                // close_notify while a handshake is under way.
                if (state.tlsState == TlsState.CHANNEL_OPENED) {
                    listener.onEvent((byte) 3);
                } else {
                    closeChannel();
                }
                break;
            case 6:
                // 接收处理
                processReceive();
                break;
            default:
                break;
        }
    }

    /**
     * 安全通道关闭
     */
    public void closeChannel() {
        // 只有在非IDLE且非ERROR状态下才发送close_notify
        if (state.tlsState != TlsState.IDLE && state.tlsState != TlsState.ERROR) {
            // 发送"close_notify" alert
            OctetString data = TlsRecords.encodeAlert(new Alert(Alert.WARNING, Alert.CLOSE_NOTIFY), state);

            // 状态改为ERROR
            state.tlsState = TlsState.ERROR;

            // 发送至UICC
            transport.startSending(data);
        } else {
            // In IDLE or ERROR nothing is sent, so a second close adds no alert; otherwise ERROR
            // is set before sending so the next status 4 closes the transport.
            Log.e(TAG, "close: state error");
        }
    }

    /**
     * 打开安全通道
     *
     * @return true：开始打开，false：当前状态不允许打开
     */
    public boolean open() {
        // 必须是IDLE状态才可以打开
        if (state.tlsState != TlsState.IDLE) {
            // A false return leaves the state untouched; after an error the channel must first
            // return to IDLE through status 2.
            return false;
        }

        // 打开安全通道
        CatHandler.openChannel(transport.channelBuffer, transport.channelInfo);
        transport.state = BipState.OPENING;

        return true;
    }

    /**
     * 获取安全通道上接收到的数据
     *
     * @return 接收到的数据
     */
    public OctetString getReceivedData() {
        Objects.toString(receivedData);
        // Holds only the payloads of the latest batch of application records, because
        // processReceive restarts it at the first record.
        return receivedData;
    }

    public final void processReceive() {

        // 解析收到的消息
        List<TlsRecord> records = TlsRecords.parse(transport.pendingData);
        // Unparsable or empty input answers with a fatal decode_error alert and enters ERROR, so
        // the following status 4 closes the transport.
        if (records == null || records.isEmpty()) {
            Log.e(TAG, "processReceive: null message");

            // 构造alert
            OctetString data = TlsRecords.encodeAlert(new Alert(Alert.FATAL, Alert.DECODE_ERROR), state);

            // 状态机改为ERROR
            state.tlsState = TlsState.ERROR;

            // 发送至UICC
            transport.startSending(data);

            return;
        }

        String.format("processReceive: %s message", records.size());

        // 处理alert消息（content type 21）
        TlsRecord record = records.get(0);
        // Only the first record is examined for an alert here.
        if (record.contentType == 21) {
            // 如果处于加密状态，就要先解密
            if (state.tlsState.val() >= TlsState.SERVER_CHANGE_CIPHER_SPEC.val()) {
                TlsCrypto.unwrap(record, state);
            }
            Log.e(TAG, "processReceive: Alert " + record.payload.toString());
            // 状态机改为ERROR
            state.tlsState = TlsState.ERROR;
            // 关闭通道
            transport.closeChannel();
            return;
        }

        // 处理消息
        for (int i = 0; i < records.size(); i++) {
            // 对需要处理的消息进行校验
            TlsRecord msg = records.get(i);
            // Once open, every record must be application data; each one is decrypted in place and
            // a failure sends the alert that unwrap returned.
            if (state.tlsState == TlsState.CHANNEL_OPENED) {
                // 非APPLICATION_DATA（content type 23）消息，返回alert
                if (msg.contentType != 23) {
                    Log.e(TAG, "processReceive: unexpected message in security channel");

                    // 消息异常
                    OctetString data = //
                            TlsRecords.encodeAlert(new Alert(Alert.FATAL, (byte) 10), state);

                    // 状态机改为ERROR
                    state.tlsState = TlsState.ERROR;

                    // 发送至UICC
                    transport.startSending(data);
                    return;
                }

                // 解密APPLICATION_DATA消息
                Alert alert = TlsCrypto.unwrap(msg, state);
                if (alert != null) {
                    Log.e(TAG, "processReceive: Application Data unwrap error");

                    // 消息异常
                    OctetString data = TlsRecords.encodeAlert(alert, state);

                    // 状态机转为ERROR
                    state.tlsState = TlsState.ERROR;

                    // 发送至UICC
                    transport.startSending(data);
                    return;
                }
                // 构造接收数据
                receivedData = i == 0 ? msg.payload : OctetString.builder().addOctets(receivedData).addOctets(msg.payload).build();
            }
            // 解析握手消息
            else {
                // 处理握手信息
                Alert alert = TlsRecords.processHandshake(msg, state);
                if (alert != null) {
                    // 创建alert
                    OctetString data = TlsRecords.encodeAlert(alert, state);
                    // 状态机改为ERROR
                    state.tlsState = TlsState.ERROR;
                    // 发送至UICC
                    transport.startSending(data);
                    return;
                }
            }
        }

        // Event 4 tells the listener that getReceivedData now holds the decrypted data.
        if (state.tlsState == TlsState.CHANNEL_OPENED) {
            // 触发数据接收处理
            Objects.toString(receivedData);
            listener.onEvent((byte) 4);
        } else if (state.tlsState == TlsState.SERVER_HELLO_DONE) {
            // 构造client finished
            OctetString clientKeyExchange = TlsRecords.buildClientKeyExchange(state);
            OctetString changeCipherSpec = TlsRecords.buildChangeCipherSpec();
            OctetString clientFinished = TlsRecords.buildFinished(state);

            // 发送至SIM
            OctetString payload = OctetString.builder().addOctets(clientKeyExchange).addOctets(changeCipherSpec).addOctets(clientFinished).build();
            transport.startSending(payload);

            // 下一状态为CLIENT_FINISHED
            state.nextTlsState = TlsState.CLIENT_FINISHED;
        }

        // Checked after the branch above, so the batch that carries the server's Finished opens
        // the channel at once and fires event 0.
        if (state.tlsState == TlsState.SERVER_FINISHED) {
            // 安全通道打开
            state.tlsState = TlsState.CHANNEL_OPENED;

            // 触发安全通道打开
            listener.onEvent((byte) 0);
        }
    }

    /**
     * 安全通道发送数据
     *
     * @param data 需要发送的数据
     * @return true：发送成功，false：发送失败
     */
    public boolean sendApplicationData(OctetString data) {
        Objects.toString(data);

        // 安全通道状态检查
        if (state.tlsState != TlsState.CHANNEL_OPENED) {
            // Data is refused during the handshake or after an error; true only means the record
            // was handed to the transport.
            Log.e(TAG, "sendApplicationData: Security channel not opened!");
            return false;
        }

        // 对数据进行加密
        data.toString();
        OctetString record = TlsRecords.encodeApplicationData(data, state);

        // 发送至UICC
        transport.startSending(record);
        return true;
    }

    // 发送client hello
    public final void sendClientHello() {

        // 生成client random
        new SecureRandom().nextBytes(state.clientRandom);

        // 重置序列号
        state.writeSequence = 0L;
        // Both sequence numbers restart at zero for each handshake, since the MACs in wrap and
        // unwrap include them from the first encrypted record.
        state.readSequence = 0L;

        // 构造hello消息
        OctetString data = TlsRecords.buildClientHello(state);

        // 发给卡
        transport.startSending(data);

        // 期望收到握手响应
        state.nextTlsState = TlsState.CLIENT_HELLO;
    }
}
