package com.belvario.asn1bean.bip;

import static org.junit.Assert.assertEquals;

import com.beanit.asn1bean.ber.ReverseByteArrayOutputStream;
import com.beanit.asn1bean.ber.types.string.BerUTF8String;

import esim.encoding.OctetString;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import com.beanit.asn1bean.ber.types.BerType;

/** The task parameters that the server sends in BER, as TaskBase.decodeParam reads them. */
public class ChangeProfileParamTest {

    private static String encode(BerType codec) throws IOException {
        ReverseByteArrayOutputStream out = new ReverseByteArrayOutputStream(64, true);
        codec.encode(out);
        return OctetString.of(out.getArray()).toString();
    }

    private static <T extends BerType> T decode(T codec, String hex) throws IOException {
        codec.decode(new ByteArrayInputStream(OctetString.fromHex(hex).toByteArray()));
        return codec;
    }

    @Test
    public void taskParamsRoundTrip() throws IOException {
        String change = "31 20 A0 03 02 01 02 A1 0E 30 0C 30 0A A0 03 0C 01 61 A1 03 0C 01 62"
                + " A2 04 0C 02 38 39 A3 03 0C 01 70";
        ChangeProfileParam param = decode(new ChangeProfileParam(), change);
        assertEquals(2, param.getChangeType().intValue());
        assertEquals("b", param.getApns().getApnItem().get(0).getMccMnc().toString());
        assertEquals("89", param.getClientIccid().toString());
        assertEquals(change, encode(param));

        DeleteTaskParam delete = new DeleteTaskParam();
        delete.setIccid(new BerUTF8String("89"));
        delete.setOrderStatus(new BerUTF8String("1"));
        String deleteHex = encode(delete);
        assertEquals("31 0B A0 04 0C 02 38 39 A1 03 0C 01 31", deleteHex);
        assertEquals("1", decode(new DeleteTaskParam(), deleteHex).getOrderStatus().toString());

        OrderItem order = new OrderItem();
        order.setOrderNo(new BerUTF8String("A1"));
        order.setVolumeUsage(new UInt32(4096));
        order.setOrderStatus(new BerUTF8String("2"));
        order.setMatchingId(new BerUTF8String("M"));
        OrderItem orderBack = decode(new OrderItem(), encode(order));
        assertEquals(4096, orderBack.getVolumeUsage().intValue());
        assertEquals("M", orderBack.getMatchingId().toString());

        PackageHeaderV2 header = new PackageHeaderV2();
        header.setPackageType(new Int16(0x21));
        header.setPackageStage(new Int8(1));
        header.setRequestId(new Int64(1_700_000_000_000_12345L));
        header.setSmdpHost(new BerUTF8String("smdp.example"));
        header.setBodySize(new Int16(300));
        PackageHeaderV2 headerBack = decode(new PackageHeaderV2(), encode(header));
        assertEquals(1_700_000_000_000_12345L, headerBack.getRequestId().longValue());
        assertEquals(300, headerBack.getBodySize().intValue());
        assertEquals("smdp.example", headerBack.getSmdpHost().toString());
    }
}
