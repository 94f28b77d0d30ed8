/*
 * Checks that the two ValidateHandler classes, the imported tools one and the fully qualified
 * utils one, give the same results for date, number, mail and phone checks and for date
 * arithmetic. Each assertion calls one class or the other with the same kinds of input. The only
 * shared state is the default locale, which is set to France once before any test runs. Some
 * expected dates are computed from today, so those assertions hold relative to the day of the run.
 */
package com.zentanix;

import static org.junit.jupiter.api.Assertions.*;

import com.zentanix.tools.ValidateHandler;

import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Validation et arithmetique de dates des deux ValidateHandler. */
class ValidationTest
{
    @BeforeAll
    static void locale()
    {
        // Locale.setDefault changes the default for the whole JVM, so other test classes later in
        // the same run also see France.
        Locale.setDefault(Locale.FRANCE);
    }

    @Test
    void formesDeDates()
    {
        assertTrue(ValidateHandler.isDate("05/03/24", false));
        assertTrue(com.zentanix.utils.ValidateHandler.isDate("  ", true));
        // A single-digit day or month and a mixed separator are both rejected, so the accepted
        // short shape is two-digit day and month with slashes.
        assertFalse(ValidateHandler.isDate("5/3/2024", false));
        assertFalse(ValidateHandler.isDate("05-03/24", false));
        assertFalse(com.zentanix.utils.ValidateHandler.isDate("aa/bb/cc", false));
        // La limite est aujourd'hui plus trois mois.
        String dansDeuxMois = ValidateHandler.datexM(ValidateHandler.today(), 2);
        String dansUnAn = ValidateHandler.datexM(ValidateHandler.today(), 12);
        assertTrue(ValidateHandler.isDate(dansDeuxMois));
        assertFalse(com.zentanix.utils.ValidateHandler.isDate(dansUnAn));
        // With the flag false, the same date a year ahead passes, so the three-month limit rejects
        // it only in the one-argument form.
        assertTrue(com.zentanix.utils.ValidateHandler.isDate(dansUnAn, false));

        // 2024 is a leap year, so 29/02 passes and 30/02 fails. Trailing characters after a valid
        // date also fail, and null gives false rather than an exception.
        assertTrue(ValidateHandler.isDate("29/02/2024", "dd/MM/yyyy"));
        assertFalse(com.zentanix.utils.ValidateHandler.isDate("30/02/2024", "dd/MM/yyyy"));
        assertFalse(ValidateHandler.isDate("01/02/2013x", "dd/MM/yyyy"));
        assertFalse(com.zentanix.utils.ValidateHandler.isDate(null, "dd/MM/yyyy"));

        assertTrue(ValidateHandler.isDateSepMMAA("12/24"));
        assertFalse(com.zentanix.utils.ValidateHandler.isDateSepMMAA("13/24"));
        assertFalse(ValidateHandler.isDateSepMMAA("12-24"));
        assertFalse(com.zentanix.utils.ValidateHandler.isDateSepMMAA(""));
        // Both parts are checked: 55 before the slash fails, and a two-digit year fails where four
        // digits are expected.
        assertTrue(com.zentanix.utils.ValidateHandler.isDateSepSSAAAA("08/2013"));
        assertFalse(ValidateHandler.isDateSepSSAAAA("55/2013"));
        assertFalse(com.zentanix.utils.ValidateHandler.isDateSepSSAAAA("08/13"));

        // 1981 passes while 1980 and 2100 fail, so the accepted years lie strictly between those
        // two bounds.
        assertTrue(ValidateHandler.isYear("1981"));
        assertFalse(com.zentanix.utils.ValidateHandler.isYear("1980"));
        assertFalse(ValidateHandler.isYear("2100"));
        assertFalse(ValidateHandler.isYear("abc"));
    }

    @Test
    void nombres()
    {
        assertTrue(ValidateHandler.isFloat("3.5"));
        assertTrue(com.zentanix.utils.ValidateHandler.isFloat(""));
        // A comma fails even under the French locale, so only a dot is taken as the decimal point.
        assertFalse(ValidateHandler.isFloat("3,5"));
        // The two numbers bound the integer and decimal digit counts. With (3, 1), 1234.5 has one
        // integer digit too many; with (3, 2), 12.345 has one decimal too many. Null passes in
        // both classes.
        assertTrue(ValidateHandler.isFloat("123.4", 3, 1));
        assertFalse(com.zentanix.utils.ValidateHandler.isFloat("1234.5", 3, 1));
        assertFalse(ValidateHandler.isFloat("12.345", 3, 2));
        assertTrue(ValidateHandler.isFloat(null, 3, 2));
        assertTrue(com.zentanix.utils.ValidateHandler.isFloat(null, 3, 2));
        // isNull compares by value: 0.00 counts as zero whatever its scale, while 0.01 does not.
        assertTrue(com.zentanix.utils.ValidateHandler.isNull(new java.math.BigDecimal("0.00")));
        assertTrue(ValidateHandler.isNull(new java.math.BigDecimal("0.00")));
        assertFalse(ValidateHandler.isNull(new java.math.BigDecimal("0.01")));
        assertTrue(ValidateHandler.isFloat52("12345.12"));
        assertFalse(com.zentanix.utils.ValidateHandler.isFloat52("123456.1"));
        assertTrue(ValidateHandler.isFloat83("12345678.123"));
        assertFalse(ValidateHandler.isFloat83("1.1234"));
        assertTrue(com.zentanix.utils.ValidateHandler.isFloat132("1234567890123.12"));
        assertFalse(ValidateHandler.isFloat112("123456789012.1"));
        assertTrue(ValidateHandler.isInteger(""));
        assertTrue(com.zentanix.utils.ValidateHandler.isInteger("-12"));
        assertFalse(ValidateHandler.isInteger("1.5"));
        // Half rounds up at two decimals, so 1.235 gives 1.24. A value such as 2.5, which already
        // has fewer decimals, comes back unchanged.
        assertEquals(1.24f, ValidateHandler.Arrondi2(1.235f));
        assertEquals(1.24f, com.zentanix.utils.ValidateHandler.Arrondi2(1.235f));
        assertEquals(2.5f, com.zentanix.utils.ValidateHandler.Arrondi2(2.5f));
    }

    @Test
    void comparaisonsDeDates()
    {
        // One call may mix dd/MM/yy and yyyy-MM-dd. With the last flag true, equal dates pass;
        // with it false, they fail.
        assertTrue(ValidateHandler.isDate1InfDate2("01/03/24", "2024-03-02", false));
        assertTrue(com.zentanix.utils.ValidateHandler.isDate1InfDate2("05/03/24", "05/03/24", true));
        assertFalse(ValidateHandler.isDate1InfDate2("05/03/24", "05/03/24", false));
        // Pivot a 60 : 61 est en 1961, 60 en 2060.
        assertTrue(ValidateHandler.isDate1InfDate2("05/03/61", "05/03/60", false));
        // A null first date fails, but a blank first date or an empty or null second date passes.
        assertFalse(com.zentanix.utils.ValidateHandler.isDate1InfDate2(null, "05/03/24", true));
        assertTrue(ValidateHandler.isDate1InfDate2(" ", null, true));
        assertTrue(ValidateHandler.isDate1InfDate2("05/03/24", "", false));

        // The comparison is strict. A null first date passes, while a null second date fails.
        assertTrue(ValidateHandler.isDate1SupDate2("06/03/24", "2024-03-05"));
        assertFalse(com.zentanix.utils.ValidateHandler.isDate1SupDate2("05/03/24", "05/03/24"));
        assertTrue(ValidateHandler.isDate1SupDate2(null, "05/03/24"));
        assertFalse(com.zentanix.utils.ValidateHandler.isDate1SupDate2("05/03/24", null));

        // Timestamps follow the same rules as dates: the two forms may be mixed, and the flag
        // decides whether equal instants pass.
        assertTrue(ValidateHandler.isTimeStamp1InfTimeStamp2("05/03/24 10:00:00", "2024-03-05 10:00:01", false));
        assertTrue(com.zentanix.utils.ValidateHandler.isTimeStamp1InfTimeStamp2("2024-03-05 10:00:00", "05/03/24 10:00:00", true));
        assertFalse(ValidateHandler.isTimeStamp1InfTimeStamp2("2024-03-05 10:00:00", "2024-03-05 10:00:00", false));
    }

    @Test
    void arithmetiqueDeDates()
    {
        // The last day of the given month comes back as dd/MM/yy, so February 2024 gives 29 and
        // February 2023 gives 28. The utils class also accepts the month and year without a slash.
        assertEquals("29/02/24", ValidateHandler.nbJoursMois("02/24"));
        assertEquals("28/02/23", com.zentanix.utils.ValidateHandler.nbJoursMois("0223"));
        assertEquals("31/01/99", ValidateHandler.nbJoursMois("01/99"));
        assertEquals("30/04/24", com.zentanix.utils.ValidateHandler.nbJoursMois("04/24"));
        // The utils class gives unaccented month names, while the tools class keeps the accent.
        // Month 13 gives an empty string.
        assertEquals("Aout", com.zentanix.utils.ValidateHandler.translateMonth("08/24"));
        assertEquals("Decembre", com.zentanix.utils.ValidateHandler.translateMonth("1224"));
        assertEquals("Août", ValidateHandler.translateMonth("08/24"));
        assertEquals("", ValidateHandler.translateMonth("13/24"));

        // One day back crosses both a leap February and a year end. Results always come back as
        // dd/MM/yy, even for ISO input.
        assertEquals("29/02/24", ValidateHandler.dateMoinsUnJ("01/03/24"));
        assertEquals("31/12/80", com.zentanix.utils.ValidateHandler.dateMoinsUnJ("1981-01-01"));
        // One month back from the 31st is clamped to the last day of the shorter month, so
        // 31/03/24 gives 29/02/24.
        assertEquals("29/02/24", ValidateHandler.dateMoinsUnM("31/03/24"));
        assertEquals("31/12/23", com.zentanix.utils.ValidateHandler.dateMoinsUnM("31/01/24"));
        assertEquals("05/06/24", ValidateHandler.datexM("05/03/24", 3));
        assertEquals("05/01/81", com.zentanix.utils.ValidateHandler.datexM("05/03/81", -2));
        // An empty date gives an empty result instead of an error.
        assertEquals("", ValidateHandler.datexM("", 3));
        // Adding two days to 28/02/24 passes through 29/02 and lands on 01/03/24.
        assertEquals("01/03/24", com.zentanix.utils.ValidateHandler.datexJ("28/02/24", 2));
        assertEquals("10/03/24", ValidateHandler.datexJ("2024-03-05", 5));
        assertEquals("05/03/24", ValidateHandler.dateJJMMAA("2024-03-05"));
        // A string too short to be a full ISO date gives an empty result.
        assertEquals("", com.zentanix.utils.ValidateHandler.dateJJMMAA("2024"));
    }

    @Test
    void joursUtilises()
    {
        // Both ends are counted: from the 5th to the 20th is 15 days apart, and the result is 16.
        assertEquals(16, ValidateHandler.nbJours("05/03/24", "20/03/24"));
        assertEquals(16, com.zentanix.utils.ValidateHandler.nbJours("05/03/24", "20/03/24"));
        // Periode du mois entiere, affectation sans fin : 31 compte pour 30.
        assertEquals("30", ValidateHandler.nbJourUtilisation("01/03/24", "31/03/24", "01/01/24", "", null));
        // February 2024 has 29 days yet also gives 30. An empty string and null both stand for an
        // assignment with no end.
        assertEquals("30", com.zentanix.utils.ValidateHandler.nbJourUtilisation("01/02/24", "29/02/24", "01/01/24", null, null));
        // Affectation commencee le 10 et finie le 20.
        assertEquals("11", ValidateHandler.nbJourUtilisation("01/03/24", "31/03/24", "10/03/24", "20/03/24", null));
        assertEquals("11", com.zentanix.utils.ValidateHandler.nbJourUtilisation("01/03/24", "31/03/24", "10/03/24", "20/03/24", null));
        // Cession le 15 : la fin est ramenee a la cession.
        assertEquals("15", ValidateHandler.nbJourUtilisation("01/03/24", "31/03/24", "01/01/24", "", "15/03/24"));
        assertEquals("15", com.zentanix.utils.ValidateHandler.nbJourUtilisation("01/03/24", "31/03/24", "01/01/24", "", "15/03/24"));
    }

    @Test
    void mailsEtTelephones()
    {
        // A domain without a dot fails. In these cases the ending fr passes and museum fails.
        assertTrue(ValidateHandler.isAdresseMail("jean.dupont@corp.example.fr"));
        assertFalse(com.zentanix.utils.ValidateHandler.isAdresseMail("jean@corp"));
        assertFalse(com.zentanix.utils.ValidateHandler.isAdresseMail("jean@corp.museum"));
        assertFalse(ValidateHandler.isAdresseMail(""));
        // Digits separated by spaces, dots, dashes or underscores pass. A letter fails, and so
        // does a string of blanks only.
        assertTrue(ValidateHandler.isTelephone("01 23.45-67_89"));
        assertFalse(ValidateHandler.isTelephone("01 23 A"));
        assertFalse(ValidateHandler.isTelephone("  "));
    }
}
