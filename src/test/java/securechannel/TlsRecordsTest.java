package securechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import esim.encoding.OctetString;
import io.vsim.card.uicc.tls.TlsState;

import org.junit.Test;

import java.util.List;

public class TlsRecordsTest {

    /** Received bytes split into records by the 5-byte header; a short record is no record. */
    @Test
    public void framesRecords() {
        OctetString wire = OctetString.fromHex("16 03 01 00 02 0E 00 15 03 01 00 02 02 28");
        List<TlsRecord> records = TlsRecords.parse(wire);
        assertEquals(2, records.size());
        assertEquals(TlsRecords.ALERT, records.get(1).contentType);
        assertEquals("02 28", records.get(1).payload.toString());
        assertEquals(wire, OctetString.builder().addOctets(records.get(0).serialize())
                .addOctets(records.get(1).serialize()).build());
        assertNull(TlsRecords.parse(wire.slice(0, wire.length() - 1)));
    }

    private static Alert serverFlight(ConnectionState state, String suite, String hint) {
        state.tlsState = TlsState.CLIENT_HELLO;
        OctetString hello = OctetString.builder().addHex("03 01").addBytes(new byte[32]).addHex("00")
                .addHex(suite).addHex("00").build();
        OctetString flight = OctetString.builder()
                .addOctets(TlsRecords.handshake(TlsRecords.SERVER_HELLO, hello))
                .addOctets(TlsRecords.handshake(TlsRecords.SERVER_KEY_EXCHANGE, OctetString.fromHex(hint)))
                .addOctets(TlsRecords.handshake(TlsRecords.SERVER_HELLO_DONE, OctetString.EMPTY)).build();
        return TlsRecords.processHandshake(new TlsRecord(TlsRecords.HANDSHAKE, flight), state);
    }

    /** ServerHello, PSK hint and ServerHelloDone in one record lead to keys for the named suite and key. */
    @Test
    public void serverFlightSetsUpKeys() {
        KeyTable.setMode(0);
        ConnectionState state = new ConnectionState();
        TlsRecords.buildClientHello(state);
        assertNull(serverFlight(state, "00 8C", "00 01 32"));
        assertEquals(TlsState.SERVER_HELLO_DONE, state.tlsState);
        assertEquals(2, state.keyIndex);
        assertEquals(16, state.clientKey.length);
        assertEquals(40, serverFlight(new ConnectionState(), "00 2F", "00 00").description);
        assertEquals(115, serverFlight(new ConnectionState(), "00 8C", "00 01 39").description);
    }
}
