/*
 * Receives numeric channel events that SecureChannel fires from onStatus and processReceive.
 */
package securechannel;

/**
 * 安全通道事件监听
 */
public interface ChannelListener {
    void onEvent(byte event);
}
