package app.apdu;

import esim.encoding.OctetString;

/**
 * Process-wide holder of card file contents; fields start empty and setters ignore null, so a
 * value can be replaced but never cleared.
 */
public class ProfileFileCache {
    public static OctetString imsi = OctetString.EMPTY;
    public static OctetString msisdn = OctetString.EMPTY;
    public static OctetString rawFile = OctetString.EMPTY;
    public static OctetString spnFile = OctetString.EMPTY;
    public static OctetString pinFile = OctetString.EMPTY;
    public static OctetString adminFile = OctetString.EMPTY;

    public static void setAdminFile(OctetString value) {
        if (value == null) {
            return;
        }
        adminFile = value;
    }

    public static void setImsi(OctetString value) {
        if (value == null) {
            return;
        }
        imsi = value;
    }

    public static void setMsisdn(OctetString value) {
        if (value == null) {
            return;
        }
        msisdn = value;
    }

    public static void setSpnFile(OctetString value) {
        if (value == null) {
            return;
        }
        spnFile = value;
    }

    public static void setRawFile(OctetString value) {
        if (value == null) {
            return;
        }
        rawFile = value;
    }

    public static void setPinFile(OctetString value) {
        if (value == null) {
            return;
        }
        // Only the first byte is kept; getPinRetries reads it as the retry count, or -1 while
        // unset.
        if (value.length() > 1) {
           pinFile = value.slice(0, 1);
        } else {
            pinFile = value;
        }
    }

    public static int getPinRetries() {
        return pinFile.isEmpty() ? -1 : (int) pinFile.toLong();
    }

    public static String getFileId() {
        if (rawFile.isEmpty()) {
            return null;
        }
        OctetString id;
        // Two-byte ids are used as is; for four-byte ids a trailing F nibble is moved to the
        // front, e.g. hex 1234567F becomes 01234567. Other lengths give null.
        if (rawFile.length() == 2) {
            id = rawFile;
        } else if (rawFile.length() == 4) {
            // a trailing 'F' nibble is padding; move it to the front as '0'.
            String hex = rawFile.toPlainHex();
            int lastIndex = hex.length() - 1;
            if ('F' == hex.charAt(lastIndex)) {
                hex = String.format("0%s", hex.substring(0, lastIndex));
            }
            id = OctetString.fromHex(hex);
        } else {
            return null;
        }
        // Returned as the decimal value of the id, so leading zero bytes do not appear.
        return String.valueOf(id.toLong());
    }

    public static String getMsisdn() {
        return msisdn.isEmpty() ? null : String.valueOf(msisdn.toLong());
    }

    public static String getMccMnc() {
        String result = null;
        if (!imsi.isEmpty()) {
            // After the nibble swap the digits read in order; character 3 is dropped, e.g.
            // 0123456789 gives 012456789. Hex shorter than four characters throws here.
            String imsiString = imsi.swapNibbles().toPlainHex();
            result = imsiString.substring(0, 3) + imsiString.substring(4);
        }
        return result;
    }
}
