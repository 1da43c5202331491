package profilefiles;

import app.card.file.FileNode;

import com.google.common.base.Function;

import esim.encoding.OctetString;
import esim.encoding.StringOctets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Writes the location profile into the files of its application and keeps the profile's
 * attributes for the card being built.
 */
public final class ProfileFileBuilder {
    public static final ProfileFileBuilder INSTANCE = new ProfileFileBuilder();

    public String iccid;
    public int priority;
    public String name;
    public OctetString data;
    public String operatorName;
    public String notes;

    public static ProfileFileBuilder getInstance() {
        return INSTANCE;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The profile data, with the ICCID it belongs to.
     */
    public void setData(OctetString data, String iccid) {
        this.data = data;
        this.iccid = iccid;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Text as stored on the card: ASCII bytes where it fits, else 0x80 and UCS2.
     */
    public OctetString toOctetString(String text) {
        return StringOctets.encodeString(text);
    }

    /**
     * One record per value, strings encoded by toOctetString, and at least minRecords records;
     * the extra ones are empty and read as FF.
     */
    public void addFiles(FileNode file, Collection<?> values, int minRecords) {
        List<OctetString> records = new ArrayList<>();
        for (Object value : values) {
            records.add(value instanceof OctetString ? (OctetString) value : toOctetString(value.toString()));
        }
        while (records.size() < minRecords) {
            records.add(OctetString.EMPTY);
        }
        file.setRecords(records.toArray(new OctetString[0]));
    }

    public void addRecords(FileNode file, List<String> values, int minRecords) {
        addFiles(file, values, minRecords);
    }

    /**
     * Turns a profile record into the IMSI it starts with, coded as in EF IMSI (3GPP TS 31.102):
     * length byte, then the digits in swapped nibbles behind the parity nibble, padded with F.
     */
    public static final class Converter implements Function<String, OctetString> {
        public final ProfileFileBuilder builder;

        public Converter(ProfileFileBuilder builder) {
            this.builder = builder;
        }

        @Override
        public OctetString apply(String record) {
            String digits = record.replaceFirst("\\D.*$", "");
            // parity nibble: 9 for an odd count of digits, 1 for even
            String nibbles = ((digits.length() % 2 == 1) ? "9" : "1") + digits;
            if (nibbles.length() % 2 == 1) {
                nibbles += "F";
            }
            OctetString bcd = OctetString.fromHex(nibbles).swapNibbles();
            return OctetString.builder().addBytes((byte) bcd.length()).addOctets(bcd).build();
        }
    }
}
