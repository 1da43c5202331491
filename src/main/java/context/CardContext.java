package context;

import esim.encoding.OctetString;
import io.vsim.card.apdu.ApduException;

/**
 * What an application of the card needs besides its files: the network authentication of its
 * NAA (ETSI TS 102 221 AUTHENTICATE).
 */
public interface CardContext {
    /**
     * Answers the data of an AUTHENTICATE command, P2 giving the authentication context.
     */
    OctetString authenticate(byte p2, OctetString data) throws ApduException;
}
