/*
 * Checks MoneyFormatter on amounts in cents: formatCents groups thousands with commas and drops a
 * zero fraction, and formatAmount can leave out commas and still force two decimals.
 */
package com.netease.cbg.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoneyFormatterTest {

    @Test
    public void centsShowAsGroupedYuanWithFenOnlyWhenPresent() {
        assertEquals("1,234,567.89", MoneyFormatter.formatCents(123456789));
        // 100000 cents is a whole 1000, so no decimals appear; 5 cents shows as 0.05.
        assertEquals("1,000", MoneyFormatter.formatCents(100000));
        assertEquals("0.05", MoneyFormatter.formatCents(5));
    }

    @Test
    public void amountWithoutCommaCanForceZeroDecimals() {
        // With the third flag true, the whole amount 100000 shows as 1000.00; with it false,
        // 123450 still shows 1234.50 because its fraction is not zero.
        assertEquals("1000.00", MoneyFormatter.formatAmount(100000, false, true));
        assertEquals("1234.50", MoneyFormatter.formatAmount(123450, false, false));
    }
}
