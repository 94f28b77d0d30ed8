package com.zentanix.tools;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Classe regroupant  les opérations statiques portant sur les dates.
 * <p> Cette classe ne contient que des <code>static</code> méthodes. Elle regroupe beaucoup d'opérations
 * faites par ailleurs sur des chaines de caractère </p>
 */
public class TimeHandler {
	/**
	 * Renvoie un calendar à partir de la date d'un format donné
	 * @param date Une date au format format
	 * @param format Un format de date (@see SimpleDateFormat)
	 * @return Un calendar positionné à la date demandée
	 * @throws ParseException
	 */
	public static Calendar getCalendarFromString(String date, String format) throws ParseException {
		if(ValidateHandler.isNull(date) || ValidateHandler.isNull(format) )
			return null;
		// The calendar uses the default zone and locale, and the parse is lenient, so an
		// out-of-range day such as 32/01 rolls over into the next month.
		Calendar result = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe and
		// this class is used statically.
		result.setTime(sdf.parse(date));
		return result;
	}

	/**
	 * The formats are tried from most to least specific. SimpleDateFormat accepts trailing text,
	 * so "01/02/2024 10:00:00" matches the first pattern fully, while "01/02/2024" fails it and
	 * falls to the second. A string that parses as none of them ends in a ParseException with
	 * offset 0. A null or empty date returns null from the first attempt without any exception.
	 */
	public static Calendar getCalendarFromString(String date) throws ParseException {
		Calendar result = null;
		try {
			result = getCalendarFromString(date, "dd/MM/yyyy HH:mm:ss");
		} catch (Exception ex1) {
			try {
				result = getCalendarFromString(date, "dd/MM/yyyy");
			} catch (Exception ex2) {
				try {
					result = getCalendarFromString(date, "yyyy");
				} catch (Exception ex3) {
					// Only the message of the last, "yyyy", attempt is kept in the thrown
					// exception.
					throw new ParseException("Impossible de formater la date : " + date + " " + ex3.getMessage(), 0);
				}
			}
		}
		return result;
	}

	public static String formatDate(Date pDate, String pFormat) {
		if(ValidateHandler.isNull(pFormat) || pDate == null) {
			return null;
		} else {
			SimpleDateFormat lSDF = new SimpleDateFormat(pFormat);
			return lSDF.format(pDate);
		}
	}

	/**
	 * la méthode prend une date le date du systeme en GMT et la trasnforme en date locale
	 * PAR utilisation la methode cal.getTimeZone qui permet de retrouver le Timezone du calendrier
	 * @param calUTC
	 * @return date locale
	 */
	public static Calendar getDateLocaleFromUTC(Calendar calUTC){
		TimeZone tzLocale = calUTC.getTimeZone();
		// The offset is taken from the calendar's own zone at that date and time, so summer time is
		// included.
		int decalageHoraire = tzLocale.getOffset(calUTC.getTimeInMillis());
		// Adding the offset moves the instant rather than the zone. For a zone at UTC+2, 10:00
		// becomes 12:00. The caller's calendar is changed in place and returned.
		calUTC.add(Calendar.MILLISECOND, 1*decalageHoraire);
		return calUTC;
	}

	/**
	 * Formatage yyyyMMdd_HH:mm:ss
	 * <p>
	 * @post renvoie la date sous forme de chaine de caractere,
	 * soit par defaut yyyyMMdd_HH:mm:ss
	 * @param calDate date a renvoyer sous forme de calendrier a formater
	 * @return date formatée
	 */
	public static String formatDateTimestamp(Calendar calDate){
		SimpleDateFormat formatter ;
		formatter = new SimpleDateFormat ("yyyyMMdd_HH:mm:ss");
		String date = formatter.format(calDate.getTime());
		return date;
	}

	/**
	 * Formatage d'une date
	 *
	 * @post renvoie la date sous forme de chaine de caractere au format demandé
	 * @param calDate date a renvoyer sous forme de calendrier a formater
	 * @param Format format d'affichage
	 * @return date formatée
	 */
	public static String formatDateTimestamp(Calendar calDate, String Format){
		SimpleDateFormat formatter ;
		formatter = new SimpleDateFormat (Format);
		String date = formatter.format(calDate.getTime());
		return date;
	}

	/**
	 * Renvoie la date sous forme de chaine de caractere en fonction du format choisi
	 * @param pCalendar date a renvoyer sous forme de calendrier a formater
	 * @param pFormat format d'affichage
	 * @return date formatée
	 */
	public static String formatCalendar(Calendar pCalendar, String pFormat) {
		/*
		 * Fonction identique a formatDateTimestamp(Calendar calDate, String Format)
		 * mais nom de variables et commentaires diffèrent
		 */
		SimpleDateFormat formatter ;
		formatter = new SimpleDateFormat (pFormat);
		String date = formatter.format(pCalendar.getTime());
		return date;
	}

	/**
	 * Renvoie la date sous forme de chaine de caractere en fonction du format choisi
	 * @param pTimestamp date a renvoyer sous forme de timestamp a formater
	 * @param pFormat format d'affichage
	 * @return date formatée
	 */
	public static String formatTimestamp(Timestamp pTimestamp, String pFormat) {

		if(pTimestamp == null || ValidateHandler.isNull(pFormat))
			return null;
		SimpleDateFormat lFormatter = new SimpleDateFormat (pFormat);
		return lFormatter.format(pTimestamp);
	}

	public static String formatPourAffichage(Calendar calDate){
		SimpleDateFormat formatter ;
		formatter = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss");
		String date = formatter.format(calDate.getTime());
		return date;
	}

	/**
	 * Renvoie un vecteur de deux éléments :
	 * 0 : date au format yyyyMMdd
	 * 1 : heure au format HH:mm:ss
	 * @param calDate date sous forme d'objet calendar a formater
	 * @return un vecteur de timestamp, 0 la date, 1 l'heure
	 */
	public static Vector formatDateTimestampAsVector(Calendar calDate) {
		// The date goes at index 0 and the time at index 1. Both are formatted from the same
		// getTime value, so they describe the same instant.
		Vector values = new Vector();
		SimpleDateFormat formatter ;

		/* on recupere la date */
		formatter = new SimpleDateFormat ("yyyyMMdd");
		String date = formatter.format(calDate.getTime());

		/* on recupere l'heure */
		formatter = new SimpleDateFormat ("HH:mm:ss");
		String heure = formatter.format(calDate.getTime());

		values.add(date);
		values.add(heure);
		return values;

	}

	/**
	 * Converti une date (type String) du format AAAAMMJJ au format JJ/MM/AA
	 * @param pDateAsString date au format AAAAMMJJ en paramètre
	 * @return date au format JJ/MM/AA
	 */
	public static String convAAAAMMJJenSepJJMMAA(String pDateAsString) {
		/*
		 * Utilisation d'un objet GregorianCalendar pour pouvoir recupèrer la date dans
		 * un format standard
		 */

		// Validation de la chaîne en paramètre
		if(pDateAsString == null || pDateAsString.trim().length() < 8 || pDateAsString.trim().equals("00000000"))
			return null;

		pDateAsString = pDateAsString.trim();

		//Renseignement de la date dans l'objet GregorianCalendar
		int lAnnee = new Integer(pDateAsString.substring(0,4)).intValue();
		int lMois = new Integer(pDateAsString.substring(4,6)).intValue();
		int lJour = new Integer(pDateAsString.substring(6,8)).intValue();
		GregorianCalendar lCalendrier = new GregorianCalendar(lAnnee, lMois-1, lJour);

		//Ouverture du convertisseur
		SimpleDateFormat lConvertisseur = new SimpleDateFormat("dd/MM/yy") ;

		//Renvoi de la chaine transformée
		return lConvertisseur.format(lCalendrier.getTime());
	}

	/**
	 * Version inverse de la convDate. transforme une chaine
	 * (JJ/MM/ANV2) en date calendrier au format ANV4MMJJ
	 * @param pDateAsString
	 * @return
	 */
	public static String convSepJJMMAAenAAAAMMJJ(String pDateAsString) {
		if(pDateAsString == null || pDateAsString.trim().length() < 8)
			return null;

		String lDateConvertie = null;
		pDateAsString = pDateAsString.trim();
		String lAn = pDateAsString.substring(6,8);
		// This is the same two-digit year pivot as getAnneeComplete: 81 to 99 map to the 1900s and
		// 00 to 80 to the 2000s, so "15/03/81" becomes "19810315" and "15/03/80" becomes
		// "20800315".
		if (new Integer(lAn).intValue() > 80) {
			lDateConvertie = "19" ;
		} else {
			lDateConvertie = "20" ;
		}
		// The string is rearranged without being parsed, so the day and month are copied as they
		// are and never checked.
		lDateConvertie = lDateConvertie + lAn + pDateAsString.substring(3,5) + pDateAsString.substring(0,2) ;

		return lDateConvertie;
	}


	/** Converti une date au format Date (java.util.Date) au format JJ/MM/AA
	 * @param pDate
	 * @return date au format JJ/MM/AA
	 */
	public static String convDateEnSepJJMMAA(Date pDate) {

		if (pDate == null)
			return null;
		/*
		 * Utilisation d'un objet GregorianCalendar pour pouvoir recupèrer la date dans
		 * un format standard
		 */
		GregorianCalendar lCalendrier = new GregorianCalendar() ;
		lCalendrier.setTime(pDate);

		//Ouverture du convertisseur
		SimpleDateFormat lConvertisseur = new SimpleDateFormat("dd/MM/yy") ;

		//Renvoi de la chaine transformée
		return lConvertisseur.format(lCalendrier.getTime());
	}


	/** Converti une date au format JJ/MM/AA en objet Date
	 * @param dateText
	 * @return date correspondante
	 */
	public static Date convStringToDate(String dateText) throws ParseException {
		Date date = new Date();
		// SimpleDateFormat reads a two-digit "yy" year within 80 years before to 20 years after
		// the current date, not with the fixed 80 pivot used elsewhere in this class.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
		date = sdf.parse(dateText);
		return date;
	}

	/**
	 * Fonction qui convertit une date "formatée" en entier correspondant au
	 * nb de secondes depuis le 1/1/1970 minuit GMT
	 * @param sDate date en texte (pivot serveur)
	 * @return date en secondes (format unix)
	 */
	public static String getDateUnix(String sDate){
		return getDateUnix(sDate,"yyyyMMddHHmm");
	}

	/**
	 * Fonction qui convertit une date "formatée" en entier correspondant au
	 * nb de secondes depuis le 1/1/1970 minuit GMT
	 * @param sDate date en texte (pivot serveur)
	 * @return date en secondes (format unix)
	 */
	public static String getDateUnix(String sDate, String format){
		SimpleDateFormat formater;

		if (sDate==null) return "0";

		formater = new SimpleDateFormat(format);

		try {
			Calendar heureLocale = Calendar.getInstance();
			heureLocale.setTime(formater.parse(sDate));

			int decalageHoraire =  getDecalageHoraire(heureLocale);
			// The parsed text is read in the local zone and then moved forward by the local offset
			// at that date before seconds are taken. With an offset of +1 h, "202401011200" gives
			// the epoch second of 12:00 UTC plus one hour, not 12:00 local.
			heureLocale.add(Calendar.MILLISECOND, 1*decalageHoraire);

			// Integer division by 1000 truncates towards zero, so milliseconds are dropped.
			Long seconds = new Long(heureLocale.getTime().getTime()/1000);
			return seconds.toString();
		} catch (ParseException ex) {
			// A value that cannot be parsed gives "0", the same result as a null input.
			return "0";
		}

	}

	/**
	 * Fonction qui retourne la date courante au format demandé en
	 * GMT
	 * @return date en GMT pivot serveur
	 */
	public static String getDateGMTEnteteXML(String format){
		return  getDateGMTEnteteXML(Calendar.getInstance(), format);
	}


	/**
	 * Formate la date dans le fuseau horaire GMT en fonction de son fuseau
	 * horaire d'origine c'est a dire celui de la machine
	 * @param heureAConvertir date locale d'origine
	 * @return date en GMT pivot serveur
	 */
	public static String getDateGMTEnteteXML(Calendar heureAConvertir, String format){
		String heureGMT = "";
		SimpleDateFormat formater;
		Calendar heureLocale = heureAConvertir;

		int decalageHoraire = getDecalageHoraire(heureLocale);

		// The offset is subtracted from the caller's calendar itself, so that calendar is left
		// shifted after the call. The one-argument overload avoids this because it passes a fresh
		// instance.
		heureLocale.add(Calendar.MILLISECOND, -1*decalageHoraire);

		formater = new SimpleDateFormat(format);
		heureGMT = formater.format(heureLocale.getTime());

		return heureGMT;
	}

	/**
	 * Convertit une date "Texte" en objet Calendar.
	 * formats de dates acceptés : 1) "yyyy-MM-dd" (attention au séparateur tiret en 5ème caractère)
	 * 2) "dd/MM/yy" (attention au séparateur slash en 3ème et 6ème caractères)
	 * 3) "yyyyMMddHHmm" 4) "yyyyMMddHHmmss"
	 * @param date
	 * @return
	 */
	public static Calendar getDateStringAsCalendar(String date) {
		if (ValidateHandler.isNull(date))
			return null ;

		date = date.trim();
		Calendar dateCal = null;
		try {
			// The cases are chosen by separator position and length. Any string that is not dash,
			// slash or 12 characters long is tried as yyyyMMddHHmmss. A string shorter than 5
			// characters makes charAt throw, and the method then returns null.
			if(date.charAt(4) == '-') {
				//après les quatre caractères de l'année, le tiret annonce le mois
				dateCal = new GregorianCalendar(new Integer(date.substring(0, 4)).intValue(), new Integer(
						date.substring(5, 7)).intValue() - 1, new Integer(date.substring(8, 10)).intValue());
			} else if (date.charAt(2) == '/') {
				//après les deux caractères du jour, le slash annonce le mois
				if (new Integer(date.substring(6, 8)).intValue() > 80) {
					dateCal = new GregorianCalendar(1900 + new Integer(date.substring(6, 8)).intValue(), new Integer(
							date.substring(3, 5)).intValue() - 1, new Integer(date.substring(0, 2)).intValue());
				} else {
					dateCal = new GregorianCalendar(2000 + new Integer(date.substring(6, 8)).intValue(), new Integer(
							date.substring(3, 5)).intValue() - 1, new Integer(date.substring(0, 2)).intValue());
				}
			} else if (date.length() == 12) { // AAAAMMJJHHMM
				SimpleDateFormat formater ;
				formater = new SimpleDateFormat("yyyyMMddHHmm");
				dateCal = Calendar.getInstance() ;
				dateCal.setTime(formater.parse(date));
			} else {
				SimpleDateFormat formater ;
				formater = new SimpleDateFormat("yyyyMMddHHmmss");
				dateCal = Calendar.getInstance() ;
				dateCal.setTime(formater.parse(date));
			}

		} catch (Exception ex) {
			// Every failure, including bad numbers and short strings, gives null rather than an
			// exception.
			return null ;
		}
		return dateCal ;
	}

	/**
	 * Renvoie un objet java.sql.Date à partir d'une chaine qui contient la date
	 * sous le format JJ/MM/AA ou AAAA-MM-JJ.
	 * @param pDateAsString une date en paramètre
	 * @return date au format java.sql.Date
	 */
	public static java.sql.Date getDateSQLFromString(String pDateAsString) throws Exception {

		// Validation de la chaîne en paramètre
		if(pDateAsString == null || pDateAsString.trim().length() < 8 || pDateAsString.equals("00000000"))
			return null;

		pDateAsString = pDateAsString.trim();
		String lFormattedDate = pDateAsString;

		// java.sql.Date.valueOf supporte uniquement le format AAAA-MM-JJ
		if (pDateAsString.length() == 8
				&& pDateAsString.charAt(2) == '/'
				&& pDateAsString.charAt(5) == '/') {
			/* La chaine est au format JJ/MM/AA
			 */

			Calendar lCalendar = getDateStringAsCalendar(pDateAsString);

			// A string that is no date gives no calendar, and no date.
			if(lCalendar == null)
				return null;
			lFormattedDate = getStringFromCalendar(lCalendar, "yyyy-MM-dd");
			if(lFormattedDate == null)
				return null;
		}

		// java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d, so anything that is neither reshaped
		// nor already in that shape returns null.
		if (lFormattedDate.length() == 10
				&& lFormattedDate.charAt(4) == '-'
				&& lFormattedDate.charAt(7) == '-') {
			/* La chaine est au format AAAA-MM-JJ
			 */

			return java.sql.Date.valueOf(lFormattedDate);

		}
		//La chaine n'est pas au format JJ/MM/AA ou au format AAAA-MM-JJ
		return null;


	}

	/**
	 * Renvoie un objet java.sql.Date à partir d'une chaine qui contient la date
	 * sous le format donné par pFormat.
	 * @param pDateAsString une date en paramètre
	 * @param pFormat Un format de date (@see SimpleDateFormat)
	 * @return date au format java.sql.Date
	 */
	public static java.sql.Date getDateSQLFromString(String pDateAsString, String pFormat) throws Exception {

		// Validation de la chaîne en paramètre
		if(pDateAsString == null || pDateAsString.trim().length() < 8 || pDateAsString.equals("00000000"))
			return null;

		pDateAsString = pDateAsString.trim();

		// Conversion!
		Calendar lCalendar = getCalendarFromString(pDateAsString, pFormat);

		String lFormattedDate = getStringFromCalendar(lCalendar, "yyyy-MM-dd");
		if(lFormattedDate == null)
			return null;
		return java.sql.Date.valueOf(lFormattedDate);
	}

	/**
	 * Renvoie un année sur 4 caractères en fonction d'une année
	 * sur 2 caractères (81 à 99 pour 1981 à 1999, 00 à 80 pour 2000 à 2080)
	 * @param pAnneeSur2Car une année entrée en paramètre sur 2 caracteres
	 * @return année complète de la chaine (String)
	 */
	public static int getAnneeComplete(String pAnneeSur2Car) {

		// The length test and the parse are both done on the trimmed string.
		if(pAnneeSur2Car != null && pAnneeSur2Car.trim().length() == 2 ) {
			int lAnnee = Integer.parseInt(pAnneeSur2Car.trim());
			return getAnneeComplete(lAnnee);
		} else
			return 0;
	} // fin de la méthode getAnneeComplete

	/**
	 * Renvoie un année sur 4 caractères en fonction d'une année
	 * sur 2 chiffres. (81 à 99 pour 1981 à 1999, 00 à 80 pour 2000 à 2080)
	 * @param pAnneeSur2Chiffres entrée en paramètre
	 * @return année complète de la chaine (int)
	 */
	public static int getAnneeComplete(int pAnneeSur2Chiffres) {

		// The pivot is 80: 81 becomes 1981 and 80 becomes 2080. Values outside 0 to 99 are not
		// rejected; 150 gives 2050.
		if (pAnneeSur2Chiffres > 80) {
			return 1900 + pAnneeSur2Chiffres ;
		} else {
			return 2000 + pAnneeSur2Chiffres ;
		}

	} // fin de la méthode getAnneeComplete

	/**
	 * Renvoie un objet "java.sql.Timestamp" à partir d'une date
	 * passée en paramètre (Calendar).
	 * @param pCalendar objet Calendar
	 * @return objet "java.sql.Timestamp" ou null si pCalendar est null.
	 * @throws Exception
	 */
	public static Timestamp getTimestampSQLFromCalendar(Calendar pCalendar)
	throws Exception {
		if(pCalendar == null) {
			return null;
		} else {
			return new Timestamp(pCalendar.getTime().getTime());
		}
	} // fin de la méthode getTimestampSQLFromCalendar

	/**
	 * Renvoie un objet "java.sql.Timestamp" à partir des paramètres
	 * jour/mois/année/heure/minutes/secondes.
	 * @param pAnnee
	 * @param pMois
	 * @param pJour
	 * @param pHeure
	 * @param pMinutes
	 * @param pSecondes
	 * @return objet "java.sql.Timestamp"
	 * @throws Exception
	 */
	public static Timestamp getTimestampSQL(int pAnnee, int pMois,int pJour, int pHeure, int pMinutes, int pSecondes) throws Exception {
		// The month is given 1-based here and turned into Calendar's 0-based month.
		Calendar lCal = new GregorianCalendar(pAnnee, pMois - 1, pJour, pHeure, pMinutes, pSecondes);

		return getTimestampSQLFromCalendar(lCal);
	} // fin de la méthode getTimestampSQL

	/**
	 * Moulinette des formats pour que les queries puisse marcher.
	 * @param pFormattedTimestamp est un timestamp dans un format pas défini.
	 * @param pFormat Un format de date (@see SimpleDateFormat)
	 * @return String date formatée pour le mode "yyyyMMddHHmmss"
	 */
	public static String getTimestampAsStringForQuery (String pFormattedTimestamp, String pFormat) {
		if(ValidateHandler.isNull(pFormattedTimestamp) || ValidateHandler.isNull(pFormat))
			return null;

		String lFormatForQuery = "yyyyMMddHHmmss";
		// When the format already matches the query format, the input is returned without being
		// checked.
		if (pFormat.equals(lFormatForQuery)) {
			return pFormattedTimestamp;
		} else {
			// on traduit la date dans le format des requêtes
			String lTimestampAsString = null;
			Calendar lCal = null;
			try {
				lCal = getCalendarFromString(pFormattedTimestamp, pFormat);
				lTimestampAsString = getStringFromCalendar(lCal, lFormatForQuery);
			} catch (Exception e) {
				return null;
			}
			return lTimestampAsString;
		}
	} // fin de la méthode getTimestampAsStringForQuery

	/**
	 * Prend une date en GMT, et la converti en date locale
	 * @param calGMT date en GMT a convertir
	 * @return date convertie en locale
	 */
	public static Calendar getCalGMTAsLocale(Calendar calGMT) {
		//On détermine la date à partir de la date en GMT
		int decalageHoraire = getDecalageHoraire(calGMT);
		// The calendar passed in is changed in place and returned, so the caller's object also
		// moves by the offset.
		calGMT.add(Calendar.MILLISECOND, 1*decalageHoraire);

		return calGMT;
	}

	/**
	 * Prend une date en locale et l'a converti en date GMT
	 * @param calLocale a convertir
	 * @return date en GMT
	 */
	public static Calendar getCalLocaleAsGMT(Calendar calLocale) {
		//On détermine la date à partir de la date locale
		int decalageHoraire = getDecalageHoraire(calLocale);
		// The calendar passed in is changed in place and returned, so the caller's object also
		// moves back by the offset.
		calLocale.add(Calendar.MILLISECOND, -1*decalageHoraire);

		return calLocale;
	}

	/**
	 * Valeur du decalage horaire avec GMT
	 * @return
	 */
	private static int getDecalageHoraire(Calendar date) {
		// The offset is that of the JVM default zone at the date being converted, so a date on the
		// other side of a summer-time change is shifted by its own amount.
		Calendar heureLocale = Calendar.getInstance(); //contrairement à ce que l'on pourrait croire, dans cette ligne la date formatée est en heure locale
		TimeZone tzLocale = heureLocale.getTimeZone();
		int decalageHoraire = tzLocale.getOffset(date.getTimeInMillis());
		return decalageHoraire;
	}

	/**
	 * transforme les dates <10 en 09 au lieu de 9 etr gérer les nombres
	 * nulles ou sans valeurs
	 * @param in
	 * @return
	 */
	public static String getStringDateSur2(String in){

		// A null input throws NullPointerException. Strings longer than 2 characters are returned
		// unchanged.
		if (in.length()==0)
			return "00";
		else if (in.length()==1)
			return "0"+in;
		else
			return in;

	}

	/**
	 * Renvoie un objet SplittedDate a partir de l'objet Calendar passé en paramètre
	 *
	 * @post renvoie l'objet splitté associé a l'objet Calendar passé en parametre
	 * @param cal objet Calendar a spliter
	 * @return l'objet splitté associé à l'objet Calendar passé en paramètre
	 */
	public static SplittedDate getDateDecoupeeFromCalendar(Calendar cal){
		SplittedDate dateDec = new SplittedDate();

		String toCtrl = "";
		toCtrl = new Integer(cal.get(Calendar.YEAR)).toString();
		// This assumes a four-digit year. A year of 999 or less, or of 10000 or more, splits at
		// the wrong place.
		dateDec.setSiecle(toCtrl.substring(0, 2));
		dateDec.setAnnee(toCtrl.substring(2));

		toCtrl = new Integer(cal.get(Calendar.MONTH)+1).toString();
		toCtrl = getStringDateSur2(toCtrl);
		dateDec.setMois(toCtrl);

		toCtrl = new Integer(cal.get(Calendar.DAY_OF_MONTH)).toString();
		toCtrl = getStringDateSur2(toCtrl);
		dateDec.setJour(toCtrl);

		toCtrl = new Integer(cal.get(Calendar.HOUR_OF_DAY)).toString();
		toCtrl = getStringDateSur2(toCtrl);
		dateDec.setHeure(toCtrl);

		toCtrl = new Integer(cal.get(Calendar.MINUTE)).toString();
		toCtrl = getStringDateSur2(toCtrl);
		dateDec.setMinute(toCtrl);

		toCtrl = new Integer(cal.get(Calendar.SECOND)).toString();
		toCtrl = getStringDateSur2(toCtrl);
		dateDec.setSeconde(toCtrl);

		return dateDec;
	}


	/**
	 * Fonction qui transforme un objet SplittedDate en objet Calendar
	 *
	 * @post retourne l'objet Calendar associé a l'objet SplittableDate passé en paramètre
	 * @param dateDecoupee l'objetSplittedDate a transformer en Calendar
	 * @return l'objet Calendar associé a l'objet SplittableDate passé en parametre
	 */
	public static Calendar getCalendarFromDateDecoupee(SplittedDate dateDecoupee){
		Calendar cal = Calendar.getInstance();
		String annee, mois, jour, heure, minute, dateComplete;
		SimpleDateFormat formater;

		// Only the year through minute are used, so seconds are dropped on the way back. Each part
		// is padded to at least two characters, with an empty part becoming "00".
		annee = getStringDateSur2(dateDecoupee.getSiecle())+getStringDateSur2(dateDecoupee.getAnnee());
		mois = getStringDateSur2(dateDecoupee.getMois());
		jour = getStringDateSur2(dateDecoupee.getJour());
		heure = getStringDateSur2(dateDecoupee.getHeure());
		minute = getStringDateSur2(dateDecoupee.getMinute());
		dateComplete = annee+mois+jour+heure+minute;

		formater = new SimpleDateFormat("yyyyMMddHHmm");

		try {
			cal.setTime(formater.parse(dateComplete));

		} catch (Exception ex) {
			// A part that does not parse gives null rather than an exception.
			cal = null;
		}

		return cal;

	}


	/**
	 * Converti un Integer en string sur au moins 2 caractères
	 * @param jour
	 * @return
	 */
	public static String convertIntToString(Integer jour) {
		// A null Integer throws here. Negative numbers are not padded, so -5 stays "-5".
		String jourChar = jour.toString();
		if (ValidateHandler.isNotNull(jourChar) && jourChar.length()<2)
			jourChar="0"+jourChar;
		return jourChar ;
	}

	/**
	 * Fonction qui convertit une date MM/AA en entier AAAAMM
	 * @param MMAA date de type MM/AA
	 * @return
	 * @throws Exception
	 */
	public static int getAAAAMM(String MMAA) throws Exception{
		int SSAAMM=0;
		int SSAA=0;
		try{
			if (ValidateHandler.isNotNull(MMAA)){
				int ANNEE = new Integer(MMAA.substring(3,5)).intValue();
				int MOIS = new Integer(MMAA.substring(0,2)).intValue();
				if (ANNEE>80){
					SSAA = 1900 + ANNEE; 	}
				else
				{ SSAA = 2000 + ANNEE ;    }
				// Month 3 of year 2024 becomes 202403. MM/AA must have the month at positions 0 to
				// 1 and the year at 3 to 4. A null or empty value returns 0 rather than throwing.
				SSAAMM =  new Integer(String.valueOf(SSAA)+convertIntToString(new Integer(MOIS))).intValue();
			}
			return SSAAMM;

		}catch(Exception e){
			throw new Exception ("getAAAAMM -> Une erreur est survenue lors de la conversion de la date");

		}

	}
	/**
	 * Fonction qui convertit 01/09/09 en 20090901
	 * @param date date de type JJ/MM/AA
	 * @return
	 * @throws Exception
	 */
	public static int getAAAAMMJJ(String date) throws Exception{
		int SSAAMMJJ=0;
		int SSAA=0;
		try{
			if (ValidateHandler.isNotNull(date)){
				int ANNEE = new Integer(date.substring(6,8)).intValue();
				int MOIS = new Integer(date.substring(3,5)).intValue();
				int JOUR = new Integer(date.substring(0,2)).intValue();
				if (ANNEE>80){
					SSAA = 1900 + ANNEE; 	}
				else
				{ SSAA = 2000 + ANNEE ;    }
				// 01/09/09 gives 2009, "09", "01", that is 20090901. A null or empty value returns
				// 0.
				SSAAMMJJ =  new Integer(String.valueOf(SSAA)+convertIntToString(new Integer(MOIS))+convertIntToString(new Integer(JOUR))).intValue();
			}

			return SSAAMMJJ;

		}catch(Exception e){
			throw new Exception ("getAAAAMMJJ -> Une erreur est survenue lors de la conversion de la date");

		}

	}
	/**
	 * Fonction convertissant une date au format AAAA-MM-JJ ou JJ/MM/AA au format JJ/MM/AA
	 * @param DATE la date formaté
	 * @return date au format JJ/MM/AA
	 */
	public static String convDate(String DATE) {
		Calendar PMDCDint = null ;

		// A dash in fifth position means yyyy-MM-dd. Anything else is read as dd/MM/yy with the
		// same 80 pivot. The input must have at least 8 characters, or substring throws.
		if (DATE.substring(4,5).equals("-")) {
			PMDCDint = new GregorianCalendar(new Integer(
					DATE.substring(0,4)).intValue(), new Integer(DATE.substring(
							5,7)).intValue() - 1, new Integer(
									DATE.substring(8,10)).intValue());
		} else {
			if (new Integer(DATE.substring(6,8)).intValue() > 80) {
				PMDCDint = new GregorianCalendar(1900 + new Integer(DATE.substring(
						6,8)).intValue(), new Integer(DATE.substring(
								3,5)).intValue() - 1,
								new Integer(DATE.substring(0,2)).intValue());
			} else {
				PMDCDint = new GregorianCalendar(2000 + new Integer(DATE.substring(
						6,8)).intValue(), new Integer(DATE.substring(
								3,5)).intValue() - 1,
								new Integer(DATE.substring(0,2)).intValue());
			}
		}

		SimpleDateFormat formatter ;
		formatter = new SimpleDateFormat ("dd/MM/yy");
		String PMDCD = formatter.format(PMDCDint.getTime());
		return PMDCD;
	}

	/**
	 * Retourne une chaine de la durée au format HHhMM a partir d'une durée en minute
	 * @param minutes
	 * @return
	 */
	public static String getHours(double minutes) {

		// The fraction is dropped before dividing, so 125.9 minutes gives "02h05". Hours are not
		// capped at 24; 1500 minutes gives "25h00".
		int heures = (int)minutes / 60 ;
		int min = (int)minutes - (heures*60) ;
		StringBuffer buf = new StringBuffer();
		buf.append(convertIntToString(new Integer(heures))) ;
		buf.append("h") ;
		buf.append(convertIntToString(new Integer(min))) ;
		return buf.toString() ;

	}

	public static int getNbMois(String MMAAd, String MMAAf) throws Exception  {

		int SSAAd = new Integer (String.valueOf(getAAAAMM(MMAAd)).substring(0,4)).intValue();
		int SSAAf = new Integer(String.valueOf(getAAAAMM(MMAAf)).substring(0,4)).intValue();

		int nbANNEE = SSAAf-SSAAd;
		// The months are counted as the year difference times 12 plus the month difference, so
		// 11/23 to 02/24 gives 12 - 9 = 3.
		int nbMois= nbANNEE*12+ (new Integer(MMAAf.substring(0,2)).intValue() - new Integer(MMAAd.substring(0,2)).intValue() );
		return nbMois;
	}

	/**
	 * Fonction permettant de transformer une date passée en type calendrier en
	 * chaine de caractère
	 * @param cal
	 * @return String
	 * @throws Exception
	 */
	public static String getStringFromCalendar(Calendar cal, String format) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String result = sdf.format(cal.getTime());
		return result;
	}

	/**
	 * Fonction pour concaténer les différentes parties d'une date que peut
	 * comprendre la clause where d'une requête SQL sur des champs spécifiés
	 * @param champBase représente ce que l'on souhaite en faire une date
	 * @return
	 */
	public static String constructDateMultiChamps(String champBase){
		String response = "";

		// Each part name is built by swapping every underscore for a letter, so a base such as
		// "X_Y" gives XSY, XAY, XMY, XJY and XHY. A base with no underscore yields the same name
		// for every part.
		String siecle = champBase.replace('_','S');
		String annee = champBase.replace('_','A');
		String mois = champBase.replace('_','M');
		String jour = champBase.replace('_','J');
		String heure = champBase.replace('_','H');
		String minute = "";

		// OP_MIN is the only base name whose minute column does not follow the underscore-to-N
		// rule; the name is kept exactly as written.
		if (champBase.equals("OP_MIN"))	{ // exception : le champ minute de OP_MIN est "OPNMIM"
			minute = "OPNMIM";
		} else {
			minute = champBase.replace('_','N');
		}

		// The weights put each two-digit part in its own decimal slot: century 20, year 24, month
		// 03, day 15, hour 09, minute 30 give 202403150930, a yyyyMMddHHmm number that can be
		// compared numerically in SQL.
		response =  " "+siecle+" * 10000000000 + " + annee+" * 100000000 + "
		+ mois+" * 1000000 + " + jour+" * 10000 + " + heure+" * 100 + " + minute+" ";

		return response;
	}


}
