/*
 * Formats amounts kept in fen as yuan text; nothing here parses text or rounds.
 */
package com.cyvaza.xuecheng.common.utils;

import java.math.BigDecimal;

/**
 * Money amounts: the backend sends them in fen (1/100 yuan).
 */
public final class MoneyUtils {

    private MoneyUtils() {
    }

    /**
     * Fen to yuan text without trailing zeros, e.g. 9900 -> "99", 9950 -> "99.5", 9955 -> "99.55".
     */
    public static String pennyToStringTrim(long penny) {
        // Worked values: 0 gives "0" and -5 gives "-0.05"; toPlainString stops 10000 from printing
        // as "1E+2" after stripping.
        return BigDecimal.valueOf(penny).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}
