/*
 * Checks the date helpers that exist twice, under tools and under utils, by calling both
 * TimeHandler and both DateUtils versions on the same conversions. These cover format changes
 * between yyyyMMdd, dd/MM/yy and ISO text, two-digit year expansion, SQL dates and timestamps, GMT
 * offsets, the split-date round trip and month and day arithmetic. The default time zone is set to
 * Europe/Paris once before all tests, because the expected offsets and day counts depend on it.
 */
package com.zentanix;

import static org.junit.jupiter.api.Assertions.*;

import com.zentanix.tools.SplittedDate;
import com.zentanix.utils.Bean.BeanDateDecoupee;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Dates et heures : TimeHandler, DateUtils, et l'aller-retour Calendar / date decoupee. */
class DatesTest
{
    @BeforeAll
    static void zone()
    {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
    }

    @Test
    void conversionsDeFormats() throws Exception
    {
        assertEquals("05/03/24", com.zentanix.tools.TimeHandler.convAAAAMMJJenSepJJMMAA("20240305"));
        // Text of all zeros or of the wrong length gives null instead of an exception.
        assertNull(com.zentanix.utils.TimeHandler.convAAAAMMJJenSepJJMMAA("00000000"));
        assertNull(com.zentanix.tools.TimeHandler.convAAAAMMJJenSepJJMMAA("2024"));
        // Two-digit years pivot between 80 and 81: 81 becomes 1981 and 80 becomes 2080.
        assertEquals("19810315", com.zentanix.tools.TimeHandler.convSepJJMMAAenAAAAMMJJ("15/03/81"));
        assertEquals("20800315", com.zentanix.utils.TimeHandler.convSepJJMMAAenAAAAMMJJ("15/03/80"));
        assertEquals(1981, com.zentanix.tools.TimeHandler.getAnneeComplete("81"));
        assertEquals(2080, com.zentanix.utils.TimeHandler.getAnneeComplete(80));
        // Year text of three digits gives 0.
        assertEquals(0, com.zentanix.tools.TimeHandler.getAnneeComplete("123"));
        // MM/yy becomes yyyyMM as an int, so 03/24 gives 202403. Empty text gives 0.
        assertEquals(202403, com.zentanix.tools.TimeHandler.getAAAAMM("03/24"));
        assertEquals(199912, com.zentanix.utils.TimeHandler.getAAAAMM("12/99"));
        assertEquals(0, com.zentanix.tools.TimeHandler.getAAAAMM(""));
        assertEquals(20090901, com.zentanix.tools.TimeHandler.getAAAAMMJJ("01/09/09"));
        // Text that is not numeric throws instead of returning 0.
        assertThrows(Exception.class, () -> com.zentanix.utils.TimeHandler.getAAAAMMJJ("xx/yy/zz"));
        // 11/23 to 02/24 counts December, January and February, which makes 3.
        assertEquals(3, com.zentanix.tools.TimeHandler.getNbMois("11/23", "02/24"));
        // The argument is minutes and the fraction is dropped: 125.9 gives 02h05. Hours are not
        // wrapped at 24, so 1500 gives 25h00.
        assertEquals("02h05", com.zentanix.tools.TimeHandler.getHours(125.9));
        assertEquals("25h00", com.zentanix.utils.TimeHandler.getHours(1500));
        // ISO text is rewritten as dd/MM/yy, and text already in dd/MM/yy passes through.
        assertEquals("05/03/24", com.zentanix.tools.TimeHandler.convDate("2024-03-05"));
        assertEquals("05/03/81", com.zentanix.utils.TimeHandler.convDate("05/03/81"));
        // Empty text gives 00, and a single digit gets a leading zero.
        assertEquals("00", com.zentanix.tools.TimeHandler.getStringDateSur2(""));
        assertEquals("07", com.zentanix.utils.TimeHandler.getStringDateSur2("7"));
        assertEquals("-5", com.zentanix.tools.TimeHandler.convertIntToString(-5));
    }

    @Test
    void datesSqlEtTimestamps() throws Exception
    {
        // dd/MM/yy text becomes a java.sql.Date at local midnight, the same in both helper
        // classes.
        assertEquals(java.sql.Date.valueOf("2024-03-05"), com.zentanix.tools.TimeHandler.getDateSQLFromString("05/03/24"));
        assertEquals(java.sql.Date.valueOf("2024-03-05"), com.zentanix.utils.TimeHandler.getDateSQLFromString("05/03/24"));
        assertEquals(java.sql.Timestamp.valueOf("2024-03-05 09:30:15"),
                com.zentanix.tools.TimeHandler.getTimestampSQL(2024, 3, 5, 9, 30, 15));
        // The text is parsed with the given pattern and rewritten as yyyyMMddHHmmss. Text that
        // does not parse is returned unchanged, and empty text gives null.
        assertEquals("20240305093015",
                com.zentanix.tools.TimeHandler.getTimestampAsStringForQuery("05/03/2024 09:30:15", "dd/MM/yyyy HH:mm:ss"));
        assertEquals("xyz", com.zentanix.utils.TimeHandler.getTimestampAsStringForQuery("xyz", "yyyyMMddHHmmss"));
        assertNull(com.zentanix.tools.TimeHandler.getTimestampAsStringForQuery("", "yyyy"));
        Calendar cal = com.zentanix.utils.TimeHandler.getCalendarFromString("05/03/2024", "dd/MM/yyyy");
        assertEquals("2024-03-05", com.zentanix.tools.TimeHandler.formatCalendar(cal, "yyyy-MM-dd"));
        assertEquals("2024-03-05", com.zentanix.utils.TimeHandler.formatDate(cal.getTime(), "yyyy-MM-dd"));
        // The underscore is replaced in turn by S, A, M, J, H and N. Each column is weighted by a
        // power of 100, so century, year, month, day, hour and minute pack into one number.
        assertEquals(" OPSOP * 10000000000 + OPAOP * 100000000 + OPMOP * 1000000 + OPJOP * 10000 + OPHOP * 100 + OPNOP ",
                com.zentanix.tools.TimeHandler.constructDateMultiChamps("OP_OP"));
        assertTrue(com.zentanix.utils.TimeHandler.constructDateMultiChamps("OP_MIN").endsWith(" OPNMIM "));
    }

    @Test
    void heureGmtEtHeureLocale()
    {
        // Le decalage est celui de la date convertie : +1 h en hiver, +2 h en ete, quelle que soit la date du jour.
        assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 15, 11, 0).getTime(), com.zentanix.tools.TimeHandler
                .getCalGMTAsLocale(new GregorianCalendar(2024, Calendar.JANUARY, 15, 10, 0)).getTime());
        assertEquals(new GregorianCalendar(2024, Calendar.JULY, 15, 12, 0).getTime(), com.zentanix.tools.TimeHandler
                .getCalGMTAsLocale(new GregorianCalendar(2024, Calendar.JULY, 15, 10, 0)).getTime());
        // getCalLocaleAsGMT subtracts the offset of the date it converts, which makes it the
        // inverse of getCalGMTAsLocale.
        assertEquals(new GregorianCalendar(2024, Calendar.JULY, 15, 10, 0).getTime(), com.zentanix.utils.TimeHandler
                .getCalLocaleAsGMT(new GregorianCalendar(2024, Calendar.JULY, 15, 12, 0)).getTime());
        assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 15, 10, 0).getTime(), com.zentanix.utils.TimeHandler
                .getCalLocaleAsGMT(new GregorianCalendar(2024, Calendar.JANUARY, 15, 11, 0)).getTime());
    }

    @Test
    void allerRetourDateDecoupee()
    {
        Calendar cal = new GregorianCalendar(2024, Calendar.MARCH, 5, 9, 7, 42);
        // Each field becomes a two-digit string, and 2024 is split into century 20 and year 24.
        SplittedDate dec = com.zentanix.tools.TimeHandler.getDateDecoupeeFromCalendar(cal);
        assertEquals("20", dec.getSiecle());
        assertEquals("24", dec.getAnnee());
        assertEquals("03", dec.getMois());
        assertEquals("05", dec.getJour());
        assertEquals("09", dec.getHeure());
        assertEquals("07", dec.getMinute());
        assertEquals("42", dec.getSeconde());
        Calendar retour = com.zentanix.tools.TimeHandler.getCalendarFromDateDecoupee(dec);
        // Les secondes sont perdues au retour.
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5, 9, 7, 0).getTime(), retour.getTime());

        // The utils version gives a BeanDateDecoupee with the same two-digit fields, and it also
        // drops the seconds on the way back.
        BeanDateDecoupee bean = com.zentanix.utils.TimeHandler.getDateDecoupeeFromCalendar(cal);
        assertEquals("2024030509", bean.getSiecle() + bean.getAnnee() + bean.getMois() + bean.getJour() + bean.getHeure());
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5, 9, 7, 0).getTime(),
                com.zentanix.utils.TimeHandler.getCalendarFromDateDecoupee(bean).getTime());

        // A month that is not numeric makes the conversion back return null rather than throw.
        dec.setMois("xx");
        assertNull(com.zentanix.tools.TimeHandler.getCalendarFromDateDecoupee(dec));
    }

    @Test
    void ajoutDeMoisEtDeJours() throws Exception
    {
        // Adding a month to 31 January clamps to the last day of February, 28 in 2023. Both
        // dd/MM/yy and yyyy-MM-dd text are accepted.
        assertEquals("28/02/23", com.zentanix.tools.DateUtils.addXMToDate("31/01/23", 1));
        assertEquals("28/02/23", com.zentanix.utils.DateUtils.addXMToDate("2023-01-31", 1));
        assertEquals("01/01/24", com.zentanix.tools.DateUtils.addXJToDate("31/12/23", 1));
        assertEquals("31/12/23", com.zentanix.utils.DateUtils.addXJToDate("01/01/24", -1));
        // Text that does not parse, and null, give an empty string.
        assertEquals("", com.zentanix.utils.DateUtils.addXMToDate("n'importe", 1));
        assertEquals("", com.zentanix.tools.DateUtils.addXJToDate((String) null, 1));

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = f.parse("2024-01-15");
        Date d2 = f.parse("2024-03-15");
        // 15 January to 15 March 2024 is 16 + 29 + 15 = 60 days, with the leap day counted.
        assertEquals(Integer.valueOf(60), com.zentanix.tools.DateUtils.getNbJoursEntre2Dates(d1, d2));
        // Le passage a l'heure d'ete (31/03/2024) ne retire pas de jour.
        assertEquals(Integer.valueOf(31), com.zentanix.tools.DateUtils.getNbJoursEntre2Dates(
                com.zentanix.tools.DateUtils.getDateFromString("01/03/2024"), com.zentanix.tools.DateUtils.getDateFromString("01/04/2024")));
        // Between the same two dates there are two whole months.
        assertEquals(Integer.valueOf(2), com.zentanix.tools.DateUtils.getNbMoisEntre2Dates(d1, d2));
        assertEquals(f.parse("2024-02-15"), com.zentanix.tools.DateUtils.addXMToDate(d1, 1));
        assertEquals(f.parse("2024-01-20"), com.zentanix.tools.DateUtils.addXJToDate(d1, 5));
        // The one-argument form parses a dd/MM/yyyy string to local midnight.
        assertEquals(d1, com.zentanix.tools.DateUtils.getDateFromString("15/01/2024"));
        // An impossible day such as 32 gives null instead of rolling over into February.
        assertNull(com.zentanix.tools.DateUtils.getDateFromString("32/01/2024", "dd/MM/yyyy"));
        assertEquals("15/01/24", com.zentanix.tools.DateUtils.getStringFromDate(d1));
    }
}
