package com.torleren.masterbase.lite.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MccUtilTest {

    @Test
    public void domesticNeedsNoForeignValidSlot() {
        MccUtil.setDomesticMcc(new HashSet<>(Arrays.asList("460", "461")));
        assertTrue(MccUtil.isDomestic("461"));
        assertFalse(MccUtil.isDomestic(""));
        assertTrue(MccUtil.isDomestic(new String[]{"460", "461"}));
        assertTrue(MccUtil.isDomestic(new String[]{"000", "460"}));
        assertFalse(MccUtil.isDomestic(new String[]{"460", "310"}));
        MccUtil.setDomesticMcc(new HashSet<>());
        assertFalse(MccUtil.isDomestic("460"));
    }

    @Test
    public void sameCountryAndValidity() {
        assertTrue(MccUtil.isMccInSameCountry("404", "405"));
        assertTrue(MccUtil.isMccInSameCountry("316", "310"));
        assertFalse(MccUtil.isMccInSameCountry("404", "310"));
        assertTrue(MccUtil.isValidMcc("460"));
        assertFalse(MccUtil.isValidMcc("000"));
        assertFalse(MccUtil.isValidMcc("46"));
        assertFalse(MccUtil.isValidMcc(null));
    }
}
