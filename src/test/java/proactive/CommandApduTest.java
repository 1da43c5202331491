package proactive;

import static org.junit.Assert.assertEquals;

import esim.encoding.OctetString;

import org.junit.Test;

public class CommandApduTest {

    /** ISO 7816-4 short cases 1 to 4; Le 00 stands for 256. */
    @Test
    public void writesTheFourCases() {
        byte cla = (byte) 0x80;
        byte ins = (byte) 0xF2;
        OctetString body = OctetString.fromHex("4F 00");
        assertEquals("80 F2 00 0C", new CommandApdu(cla, ins, (byte) 0, (byte) 0x0C).toString());
        CommandApdu case2 = new CommandApdu(cla, ins, (byte) 0, (byte) 0, (byte) 0);
        assertEquals(256, case2.le);
        assertEquals("80 F2 00 00 00", case2.toString());
        assertEquals("80 F2 40 00 02 4F 00", new CommandApdu(cla, ins, (byte) 0x40, (byte) 0, body).toString());
        assertEquals("80 F2 40 00 02 4F 00 10",
                new CommandApdu(cla, ins, (byte) 0x40, (byte) 0, body, (byte) 0x10).toString());
    }
}
