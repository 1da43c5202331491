package io.vsim.card.uicc.cat;

/**
 * Device identity byte (ETSI TS 102 223): the UICC, the terminal, or a BIP channel 0x21 to 0x27.
 */
public final class DeviceIdentify {
    public static final DeviceIdentify UICC = new DeviceIdentify((byte) 0x81);
    public static final DeviceIdentify TERMINAL = new DeviceIdentify((byte) 0x82);

    public final byte value;

    public DeviceIdentify(byte value) {
        this.value = value;
    }

    public static DeviceIdentify withChannel(byte channel) {
        return new DeviceIdentify((byte) (0x20 | (channel & 0x07)));
    }

    public byte val() {
        return value;
    }
}
