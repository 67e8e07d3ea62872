package com.cyvaza.xuecheng.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Coupon amounts come in fen and show as yuan without trailing zeros; empty means null or "". */
public class MoneyUtilsTest {
    @Test
    public void fenShowAsYuanWithoutTrailingZeros() {
        assertEquals("99", MoneyUtils.pennyToStringTrim(9900));
        assertEquals("99.5", MoneyUtils.pennyToStringTrim(9950));
        assertEquals("0.05", MoneyUtils.pennyToStringTrim(5));
        assertEquals("0", MoneyUtils.pennyToStringTrim(0));
    }

    @Test
    public void emptyIsNullOrNoCharacters() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));
    }
}
