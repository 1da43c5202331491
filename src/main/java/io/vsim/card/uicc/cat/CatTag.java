package io.vsim.card.uicc.cat;

/**
 * BER-TLV and COMPREHENSION-TLV tags of the card application toolkit (ETSI TS 102 223), without
 * the comprehension-required bit.
 */
public enum CatTag {
    PROACTIVE_COMMAND_TAG(0xD0),
    EVENT_DOWNLOAD_TAG(0xD6),
    TIMER_EXPIRATION_TAG(0xD7),
    COMMAND_DETAILS_TAG(0x01),
    DEVICE_IDENTITY_TAG(0x02),
    RESULT_TAG(0x03),
    LOCATION_INFORMATION_TAG(0x13),
    IMEI_TAG(0x14),
    NETWORK_MEASUREMENT_TAG(0x16),
    EVENT_LIST_TAG(0x19),
    TIMER_IDENTIFIER_TAG(0x24),
    TIMER_VALUE_TAG(0x25),
    BEARER_DESCRIPTION_TAG(0x35),
    CHANNEL_DATA_TAG(0x36),
    CHANNEL_DATA_LENGTH_TAG(0x37),
    CHANNEL_STATUS_TAG(0x38),
    BUFFER_SIZE_TAG(0x39),
    INTERFACE_TRANSPORT_LEVEL_TAG(0x3C),
    OTHER_ADDRESS_TAG(0x3E),
    ACCESS_TECHNOLOGY_TAG(0x3F);

    public final int value;

    CatTag(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
