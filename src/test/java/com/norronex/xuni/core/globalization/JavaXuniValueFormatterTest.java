/*
 * Checks the locale-aware value formatter against US and German output for decimal, percent and
 * currency patterns, for long integers, and for Date and Calendar values, as well as for the
 * overload that also takes a data type.
 */
package com.norronex.xuni.core.globalization;

import static org.junit.Assert.assertEquals;

import com.norronex.xuni.core.DataType;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JavaXuniValueFormatterTest {

    @Test
    public void formatsNumbersPercentCurrencyAndDates() {
        IXuniValueFormatter us = new JavaXuniValueFormatter(Locale.US);
        assertEquals("1,234.50", us.format(1234.5, "#,##0.00"));
        // The percent pattern scales by 100, so 0.256 becomes 25.6.
        assertEquals("25.6%", us.format(0.256f, "0.0%"));
        assertEquals("$1,234.50", us.format(1234.5, "\u00a4#,##0.00"));
        // no format: whole number, rounded half-even
        assertEquals("2", us.format(2.5, null));
        // One more than 2^53, too large for a double to hold exactly, so the expected text shows
        // the long keeps its last digit.
        assertEquals("9007199254740993", us.format(9007199254740993L, "#"));
        // The same pattern in the German locale swaps the grouping and decimal separators.
        assertEquals("1.234,50", new JavaXuniValueFormatter(Locale.GERMANY).format(1234.5, "#,##0.00"));

        Calendar cal = new GregorianCalendar(2017, Calendar.MARCH, 5, 14, 30);
        assertEquals("2017-03-05 14:30", us.format(cal.getTime(), "yyyy-MM-dd HH:mm"));
        assertEquals("Mar 5, 2017", us.format(cal, "MMM d, yyyy"));
        assertEquals("03/05/2017", us.format(cal.getTime(), ""));

        assertEquals("7", us.format(7, "#", DataType.INTEGER));
        assertEquals("7.25", us.format(7.25, "#.##", DataType.DECIMAL));
        assertEquals("05.03.2017", us.format(cal.getTime(), "dd.MM.yyyy", DataType.DATE));
        // A STRING data type with a numeric value still formats the number by the pattern.
        assertEquals("3.5", us.format(3.5, "#.#", DataType.STRING));
        // values that are not numbers or dates, and null, give empty text
        assertEquals("", us.format("text", "#"));
        assertEquals("", us.format(null, "#", DataType.INTEGER));
    }
}
