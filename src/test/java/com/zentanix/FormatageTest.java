/*
 * Checks the formatting helpers without any server. The com.zentanix.tools and com.zentanix.utils
 * copies of DataFormater and StringUtils are held to the same expectations, so a change to one
 * copy shows up when the two disagree. The helpers turn text into SQL literals, convert numbers
 * and scientific notation, pad or cut strings, remove accents and convert between dates and ISO
 * weeks. OutilsInterface adds two-digit numbers, status labels, padding, date stamps,
 * locale-formatted numbers, coordinates and member names. The default locale is set to France once
 * before any test, because decimal-comma parsing and getNumberSAP depend on it.
 */
package com.zentanix;

import static org.junit.jupiter.api.Assertions.*;

import com.zentanix.utils.OutilsInterface;

import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Litteraux SQL, formatage de texte, remplissage et helpers d'OutilsInterface sans serveur. */
class FormatageTest
{
    @BeforeAll
    static void locale()
    {
        // Locale.setDefault changes the whole JVM, so the French locale also stays in force for
        // test classes that run later in the same JVM.
        Locale.setDefault(Locale.FRANCE);
    }

    @Test
    void litterauxSqlDesDeuxFormaters()
    {
        // Non-blank text becomes a quoted literal and blank text becomes the word null. The
        // NotNull variant gives an empty quoted literal for null, and an embedded quote is
        // doubled.
        assertEquals("'abc'", com.zentanix.tools.DataFormater.toString("abc"));
        assertEquals("null", com.zentanix.tools.DataFormater.toString("  "));
        assertEquals("''", com.zentanix.utils.DataFormater.toStringNotNull(null));
        assertEquals("'l''eau'", com.zentanix.tools.DataFormater.toStringWithQuote("l'eau"));
        assertEquals("'l''eau'", com.zentanix.utils.DataFormater.toStringWithQuote("l'eau"));
        assertEquals("null", com.zentanix.utils.DataFormater.toStringWithQuote(""));
        // Numbers are emitted unquoted. A missing value gives the word null, and the NotNull
        // variants give 0 instead, including for non-numeric input.
        assertEquals("12", com.zentanix.tools.DataFormater.toInt("12"));
        assertEquals("null", com.zentanix.utils.DataFormater.toInt(null));
        assertEquals("0", com.zentanix.tools.DataFormater.toIntNotNull(""));
        // A decimal comma is accepted on input but written as a point, so "3,5" becomes 3.5 in the
        // SQL text.
        assertEquals("3.5", com.zentanix.tools.DataFormater.toFloat("3,5"));
        assertEquals("null", com.zentanix.utils.DataFormater.toFloat(null));
        assertEquals("0", com.zentanix.tools.DataFormater.toFloatNotNull("abc"));
        assertEquals("2.25", com.zentanix.utils.DataFormater.toFloatNotNull("2.25"));
        // Only a trimmed dd/MM/yy value with two digits in every part is quoted. An ISO date or a
        // single-digit day or month gives null.
        assertEquals("'05/03/24'", com.zentanix.tools.DataFormater.toDate(" 05/03/24 "));
        assertEquals("null", com.zentanix.tools.DataFormater.toDate("2024-03-05"));
        assertEquals("null", com.zentanix.utils.DataFormater.toDate("5/3/24"));
    }

    @Test
    void conversionsNumeriques()
    {
        // convStringEnInteger trims its input and returns null for empty text. The utils copy
        // returns 0 for text that does not parse.
        assertEquals(Integer.valueOf(42), com.zentanix.tools.DataFormater.convStringEnInteger(" 42 "));
        assertEquals(Integer.valueOf(0), com.zentanix.utils.DataFormater.convStringEnInteger("4x"));
        assertNull(com.zentanix.tools.DataFormater.convStringEnInteger(""));
        assertEquals(Float.valueOf(1.5f), com.zentanix.tools.DataFormater.convStringEnFloat("1,5"));
        assertNull(com.zentanix.utils.DataFormater.convStringEnFloat("x"));
        // fromFloat rewrites scientific notation as plain decimal text with no trailing ".0". For
        // example, "1.2345E4" moves the point four places to give 12345, and null gives an empty
        // string.
        assertEquals("12345678.9", com.zentanix.tools.DataFormater.fromFloat("1.23456789E7"));
        assertEquals("12345", com.zentanix.utils.DataFormater.fromFloat("1.2345E4"));
        assertEquals("3.5", com.zentanix.utils.DataFormater.fromFloat("3.5"));
        assertEquals("", com.zentanix.tools.DataFormater.fromFloat(null));
        // A negative exponent moves the point left and fills with zeros, so "1.0E-4" becomes
        // 0.0001. The sign is kept in front.
        assertEquals("0.0001", com.zentanix.utils.DataFormater.fromFloat("1.0E-4"));
        assertEquals("-1500", com.zentanix.utils.DataFormater.fromFloat("-1.5E3"));
        assertEquals("0.000012345", com.zentanix.tools.DataFormater.fromFloat("1.2345E-5"));
        assertEquals("-15000000", com.zentanix.tools.DataFormater.fromFloat("-1.5E7"));
    }

    @Test
    void remplissageEtRemplacement()
    {
        // padLeft fills on the left up to the length and keeps the leftmost characters of a longer
        // value, so "1234" cut to 2 gives "12". A negative length gives null.
        assertEquals("007", com.zentanix.tools.DataFormater.padLeft("7", '0', 3));
        assertEquals("12", com.zentanix.utils.DataFormater.padLeft("1234", '0', 2));
        assertNull(com.zentanix.tools.DataFormater.padLeft("1", '0', -1));
        // padRight fills on the right and truncates a longer value to the length.
        assertEquals("ab--", com.zentanix.utils.DataFormater.padRight("ab", '-', 4));
        assertEquals("ab", com.zentanix.tools.DataFormater.padRight("abc", '-', 2));
        assertEquals("a-b-c", com.zentanix.tools.DataFormater.strReplace("a.b.c", ".", "-"));
        // strReplace does not rescan the inserted text, so each "x" in "xx" becomes "xy" exactly
        // once. Null input gives null.
        assertEquals("xyxy", com.zentanix.utils.DataFormater.strReplace("xx", "x", "xy"));
        assertNull(com.zentanix.utils.DataFormater.strReplace(null, "x", "y"));
        // stringUpSur3 upper-cases its input and fits it to three characters, padding with a space
        // or cutting. Null gives an empty string.
        assertEquals("AB ", com.zentanix.tools.DataFormater.stringUpSur3("ab"));
        assertEquals("ABC", com.zentanix.utils.DataFormater.stringUpSur3("abcd"));
        assertEquals("", com.zentanix.utils.DataFormater.stringUpSur3(null));
        // stringSur2 keeps only the last two digits, so 7 gives "07" and 100 gives "00".
        assertEquals("07", com.zentanix.tools.DataFormater.stringSur2(7));
        assertEquals("42", com.zentanix.utils.DataFormater.stringSur2(42));
        assertEquals("00", com.zentanix.tools.DataFormater.stringSur2(100));
        // substCarSpec removes the accents and keeps the case of each letter.
        assertEquals("eeEEaaoN", com.zentanix.tools.DataFormater.substCarSpec("éèÉÈàâôÑ"));
        assertEquals("Ete", com.zentanix.utils.DataFormater.substCarSpec("Été"));
    }

    @Test
    void semaineIso()
    {
        // The result is ww/yyyy using the ISO week-year, so days at the very start of January can
        // fall in the last week of the previous year, and days at the end of December can fall in
        // week 01 of the next year.
        assertEquals("53/2020", com.zentanix.tools.DataFormater.convDateToSemaine("01/01/21"));
        assertEquals("52/2021", com.zentanix.tools.DataFormater.convDateToSemaine("01/01/22"));
        assertEquals("53/2020", com.zentanix.utils.DataFormater.convDateToSemaine("01/01/21"));
        // The tools copy also reads ISO dates. Unparseable or empty input gives null.
        assertEquals("01/2025", com.zentanix.tools.DataFormater.convDateToSemaine("2024-12-30"));
        assertEquals("01/2025", com.zentanix.utils.DataFormater.convDateToSemaine("30/12/24"));
        assertEquals("10/2024", com.zentanix.tools.DataFormater.convDateToSemaine("05/03/24"));
        assertNull(com.zentanix.tools.DataFormater.convDateToSemaine("pas une date"));
        assertNull(com.zentanix.utils.DataFormater.convDateToSemaine(""));
    }

    @Test
    void semaineVersDate()
    {
        // Le jour de la semaine rendu depend de la date du jour : seul le mois et l'annee sont surs.
        String date = com.zentanix.tools.DataFormater.convSemaineToDate("10/2024");
        // Converting back with convDateToSemaine gives the same week, so the date returned lies
        // inside the requested week.
        assertNotNull(date);
        assertEquals("10/2024", com.zentanix.tools.DataFormater.convDateToSemaine(date));
    }

    @Test
    void rembourrageDesStringUtils()
    {
        // extendsLeft takes any value through its string form and fills on the left. A null string
        // gives only fill characters.
        assertEquals("0042", com.zentanix.tools.StringUtils.extendsLeft(42, 4, '0'));
        assertEquals("**true", com.zentanix.tools.StringUtils.extendsLeft(true, 6, '*'));
        assertEquals("1.5  ", com.zentanix.tools.StringUtils.extendsRight(1.5, 5, ' '));
        // Unlike padRight, extendsRight never truncates, so a longer value is returned whole.
        assertEquals("abcdef", com.zentanix.tools.StringUtils.extendsRight("abcdef", 3, ' '));
        assertEquals("___", com.zentanix.tools.StringUtils.extendsLeft((String) null, 3, '_'));
        assertEquals("0042", com.zentanix.utils.StringUtils.extendsLeft(42, 4, '0'));
        assertEquals("ab  ", com.zentanix.utils.StringUtils.extendsRight("ab", 4, ' '));
        // replaceOccurenceString does not rescan the inserted text, and an empty search string
        // leaves the input unchanged.
        assertEquals("aaaa", com.zentanix.tools.StringUtils.replaceOccurenceString("aa", "a", "aa"));
        assertEquals("a b", com.zentanix.utils.StringUtils.replaceOccurenceString("a,b", ",", " "));
        assertEquals("abc", com.zentanix.tools.StringUtils.replaceOccurenceString("abc", "", "x"));
    }

    @Test
    void helpersOutilsInterface() throws Exception
    {
        // convertIntToString pads to two digits.
        assertEquals("05", OutilsInterface.convertIntToString(5));
        assertEquals("12", OutilsInterface.convertIntToString(12));
        // getStatut maps the single-letter codes P, O and N to labels and gives an empty string
        // for any other code.
        assertEquals("PREP", OutilsInterface.getStatut("P"));
        assertEquals("SERV", OutilsInterface.getStatut("O"));
        assertEquals("CEDE", OutilsInterface.getStatut("N"));
        assertEquals("", OutilsInterface.getStatut("X"));
        // completeCar trims, then pads with the given text or truncates to the length. Null gives
        // only padding.
        assertEquals("ab***", OutilsInterface.completeCar(" ab ", 5, "*"));
        assertEquals("abc", OutilsInterface.completeCar("abcdef", 3, "*"));
        assertEquals("    ", OutilsInterface.completeCar(null, 4, " "));
        // getAAAAMMJJ formats a date as year, month and day in eight digits and gives eight spaces
        // for null.
        assertEquals("        ", OutilsInterface.getAAAAMMJJ(null));
        assertEquals("20240305", OutilsInterface.getAAAAMMJJ(java.sql.Date.valueOf("2024-03-05")));
        // With the French default locale, the "0.00" pattern rounds to two decimals and writes a
        // comma.
        assertEquals("3,14", OutilsInterface.getNumberSAP(3.14159, "0.00"));
    }

    @Test
    void coordonneesEnDegres()
    {
        // Under LAT the sign of the input is kept. Under LON the sign is inverted and a positive
        // result gets an explicit plus sign, while a positive input gives a negative result
        // without any extra marker.
        assertEquals("45.00", OutilsInterface.convertCoordonneesDegres("16200000", "LAT"));
        assertEquals("-45.00", OutilsInterface.convertCoordonneesDegres("-16200000", "LAT"));
        assertEquals("+45.00", OutilsInterface.convertCoordonneesDegres("-16200000", "LON"));
        assertEquals("45.00", OutilsInterface.convertCoordonneesDegres("16200000", "LON"));
        assertEquals("500", OutilsInterface.convertCoordonneesDegres("1800000", "LAT"));
        // Null input gives "0" and non-numeric input gives an empty string.
        assertEquals("0", OutilsInterface.convertCoordonneesDegres(null, "LAT"));
        assertEquals("", OutilsInterface.convertCoordonneesDegres("abc", "LAT"));
    }

    @Test
    void nomDeMembre()
    {
        String nom = OutilsInterface.getNomMbr();
        // getNomMbr returns nine characters: a letter for the month, counted from 'A' for January,
        // followed by eight digits.
        assertEquals(9, nom.length());
        int mois = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH);
        // La lettre suit le mois courant ; a la bascule d'un mois la lettre peut etre la suivante.
        assertTrue(nom.charAt(0) == (char) ('A' + mois) || nom.charAt(0) == (char) ('A' + (mois + 1) % 12), nom);
        assertTrue(nom.substring(1).matches("\\d{8}"), nom);
    }
}
