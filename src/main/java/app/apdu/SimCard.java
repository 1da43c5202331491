package app.apdu;

/**
 * A card that answers each command APDU with response bytes and supplies its ATR.
 */
public interface SimCard {
    byte[] transmit(byte[] capdu);
    byte[] getAtr();
}
