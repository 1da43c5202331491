package smdp.protocol;

/**
 * Base of the messages exchanged with the SM-DP server: requests, responses and their headers and
 * bodies. Each one describes itself in toString for the log.
 */
public abstract class ProtocolMessage {
    @Override
    public abstract String toString();
}
