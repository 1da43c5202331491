package securechannel;

import esim.encoding.OctetString;
import io.vsim.card.uicc.tls.TlsState;

/**
 * 安全通道的状态机与密钥信息
 */
public class ConnectionState {
    // current and expected next handshake state
    public TlsState tlsState;
    public TlsState nextTlsState;

    public byte[] clientRandom = new byte[32];
    public byte[] serverRandom = new byte[32];
    // handshake messages sent and received so far, for the Finished hash
    public OctetString handshakeMessages = OctetString.EMPTY;

    // negotiated cipher suite and the index of the pre-shared key in KeyTable
    public int cipherSuite;
    public int keyIndex;

    public long writeSequence;
    public long readSequence;

    public String cipherTransformation;
    public String cipherAlgorithm;
    public String macAlgorithm;
    public int macLength;

    public byte[] masterSecret;
    public byte[] clientMacKey;
    public byte[] serverMacKey;
    public byte[] clientKey;
    public byte[] serverKey;
    public byte[] clientIv;
    public byte[] serverIv;
}
