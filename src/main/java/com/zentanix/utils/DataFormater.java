package com.zentanix.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * <pre>
 * 
 * Méthodes statiques utilitaires liées à la manipulation de données textuelles
 * </pre>
 */
@Deprecated
public class DataFormater {

	/**
	 * Convertit une chaîne en entier
	 * 
	 * @param pNombre
	 * @return l'entier
	 */
	public static Integer convStringEnInteger(String pNombre) {
		// Null or blank per ValidateHandler gives null; any other text that is not an integer
		// gives 0, not null, after printing the stack trace.
		if (ValidateHandler.isNull(pNombre))
			return null;

		Integer lEntier = null;

		// On enleve les espaces
		pNombre = pNombre.trim();

		try {
			lEntier = new Integer(pNombre);

		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			lEntier = new Integer("0");
		}

		return lEntier;
	}

	/**
	 * Convertit une chaîne en décimal
	 * 
	 * @param pNombre
	 * @return le décimal
	 */
	public static Float convStringEnFloat(String pNombre) {
		// Null or blank gives null; unparseable text also gives null. A comma is read as the
		// decimal point, so "3,5" gives 3.5.
		if (ValidateHandler.isNull(pNombre))
			return null;

		Float lDecimal = null;

		// Conversion des , en .
		String lConvNombre = pNombre.trim().replace(',', '.');

		try {
			lDecimal = new Float(lConvNombre);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}

		return lDecimal;
	}

	/**
	 * Conversion d'un Float en String
	 * 
	 * @param pFloat
	 * @return
	 */
	public static String toFloat(String pFloat) {
		// Returns a SQL-style literal: the word null for a missing value, otherwise the text with
		// ',' turned into '.', without checking it is a number.
		if (ValidateHandler.isNull(pFloat)) {
			return "null";
		}
		return pFloat.replace(',', '.');
	}

	/**
	 * Conversion d'un Float en String
	 * 
	 * @param pFloat
	 * @return
	 */
	public static String toFloatNotNull(String pFloat) {
		// Falls back to "0" both for a missing value and for text that ValidateHandler.isFloat
		// rejects.
		if (ValidateHandler.isNull(pFloat)) {
			return "0";
		}
		if (!ValidateHandler.isFloat(pFloat))
			return "0";

		return pFloat.replace(',', '.');
	}

	/**
	 * Conversion d'un int en String
	 * 
	 * @param pInt
	 * @return
	 */
	public static String toInt(String pInt) {
		if (ValidateHandler.isNull(pInt)) {
			return "null";
		}
		return pInt;
	}

	/**
	 * Conversion d'un int en String
	 * 
	 * @param pInt
	 * @return
	 */
	public static String toIntNotNull(String pInt) {
		if (ValidateHandler.isNull(pInt)) {
			return "0";
		}
		return pInt;
	}

	/**
	 * Conversion d'un String en String
	 * 
	 * @param pString
	 * @return
	 */
	public static String toString(String pString) {
		if (ValidateHandler.isNull(pString)) {
			return "null";
		}
		// Quotes inside pString are not doubled here; toStringWithQuote does that.
		return "'" + pString + "'";
	}

	/**
	 * Conversion d'un String en String
	 * 
	 * @param pString
	 * @return
	 */
	public static String toStringNotNull(String pString) {
		if (ValidateHandler.isNull(pString)) {
			return "''";
		}
		return "'" + pString + "'";
	}

	/**
	 * Formate une chaine null pour l'affichage en String vide
	 * 
	 * @param pString
	 * @return
	 */
	public static String toStringForShow(String pString) {
		if (ValidateHandler.isNull(pString)) {
			return "";
		}
		return pString;
	}

	/**
	 * Conversion d'un String en Date
	 * 
	 * @param pDate
	 * @return
	 */
	public static String toDate(String pDate) {
		// Only a trimmed value of exactly 8 chars with '/' at positions 2 and 5 is kept, so
		// "01/02/03" passes but "1/02/2003" or "2003-02-01" gives null. Digits are not checked.
		if (ValidateHandler.isNull(pDate)) {
			return "null";
		}
		pDate = pDate.trim();

		// Formatage dd/MM/yy
		if (pDate.length() == 8 && pDate.charAt(2) == '/' && pDate.charAt(5) == '/') {
			return "'" + pDate + "'";
		}
		return "null";
	}

	/**
	 * Retourne le String sinon "" si null
	 * 
	 * @param pString
	 * @return
	 */
	public static String getNullString(String pString) {
		if (ValidateHandler.isNull(pString)) {
			return "";
		}
		return pString;
	}

	/**
	 * 
	 * <pre>
	 * Retourne le float sous forme numérique
	 * Formats Float supportés : 0, 00, 00.00
	 * print result : 123E-5 
	 * </pre>
	 * @param pFloat
	 * @return
	 */
	public static String fromFloat(String pFloat) {
		// Expands a mantissa/exponent string such as d.ddddEn, n of either sign. Example:
		// "1.2345E2" -> "123.45", "1.0E-4" -> "0.0001".
		if (ValidateHandler.isNull(pFloat)) {
			return "";
		}
		String lReturn = pFloat.trim();

		int lExposant = 0;
		// on regarde la presence de l'exposant
		int lIndex = lReturn.indexOf("E");

		// Only an exponent after the first char counts.
		if (lIndex > 0) {
			lExposant = new Integer(lReturn.substring(lIndex + 1, lReturn.length())).intValue();
		}
		// Si il n'y a pas d'exposant, on envoie le float
		if (lExposant == 0) {
			return lReturn;
		}
		// The number is written out in plain digits with at least one decimal, sign included, so
		// that the zeros removed below are decimals only.
		BigDecimal lValeur = new BigDecimal(lReturn);
		lReturn = lValeur.setScale(Math.max(lValeur.scale(), 1)).toPlainString();
		// on supprime les zeros inutiles
		boolean lHasToStop = false;
		// Trailing zeros are removed back to the point, so "1.0E1" -> "10.0" -> "10." -> "10".
		while (!lHasToStop) {
			if (lReturn.charAt(lReturn.length() - 1) == '0') {
				lReturn = lReturn.substring(0, lReturn.length() - 1);
			} else {
				lHasToStop = true;
			}
		}
		// Si on se retouve avec un reliquat de "." on le supprime
		if (lReturn.charAt(lReturn.length() - 1) == '.') {
			lReturn = lReturn.substring(0, lReturn.length() - 1);
		}

		return lReturn;
	}

	/**
	 * 
	 * <pre>
	 * Renvoie le float formaté avec la string fournie.
	 * Doit être formaté sous sa forme "standard"
	 * </pre>
	 * @param pFloat
	 * @param pFormat
	 * @return
	 */
	public static float formatFloat(float pFloat, String pFormat) {

		// Zero is returned directly without going through DecimalFormat.
		if (pFloat == 0) {
			return 0;
		}
		// Formatage du float via un moule:
		// 0 : entier
		// 0.00 : float
		DecimalFormat form = new DecimalFormat(pFormat);
		// DecimalFormat uses the default locale, so a comma may appear as decimal separator;
		// toFloat turns it into '.' before Float parses it. A grouping separator in the pattern
		// would make the parse fail.
		return new Float(toFloat(form.format(pFloat))).floatValue();
	}

	/**
	 * <pre>
	 * Convertit une chaine en String avec "'"
	 * en prenant en compte les "'" figurant dans la chaine de départ
	 * </pre>
	 * @param pString
	 * @return
	 */
	public static String toStringWithQuote(String pString) {
		if (ValidateHandler.isNull(pString)) {
			return "null";
		}
		// Each single quote is doubled, so O'Neil becomes 'O''Neil'.
		return "'" + DataFormater.strReplace(pString, "'", "''") + "'";
	}

	/**
	 * Remplace une chaine par une autre dans une chaine
	 * 
	 * @param pStrToReplace
	 * @param pStrOld
	 * @param pStrNew
	 * @return
	 */
	public static String strReplace(String pStrToReplace, String pStrOld, String pStrNew) {
		if (pStrToReplace == null || pStrOld == null || pStrNew == null) {
			return null;
		}

		// No occurrence, or an empty pStrOld that would never advance the loop: the same instance
		// is returned unchanged.
		if (pStrToReplace.indexOf(pStrOld) == -1 || pStrOld.length() == 0) {
			return pStrToReplace;
		}

		String lStrTemp = "";
		int j;
		for (int i = 0; i < pStrToReplace.length(); i = j + pStrOld.length()) {
			j = pStrToReplace.indexOf(pStrOld, i);
			if (j < 0) {
				return lStrTemp + pStrToReplace.substring(i);
			}
			lStrTemp = lStrTemp + pStrToReplace.substring(i, j) + pStrNew;
		}
		return lStrTemp;
	}

	/**
	 * <pre>
	 * Supprime les espaces d'une chaine en les remplacant par rien.
	 * La chaine " d f dfg               j v        j" -> "dfdfgjvj"
	 * </pre>
	 * @param pStrInput chaine d'entrée
	 * @return la chaine sans espace
	 */
	public static String supprimeLesEspaces(String pStrInput) {

		if (pStrInput == null) {
			return null;
		}
		// Suppr espace avant et après
		String lStrOutput = pStrInput.trim();
		// remplacement des espaces d'apres le trim
		while (lStrOutput.indexOf(" ") != -1) {
			lStrOutput = DataFormater.strReplace(lStrOutput, " ", "");
		}
		return lStrOutput;
	}

	/**
	 * Formate la chaine passée en parametre sur 3 car en majuscule
	 * 
	 * @param pStrInput
	 * @return
	 */
	public static String stringUpSur3(String pStrInput) {

		if (ValidateHandler.isNull(pStrInput)) {
			return "";
		}
		// Longer inputs are cut to 3 chars, shorter ones padded with spaces on the right: "ab" ->
		// "AB ".
		String lStringSur3 = DataFormater.padRight(pStrInput, ' ', 3);
		return lStringSur3.toUpperCase();

	}

	/**
	 * Retourne une entier en string sur 2 car, complété de 0 si <10
	 * 
	 * @param pEntier
	 * @return
	 */
	public static String stringSur2(int pEntier) {
		// Values above 99 give "00"; negatives are not handled and -5 gives "0-5".
		if (pEntier > 99) {
			return "00";
		} else if (pEntier > 9) {
			return String.valueOf(pEntier);
		} else {
			return "0" + pEntier;
		}
	}

	/**
	 * Pad Left sur une String, complété si besoin par le caractère pChar
	 * 
	 * @param pString
	 * @param pChar
	 * @param pFinalLength
	 * @return
	 */
	public static String padLeft(String pString, char pChar, int pFinalLength) {
		if (pString == null || pFinalLength < 0) {
			return null;
		}
		// Le nombre de char à rajouter
		int lLength = pString.length();
		if (pFinalLength == lLength) {
			return pString;
		}
		// A string longer than the target is cut from the right end, keeping the first
		// pFinalLength chars.
		if (pFinalLength < lLength) {
			return pString.substring(0, pFinalLength);
		}
		String lPaddedString = "";
		for (int i = 0; i < pFinalLength - lLength; i++) {
			lPaddedString += pChar;
		}
		lPaddedString += pString;
		return lPaddedString;
	}

	/**
	 * Raccourci pour la fct padLeft
	 * 
	 * @param pStrInput
	 * @param pLength
	 * @return
	 */
	public static String padLeftWithSpaces(String pStrInput, int pLength) {
		if (pStrInput == null) {
			// A null input gives pLength spaces rather than null.
			return padLeft("", ' ', pLength);
		}
		return padLeft(pStrInput, ' ', pLength);
	}

	/**
	 * Pad Right sur une String, complété si besoin par le caractère pChar
	 * 
	 * @param pString
	 * @param pChar
	 * @param pFinalLength
	 * @return
	 */
	public static String padRight(String pString, char pChar, int pFinalLength) {
		if (pString == null || pFinalLength < 0) {
			return null;
		}
		int lLength = pString.length();
		if (pFinalLength == lLength) {
			return pString;
		}
		if (pFinalLength < lLength) {
			return pString.substring(0, pFinalLength);
		}
		String lPaddedString = pString;
		for (int i = 0; i < pFinalLength - lLength; i++) {
			lPaddedString += pChar;
		}
		return lPaddedString;
	}

	/**
	 * Raccourci pour la fct padRight
	 * 
	 * @param pStrInput
	 * @param pLength
	 * @return
	 */
	public static String padRightWithSpaces(String pStrInput, int pLength) {
		if (pStrInput == null) {
			return padRight("", ' ', pLength);
		}
		return padRight(pStrInput, ' ', pLength);
	}

	/**
	 * Enleve les espaces du debut et de la fin
	 * 
	 * @param pChaine
	 * @return
	 */
	public static String trim(String pChaine) {
		if (pChaine == null) {
			return null;
		}
		return pChaine.trim();
	}

	/**
	 * Substitution des caractères accentués Pas forcément visible dans TOAD
	 * 
	 * @param Chaine
	 * @return
	 */
	public static String substCarSpec(String Chaine) {

		if (Chaine == null) {
			return Chaine;
		}
		String Valeur = Chaine;

		Valeur = StringUtils.replaceOccurenceString(Valeur, "\u00e9", "e");
		Valeur = StringUtils.replaceOccurenceString(Valeur, "\u00e8", "e");
		Valeur = StringUtils.replaceOccurenceString(Valeur, "\u00c9", "E");
		Valeur = StringUtils.replaceOccurenceString(Valeur, "\u00c8", "E");
		Valeur = StringUtils.replaceOccurenceString(Valeur, "\u00e0", "a");
		Valeur = StringUtils.replaceOccurenceString(Valeur, "\u00e2", "a");
		Valeur = StringUtils.replaceOccurenceString(Valeur, "\u00f4", "o");

		Valeur = StringUtils.replaceOccurenceString(Valeur, "\u00d1", "N");
		// This line replaces a character by itself and changes nothing.
		Valeur = StringUtils.replaceOccurenceString(Valeur, "?", "?");

		return Valeur;
	}

	/**
	 * 
	 * <pre>
	 * Retourne la stack d'appels d'une exception sous forme de String
	 * </pre>
	 * @param e
	 * @return
	 */
	public static String getStackTrace(Throwable e) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Uses the platform default charset for both printing and decoding.
		e.printStackTrace(new PrintStream(baos));
		return new String(baos.toByteArray());
	}

	/**
	 * Convertit une date sous forme de String en Semaine/Annee
	 * 
	 * @param dateToConvert
	 * @return
	 */
	public static String convDateToSemaine(String dateToConvert) {
		if (ValidateHandler.isNull(dateToConvert)) {
			return null;
		}

		// dd/MM/yy is tried first, then yyyy-MM-dd; lenient parsing may accept odd input with the
		// first pattern.
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yy");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		GregorianCalendar gc = new GregorianCalendar(Locale.FRANCE);

		int mois, semAnnee, annee;
		String dateWeek = null;
		Date date = null;
		// Gere les formats de date
		try {
			date = sdf1.parse(dateToConvert.trim());
		} catch (ParseException e) {
			try {
				date = sdf2.parse(dateToConvert.trim());
			} catch (ParseException e1) {
				dateWeek = null;
			}
		}
		// On determine la date
		if (date != null) {
			// With at least 4 days in week 1 and the French locale starting weeks on Monday, week
			// numbers follow ISO 8601.
			gc.setMinimalDaysInFirstWeek(4);
			gc.setTime(date);
			// Annee
			annee = gc.get(GregorianCalendar.YEAR);
			mois = gc.get(GregorianCalendar.MONTH) + 1; // les mois
			// commencent a 0
			semAnnee = gc.get(GregorianCalendar.WEEK_OF_YEAR);
			// Gestion du cas 01 semaine et mois = 12
			if (semAnnee == 1 && mois == 12) {
				annee++;
			} else if (semAnnee >= 52 && mois == 1) {
				// Debut janvier rattache a la derniere semaine de l'annee precedente
				annee--;
			}
			dateWeek = ((String.valueOf(semAnnee).length() == 1) ? "0" + String.valueOf(semAnnee) : String
					.valueOf(semAnnee))
					+ "/" + String.valueOf(annee);
		}
		return dateWeek;
	}
}
