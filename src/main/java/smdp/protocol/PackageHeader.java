/*
 * Models the header placed before each request and reply body, in two layouts chosen by the
 * version string. Version "01" is a fixed 11-byte header: version, 3-byte type, stage, 3-byte
 * request id, body type and a 2-byte body length. Any other version is a 1-byte version and a
 * 4-byte length, followed by a BER-encoded PackageHeaderV2 carrying type, stage, request id, host
 * and body size. encode builds these bytes from the fields and parse fills the fields from
 * received bytes, so the two must agree on offsets and formats.
 */
package smdp.protocol;

import androidx.annotation.NonNull;

import com.beanit.asn1bean.ber.types.string.BerUTF8String;
import com.belvario.asn1bean.bip.Int16;
import com.belvario.asn1bean.bip.Int64;
import com.belvario.asn1bean.bip.Int8;
import com.belvario.asn1bean.bip.PackageHeaderV2;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import esim.encoding.OctetString;

public class PackageHeader extends ProtocolMessage {
    public String version;
    /**
     * Used only by the BER layout: the byte length of the encoded header content that follows the
     * 5-byte prefix.
     */
    public int headerContentLength;
    /**
     * Six hex digits; setPkgType enforces the length, and encode writes it as three bytes in the
     * 01 layout.
     */
    public String pkgType = "";
    public int pkgStage;
    /**
     * Hex in the 01 layout but decimal in the BER layout, because getPayloadForLog parses it with
     * Long.parseLong.
     */
    public String requestId = "";
    public int bodyType;
    public int bodyLength;

    public String smdpHost = "";

    public PackageHeader(String version) {
        this(version, null);
    }

    public PackageHeader(String version, String pkgType) {
        this.version = version;
        // getSessionKey branches on version, so version must already be assigned here.
        this.requestId = getSessionKey();
        this.bodyType = 3;
        this.pkgType = pkgType;
    }

    /**
     * Big-endian, keeping only the low capacity bytes: intToBytes(300, 2) gives {0x01, 0x2C},
     * while intToBytes(300, 1) drops the high byte and gives {0x2C}.
     */
    public static byte[] intToBytes(int value, int capacity) {
        byte[] data = new byte[capacity];
        for (int i = 0; i < capacity; i++) {
            data[(capacity - 1) - i] = (byte) ((value >> (i * 8)) & 255);
        }
        return data;
    }

    public static PackageHeader parse(String version, OctetString bytes) {
        // Only the minimum for the layout is checked (11 bytes for 01, 5 otherwise), so a
        // truncated BER header surfaces only when decoding.
        Preconditions.checkArgument(bytes != null && bytes.length() >= headerLength(version));
        PackageHeader pkgHeader = new PackageHeader(version);
        if ("01".equals(version)) {
            pkgHeader.version = bytes.slice(0, 1).toPlainHex();
            Preconditions.checkArgument(pkgHeader.version.equals(version));
            pkgHeader.pkgType = bytes.slice(1, 4).toPlainHex();
            pkgHeader.pkgStage = hexToInt(bytes.slice(4, 5).toPlainHex());
            // Only stage 3 is accepted in a 01-layout reply; any other stage throws
            // IllegalArgumentException.
            Preconditions.checkArgument(pkgHeader.pkgStage == 3);
            pkgHeader.requestId = bytes.slice(5, 8).toPlainHex();
            pkgHeader.bodyType = hexToInt(bytes.slice(8, 9).toPlainHex());
            // Bytes 9 and 10 are read as an unsigned big-endian value, e.g. 01 2C gives 300.
            pkgHeader.bodyLength = hexToInt(bytes.slice(9, 11).toPlainHex());
        } else {
            pkgHeader.version = bytes.slice(0, 1).toPlainHex();
            Preconditions.checkArgument(pkgHeader.version.equals(version));
            // Eight hex digits go through Integer.parseInt, so lengths of 0x80000000 and above
            // throw NumberFormatException.
            pkgHeader.headerContentLength = hexToInt(bytes.slice(1, 5).toPlainHex());
            // Everything after the prefix, body included, is passed to the decoder, which reads
            // the header element from the start of the stream.
            HeaderContent headerContent = new HeaderContent(bytes.dropFirst(5).toByteArray());
            PackageHeaderV2 decodeHeaderContent = headerContent.decodeAs(PackageHeaderV2.class);
            // If decoding fails, the header keeps its constructor values: pkgType null, stage 0, a
            // freshly generated requestId, an empty host and bodyLength 0.
            if (decodeHeaderContent != null) {
                // Formats the numeric type back to six uppercase hex digits, e.g. 0x1A2B becomes
                // "001A2B", matching setPkgType and the 01 layout.
                pkgHeader.pkgType = String.format(Locale.ROOT, "%06X", decodeHeaderContent.getPackageType().intValue());
                pkgHeader.pkgStage = decodeHeaderContent.getPackageStage().intValue();
                pkgHeader.requestId = decodeHeaderContent.getRequestId().toString();
                pkgHeader.smdpHost = decodeHeaderContent.getSmdpHost().toString();
                pkgHeader.bodyLength = decodeHeaderContent.getBodySize().intValue();
            }
        }
        return pkgHeader;
    }

    // Version 01 has a fixed 11-byte header; other versions start with a 5-byte prefix
    public static int headerLength(String version) {
        return "01".equals(version) ? 11 : 5;
    }

    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    public final String getSessionKey() {
        if ("01".equals(version)) {
            // Six uppercase hex characters from a random UUID, which encode turns into the three
            // request-id bytes.
            return UUID.randomUUID().toString().replace("-", "").substring(0, 6).toUpperCase(Locale.CHINA);
        } else {
            Random random = new Random();
            // nextInt(89999) + 10000 yields 10000 to 99998, always five digits. Appended to a
            // 13-digit millisecond clock, this gives an 18-digit decimal id that still fits
            // Long.parseLong.
            int number = random.nextInt(89999) + 10000;
            return String.valueOf(System.currentTimeMillis()) + number;
        }
    }

    public int getBodyLength() {
        return bodyLength;
    }

    /**
     * Builds the BER header content from the current fields. It re-parses pkgType as hex and
     * requestId as a long, so the header must be in the BER layout's formats before this is
     * called.
     */
    public HeaderContent getPayloadForLog() {
        PackageHeaderV2 headerContent = new PackageHeaderV2();
        headerContent.setPackageType(new Int16(hexToInt(this.pkgType)));
        headerContent.setPackageStage(new Int8(this.pkgStage));
        headerContent.setRequestId(new Int64(Long.parseLong(this.requestId)));
        headerContent.setSmdpHost(new BerUTF8String(smdpHost));
        headerContent.setBodySize(new Int16(this.bodyLength));
        return HeaderContent.encodeBer(headerContent);
    }

    /**
     * Response2 adds this to the prefix length to find where the body starts.
     */
    public int getHeaderContentLength() {
        return headerContentLength;
    }

    public void setBodyLength(int bodyLength) {
        this.bodyLength = bodyLength;
    }

    public void setHeaderContentLength(int headerContentLength) {
        this.headerContentLength = headerContentLength;
    }

    public void setPkgStage(int pkgStage) {
        this.pkgStage = pkgStage;
    }

    public void setPkgType(String pkgType) {
        // Exactly six characters are needed because the 01 layout writes the type as three hex
        // bytes.
        Preconditions.checkArgument(pkgType != null && pkgType.length() == 6);
        this.pkgType = pkgType;
    }

    public void setSmdpHost(String smdpHost) {
        this.smdpHost = smdpHost;
    }

    public byte[] toBytes2() {
        return encode().toByteArray();
    }

    public OctetString encode() {
        if ("01".equals(version)) {
            // The order of fields here must mirror the offsets that parse reads.
            return OctetString.builder().addHex(version)
                    .addHex(pkgType)
                    .addBytes(intToBytes(pkgStage, 1))
                    .addHex(requestId)
                    .addBytes(intToBytes(bodyType, 1))
                    .addBytes(intToBytes(bodyLength, 2))
                    .build();
        } else {
            // headerContentLength is written as stored, so it must already equal the length of the
            // content encoded next; Request sets it only for type "21".
            return OctetString.builder().addHex(version)
                    .addBytes(intToBytes(headerContentLength, 4))
                    .addBytes(getPayloadForLog().getContent())
                    .build();
        }
    }

    public String getVersion() {
        return version;
    }

    @NonNull
    @Override
    public String toString() {
        if ("01".equals(version)) {
            return "Header{" +
                    "version=" + version +
                    ", pkgType=" + pkgType +
                    ", pkgStage=" + pkgStage +
                    ", requestId=" + requestId +
                    ", bodyType=" + bodyType +
                    ", bodyLength=" + bodyLength +
                    '}';
        } else {
            return "Header{" +
                    "version=" + version +
                    ", headerContentLength=" + headerContentLength +
                    ", pkgType=" + pkgType +
                    ", pkgStage=" + pkgStage +
                    ", requestId=" + requestId +
                    ", smdpHost=" + smdpHost +
                    ", bodyLength=" + bodyLength +
                    '}';
        }

    }
}
