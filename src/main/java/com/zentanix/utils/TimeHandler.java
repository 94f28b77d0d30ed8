package com.zentanix.utils;

import com.zentanix.utils.Bean.BeanDateDecoupee;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Static helpers that convert between Calendar, Date, Timestamp and the string date layouts used
 * in the application. Each call builds its own SimpleDateFormat, so the methods do not share
 * formatter state between threads.
 */
@Deprecated public class TimeHandler
{

  /**
   * To get a Calendar Object from a DateString Object
   * 
   * @param date
   * @param format
   * @return Calendar cal
   * @throws Exception
   *           de SimpleDateFormat
   */
  public static Calendar getCalendarFromString(String date, String format) throws Exception
  {
    // A null or empty date or format returns null instead of throwing; any parse failure is thrown
    // as a ParseException.
    if (ValidateHandler.isNull(date) || ValidateHandler.isNull(format))
    {
      return null;
    }
    Calendar result = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    result.setTime(sdf.parse(date));
    return result;
  }

  public static Calendar getCalendarFromString(String date) throws Exception
  {

    Calendar result = null;
    try
    {
      // Formats are tried from the most to the least detailed. SimpleDateFormat parses a prefix,
      // so "dd/MM/yyyy" input fails the first pattern and matches the second. Only the last
      // failure's message is kept in the thrown exception.
      result = getCalendarFromString(date, "dd/MM/yyyy HH:mm:ss");
    }
    catch (Exception ex1)
    {
      try
      {
        result = getCalendarFromString(date, "dd/MM/yyyy");
      }
      catch (Exception ex2)
      {
        try
        {
          result = getCalendarFromString(date, "yyyy");
        }
        catch (Exception ex3)
        {
          throw new Exception("Impossible de formater la date : " + date + " " + ex3.getMessage());
        }
      }
    }
    return result;
  }

  /**
   * To format a Java DateObject with a given pattern
   * 
   * @param pDate
   * @param pFormat
   * @return String format
   */
  public static String formatDate(Date pDate, String pFormat)
  {
    if (pDate != null && !ValidateHandler.isNull(pFormat))
    {
      SimpleDateFormat lSDF = new SimpleDateFormat(pFormat);
      return lSDF.format(pDate);
    }
    else
    {
      return null;
    }
  }

  public static Calendar getDateLocaleFromUTC(Calendar calUTC)
  {
 
    TimeZone tzLocale = calUTC.getTimeZone();
    // The offset is taken for the calendar's own zone, date and time, including daylight saving,
    // and added in place, so the argument is changed and returned rather than copied. Calling it
    // twice shifts the time twice.
    int decalageHoraire=tzLocale.getOffset(calUTC.getTimeInMillis());
    calUTC.add(Calendar.MILLISECOND, decalageHoraire);
    return calUTC;
  }

  /*
   * Format specifique a la date timestamp
   */
  public static String formatDateTimestamp(Calendar calDate)
  {
    SimpleDateFormat formatter;
    formatter = new SimpleDateFormat("yyyyMMdd_HH:mm:ss");
    String date = formatter.format(calDate.getTime());
    return date;
  }
  
  public static String formatDateTimestamp(Calendar calDate,String Format)
  {
    SimpleDateFormat formatter;
    formatter = new SimpleDateFormat(Format);
    String date = formatter.format(calDate.getTime());
    return date;
  }  


  public static String formatCalendar(Calendar pCalendar, String pFormat)
  {
    SimpleDateFormat formatter = new SimpleDateFormat(pFormat);
    String date = formatter.format(pCalendar.getTime());
    return date;
  }

  /**
   * Utility Format to use when displaying in forms
   * @param pTimestamp
   * @param pFormat
   * @return String representing the date
   */
  public static String formatTimestamp(Timestamp pTimestamp, String pFormat)
  {
    if (pTimestamp != null && !ValidateHandler.isNull(pFormat))
    {
      SimpleDateFormat lFormatter = new SimpleDateFormat(pFormat);
      return lFormatter.format(pTimestamp);
    }
    else
    {
      return null;
    }
  }

  /*
   * Format specifique a la date formule dd/MM/yyyy HH:mm:ss
   */
  public static String formatPourAffichage(Calendar calDate)
  {
    SimpleDateFormat formatter;
    formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    String date = formatter.format(calDate.getTime());
    return date;
  }

  /**
   * To format a string in date and time in a vector by catching the dates
   * 
   * @param calDate
   * @return Vector representing the date as a vector
   */
  public static Vector formatDateTimestampAsVector(Calendar calDate)
  {
    Vector values;
    values = new Vector();
    SimpleDateFormat formatter;
    formatter = new SimpleDateFormat("yyyyMMdd");
    String date = formatter.format(calDate.getTime());
    formatter = new SimpleDateFormat("HH:mm:ss");
    String heure = formatter.format(calDate.getTime());
    values.add(date);
    values.add(heure);
    return values;
  }

  /**
   * To format a String from AAAAMMJJ to JJ/MM/AA
   */
  public static String convAAAAMMJJenSepJJMMAA(String pDateAsString)
  {
    // The length and "00000000" checks run on the trimmed value. The GregorianCalendar is lenient,
    // so a month 13 rolls over into the next year instead of failing.
    if (pDateAsString == null || pDateAsString.trim().length() < 8 || pDateAsString.trim().equals("00000000"))
    {
      return null;
    }
    pDateAsString = pDateAsString.trim();
    // date au format 00000000
    int lAnnee = new Integer(pDateAsString.substring(0, 4)).intValue();
    int lMois = new Integer(pDateAsString.substring(4, 6)).intValue();
    int lJour = new Integer(pDateAsString.substring(6, 8)).intValue();
    GregorianCalendar lCalendrier = new GregorianCalendar(lAnnee, lMois - 1, lJour);
    SimpleDateFormat lConvertisseur = new SimpleDateFormat("dd/MM/yy");
    return lConvertisseur.format(lCalendrier.getTime());
  }

  /**
   * To format a String from dd/MM/yy to yyyyMMdd
   */
  public static String convSepJJMMAAenAAAAMMJJ(String pDateAsString)
  {
    if (pDateAsString == null || pDateAsString.trim().length() < 8)
    {
      return null;
    }
    String lDateConvertie = null;
    pDateAsString = pDateAsString.trim();
    String lAn = pDateAsString.substring(6, 8);
    // Only positions 0-1, 3-4 and 6-7 are read, so the separators can be any characters. Years
    // above 80 get the prefix "19" and the others "20": 05/03/24 gives "20240305".
    if (new Integer(lAn).intValue() > 80)
    {
      lDateConvertie = "19";
    }
    else
    {
      lDateConvertie = "20";
    }
    lDateConvertie += lAn + pDateAsString.substring(3, 5) + pDateAsString.substring(0, 2);
    return lDateConvertie;
  }

  public static String convDateEnSepJJMMAA(Date pDate)
  {
    if (pDate == null)
    {
      return null;
    }
    GregorianCalendar lCalendrier = new GregorianCalendar();
    lCalendrier.setTime(pDate);
    SimpleDateFormat lConvertisseur = new SimpleDateFormat("dd/MM/yy");
    return lConvertisseur.format(lCalendrier.getTime());
  }

  /**
   * To get a Date from a String date format dd/MM/yy
   */
  public static Date convStringToDate(String dateText)
  {
    // On a parse failure the error is logged and the current date is returned instead of null, so
    // callers cannot tell a bad input from today.
    Date date = new Date();
    try
    {
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
      date = sdf.parse(dateText);
    }
    catch (ParseException pe)
    {
      Loggers.getLogger("default").traceException(pe);
    }
    return date;
  }

  /**
   * To convert a String amount date to a UNIX date
   */
  public static String getDateUnix(String sDate)
  {
    return getDateUnix(sDate, "yyyyMMddHHmm");
  }

  public static String getDateUnix(String sDate, String format)
  {
    if (sDate == null)
      return "0";
    SimpleDateFormat formater = new SimpleDateFormat(format);
    try
    {
      Calendar heureLocale = Calendar.getInstance();
      heureLocale.setTime(formater.parse(sDate));
      // The offset is taken for the parsed date, daylight saving included. It is added before
      // dividing by 1000, so the result counts seconds as if the local wall time were UTC.
      int decalageHoraire = getDecalageHoraire(heureLocale);
      heureLocale.add(Calendar.MILLISECOND, decalageHoraire);
      Long seconds = new Long(heureLocale.getTime().getTime() / 1000);
      return seconds.toString();
    }
    catch (Exception ex)
    {
      Loggers.getLogger("default").trace("Impossible de parser la date : " + sDate + " -> " + ex.getMessage(), 0);
      Loggers.getLogger("default").traceException(ex);
    }
    return "0";
  }

  /**
   * To format the current date (locale) as GMT
   * 
   * -> Conversion heure LOCALE en heure GMT
   */
  public static String getDateGMTEnteteXML(String format)
  {
    return getDateGMTEnteteXML(Calendar.getInstance(), format);
  }

  public static String getDateGMTEnteteXML(Calendar heureAConvertir, String format)
  {
    String heureGMT = "";

    // Conversion heure LOCALE en heure GMT
    Calendar heureLocale = heureAConvertir;
    int decalageHoraire = getDecalageHoraire(heureLocale);
    // The passed Calendar is changed in place; callers that reuse it see the shifted time.
    heureLocale.add(Calendar.MILLISECOND, -1 * decalageHoraire);
    SimpleDateFormat formater = new SimpleDateFormat(format);
    heureGMT = formater.format(heureLocale.getTime());
    return heureGMT;
  }

  /**
   * To return a calendar date from String
   * @param date
   * @return
   */
  public static Calendar getDateStringAsCalendar(String date)
  {
    if (ValidateHandler.isNull(date))
      return null;
    date = date.trim();
    Calendar dateCal = null;
    try
    {
      // The format is chosen from the character positions: a '-' at index 4 means yyyy-MM-dd, a
      // '/' at index 2 means dd/MM/yy, and otherwise a compact yyyyMMddHHmm (12 characters) or
      // yyyyMMddHHmmss is assumed. Strings shorter than 5 characters throw on charAt and end up in
      // the catch, returning null.
      if (date.charAt(4) == '-')
        dateCal = new GregorianCalendar(new Integer(date.substring(0, 4)).intValue(), new Integer(date.substring(5, 7))
          .intValue()
            - 1, new Integer(date.substring(8, 10)).intValue());
      else if (date.charAt(2) == '/')
        if (new Integer(date.substring(6, 8)).intValue() > 80)
          dateCal = new GregorianCalendar(1900 + new Integer(date.substring(6, 8)).intValue(), new Integer(date.substring(3,
                                                                                                                          5))
            .intValue()
              - 1, new Integer(date.substring(0, 2)).intValue());
        else
          dateCal = new GregorianCalendar(2000 + new Integer(date.substring(6, 8)).intValue(), new Integer(date.substring(3,
                                                                                                                          5))
            .intValue()
              - 1, new Integer(date.substring(0, 2)).intValue());
      else if (date.length() == 12)
      {
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmm");
        dateCal = Calendar.getInstance();
        dateCal.setTime(formater.parse(date));
      }
      else
      {
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");
        dateCal = Calendar.getInstance();
        dateCal.setTime(formater.parse(date));
      }
      return dateCal;
    }
    catch (Exception ex)
    {
      Loggers.getLogger("default").trace("GetDateStringAsCalendar : impossible de convertir " + date + " : "
        + ex.getMessage(), 0);
      Loggers.getLogger("default").traceException(ex);
      return null;
    }
  }

  /***************************************************************************************************************************
   * Convertit une date (chaine au format AAAA-MM-JJ ou JJ/MM/AA) en java.sql.Date
   * 
   * @param pDateAsString
   * @return
   * @throws Exception
   **************************************************************************************************************************/
  public static java.sql.Date getDateSQLFromString(String pDateAsString) throws Exception
  {

    if (pDateAsString == null || pDateAsString.trim().length() < 8 || pDateAsString.equals("00000000"))
    {
      return null;
    }
    pDateAsString = pDateAsString.trim();
    String lFormattedDate = pDateAsString;

    // DATE AU FORMAT 00/00/00
    if (pDateAsString.length() == 8 && pDateAsString.charAt(2) == '/' && pDateAsString.charAt(5) == '/')
    {
      // If the dd/MM/yy parse fails this gets null, and getStringFromCalendar then throws on
      // cal.getTime() rather than returning null.
      Calendar lCalendar = getDateStringAsCalendar(pDateAsString);
      lFormattedDate = getStringFromCalendar(lCalendar, "yyyy-MM-dd");
      if (lFormattedDate == null)
      {
        return null;
      }
    }
    // date au format 0000-00-00
    if (lFormattedDate.length() == 10 && lFormattedDate.charAt(4) == '-' && lFormattedDate.charAt(7) == '-')
    {
      return java.sql.Date.valueOf(lFormattedDate);
    }
    else
    {
      return null;
    }
  }

  public static java.sql.Date getDateSQLFromString(String pDateAsString, String pFormat) throws Exception
  {

    if (pDateAsString == null || pDateAsString.trim().length() < 8 || pDateAsString.equals("00000000"))
    {
      return null;
    }
    pDateAsString = pDateAsString.trim();

    Calendar lCalendar = getCalendarFromString(pDateAsString, pFormat);
    String lFormattedDate = getStringFromCalendar(lCalendar, "yyyy-MM-dd");

    if (lFormattedDate == null)
    {
      return null;
    }

    return java.sql.Date.valueOf(lFormattedDate);

  }

  /**
   * Renvoie l'annee sur 4 caracteres d'une annee sur 2 (ex: 97 --> 1997)
   * 
   * @param pAnneeSur2Car
   * @return
   */
  public static int getAnneeComplete(String pAnneeSur2Car)
  {
    if (pAnneeSur2Car == null || pAnneeSur2Car.trim().length() != 2)
    {
      return 0;
    }
    // Non-digit characters throw NumberFormatException; a wrong length returns 0 instead.
    int lAnnee = Integer.parseInt(pAnneeSur2Car.trim());
    return getAnneeComplete(lAnnee);
  }

  /**
   * Renvoie l'annee sur 4 chiffres d'une annee sur 2 ( ex: 97 --> 1997)
   * 
   * @param pAnneeSur2Chiffres
   * @return
   */
  public static int getAnneeComplete(int pAnneeSur2Chiffres)
  {
    // 80 itself counts as 2080; only 81 to 99 map to the 1900s.
    if (pAnneeSur2Chiffres > 80)
    {
      return 1900 + pAnneeSur2Chiffres;
    }
    else
    {
      return 2000 + pAnneeSur2Chiffres;
    }
  }

  /**
   * Create a Timestamp Object from a Calendar one
   * 
   * @param pCalendar
   * @return Java Timestamp Object
   * @throws Exception
   */
  public static Timestamp getTimestampSQLFromCalendar(Calendar pCalendar) throws Exception
  {
    if (pCalendar == null)
    {
      return null;
    }
    return new Timestamp(pCalendar.getTime().getTime());
  }

  /**
   * Create a Timestamp Object from Various pArameters representing a date
   * 
   * @param pAnnee
   * @param pMois
   * @param pJour
   * @param pHeure
   * @param pMinutes
   * @param pSecondes
   * @return A Timestamp Object
   * @throws Exception
   */
  public static Timestamp getTimestampSQL(int pAnnee, int pMois, int pJour, int pHeure, int pMinutes, int pSecondes)
                                                                                                                     throws Exception
  {
    // pMois is 1-based; Calendar months are 0-based, hence the -1.
    Calendar lCal = new GregorianCalendar(pAnnee, pMois - 1, pJour, pHeure, pMinutes, pSecondes);
    return getTimestampSQLFromCalendar(lCal);
  }

  /**
   * To modify a Timestamp String to a correct value for database query.
   * 
   * @param pFormattedTimestamp
   * @param pFormat
   * @return A String in the query waited format
   */
  public static String getTimestampAsStringForQuery(String pFormattedTimestamp, String pFormat)
  {
    if (ValidateHandler.isNull(pFormattedTimestamp) || ValidateHandler.isNull(pFormat))
    {
      return null;
    }

    // format attendu en base
    String lFormatForQuery = "yyyyMMddHHmmss";

    // Le format donne est deja le bon
    if (pFormat.equals(lFormatForQuery))
    {
      return pFormattedTimestamp;
    }

    String lTimestampAsString = null;
    Calendar lCal = null;
    try
    {
      lCal = TimeHandler.getCalendarFromString(pFormattedTimestamp, pFormat);
      lTimestampAsString = getStringFromCalendar(lCal, lFormatForQuery);
    }
    catch (Exception e)
    {
      // Any parse failure becomes null, the same value returned for missing input.
      return null;
    }

    return lTimestampAsString;
  }

  /**
   * To get a GMT date in a Locale one
   */
  public static Calendar getCalGMTAsLocale(Calendar calGMT)
  {
    // -> Conversion de l'heure GMT en heure LOCALE
    int decalageHoraire = getDecalageHoraire(calGMT);
    // Adds the offset valid at the calendar's own date, and changes the argument in place.
    calGMT.add(Calendar.MILLISECOND, 1 * decalageHoraire);
    return calGMT;
  }

  /**
   * To get a Locale date in a GMT one
   */
  public static Calendar getCalLocaleAsGMT(Calendar calLocale)
  {
    // -> Conversion heure LOCALE en heure GMT
    int decalageHoraire = getDecalageHoraire(calLocale);
    // Reverse of getCalGMTAsLocale, with the same in-place change and the offset at its date.
    calLocale.add(Calendar.MILLISECOND, -1 * decalageHoraire);
    return calLocale;
  }

  /**
   * To get the Local offset
   */
  private static int getDecalageHoraire(Calendar date)
  {
    Calendar heureLocale = Calendar.getInstance();
    TimeZone tzLocale = heureLocale.getTimeZone();
    int decalageHoraire=tzLocale.getOffset(date.getTimeInMillis());
    return decalageHoraire;
  }

  public static String getStringDateSur2(String in)
  {
    // Pads to two characters: "" gives "00" and "7" gives "07". Longer values are returned as is,
    // and null throws.
    if (in.length() == 0)
    {
      return "00";
    }
    else if (in.length() == 1)
    {
      return "0" + in;
    }
    else
    {
      return in;
    }
  }

  public static BeanDateDecoupee getDateDecoupeeFromCalendar(Calendar cal)
  {
    BeanDateDecoupee dateDec = new BeanDateDecoupee();
    // The year string is split after two characters into century and year, so this assumes a
    // four-digit year: 2024 gives "20" and "24".
    dateDec.setSiecle(new Integer(cal.get(Calendar.YEAR)).toString().substring(0, 2));
    dateDec.setAnnee(new Integer(cal.get(Calendar.YEAR)).toString().substring(2));
    String mois = new Integer(cal.get(Calendar.MONTH) + 1).toString();
    mois = getStringDateSur2(mois);
    dateDec.setMois(mois);
    String jour = new Integer(cal.get(Calendar.DAY_OF_MONTH)).toString();
    jour = getStringDateSur2(jour);
    dateDec.setJour(jour);
    String heure = new Integer(cal.get(Calendar.HOUR_OF_DAY)).toString();
    heure = getStringDateSur2(heure);
    dateDec.setHeure(heure);
    String minute = new Integer(cal.get(Calendar.MINUTE)).toString();
    minute = getStringDateSur2(minute);

    dateDec.setMinute(minute);

    String seconde = new Integer(cal.get(Calendar.SECOND)).toString();
    seconde = getStringDateSur2(seconde);
    dateDec.setSeconde(seconde);
    return dateDec;
  }

  public static Calendar getCalendarFromDateDecoupee(BeanDateDecoupee dateDecoupee)
  {
    Calendar cal = Calendar.getInstance();
    // Century and year are each padded to two digits before being joined into yyyy. Seconds are
    // not used, so the result always has zero seconds; the milliseconds come from
    // Calendar.getInstance() and are kept. A parse failure returns null.
    String annee = getStringDateSur2(dateDecoupee.getSiecle()) + getStringDateSur2(dateDecoupee.getAnnee());
    String mois = getStringDateSur2(dateDecoupee.getMois());
    String jour = getStringDateSur2(dateDecoupee.getJour());
    String heure = getStringDateSur2(dateDecoupee.getHeure());
    String minute = getStringDateSur2(dateDecoupee.getMinute());
    String dateComplete = annee + mois + jour + heure + minute;
    SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmm");
    try
    {
      cal.setTime(formater.parse(dateComplete));
    }
    catch (Exception ex)
    {
      cal = null;
    }

    return cal;
  }

  /**
   * To convert an Integer to a 2 digits String
   * @param jour  
   * @return String
   */  
  public static String convertIntToString(Integer jour)
  {
    // A null argument throws here, before the null check.
    String jourChar= jour.toString();
    if (ValidateHandler.isNotNull(jourChar) && jourChar.length()<2)
    {
      jourChar="0"+jourChar;
    }
    return jourChar;
  }
  
  /**
   * To convert a String MMAA to a Unix date AAAAMM
   * @param MMAA  Month/Year
   * @return Unix date
   */  
  public static int getAAAAMM(String MMAA) throws Exception
  {
    int SSAAMM =0 ;
    int SSAA=0;
    try
    {    
    if (ValidateHandler.isNotNull(MMAA))
    {
    // Expects "MM?AA" with any single separator at index 2; a shorter string throws and is
    // rethrown as a generic Exception without the cause.
    int ANNEE = new Integer(MMAA.substring(3,5));
    int MOIS = new Integer(MMAA.substring(0,2));
   
      if (ANNEE > 80)
        SSAA = 1900+ANNEE;
      else
        SSAA = 2000+ANNEE; 
      // Year and month are joined as text, then parsed back, so 03/24 gives 202403. The month is
      // padded to two digits so the number always has six digits.
      SSAAMM=new Integer(String.valueOf(SSAA)+convertIntToString(new Integer(MOIS)));
      
  
    }
        return SSAAMM;
    }
    catch (Exception e)
    {
        throw new Exception("getAAAAMM -> Une erreur est survenue lors de la conversion de la date");
    }
  }
  
  /**
   * To convert a String date dd/MM/yy to a Unix date AAAAMMdd
   * @param date
   * @return Unix Date
   */  
  public static int getAAAAMMJJ(String date) throws Exception
  {
    int SSAAMMJJ =0 ;
    int SSAA=0;
    try 
    {    
    if (ValidateHandler.isNotNull(date))
    {
    int ANNEE = new Integer(date.substring(6,8));
    int MOIS = new Integer(date.substring(3,5));
    int JOUR = new Integer(date.substring(0,2));
      if (ANNEE > 80)
          SSAA = 1900+ANNEE;
      else
          SSAA = 2000+ANNEE; 
      // Same text-join idea as getAAAAMM: 05/03/24 gives 20240305. An empty or null input returns
      // 0 rather than throwing.
      SSAAMMJJ=new Integer(String.valueOf(SSAA)+convertIntToString(new Integer(MOIS))
              +convertIntToString(new Integer(JOUR)));   
    }
      return SSAAMMJJ;
    }
    catch (Exception e)
    {
        throw new Exception("getAAAAMMJJ -> Une erreur est survenue lors de la conversion de la date");
    }
   }
  
  /**
   * To convert a date given as yyyy-MM-dd or dd/MM/yy to a string date as dd/MM/yy
   * @param DATE
   * @return String date as dd/MM/yy
   */  
  public static String convDate(String DATE)
  {
    Calendar PMDCDint =null;
    // Same format detection as getDateStringAsCalendar, but it reads the characters by position
    // without catching errors, so malformed or short input throws.
    if (DATE.substring(4,5).equals("-"))
      PMDCDint = new GregorianCalendar(new Integer(DATE.substring(0,4)).intValue(),
                                               new Integer(DATE.substring(5,7)).intValue()-1,
                                               new Integer(DATE.substring(8,10)).intValue());
    else
    {
      if (new Integer(DATE.substring(6,8)).intValue() > 80)
      PMDCDint = new GregorianCalendar( 1900+new Integer(DATE.substring(6,8)).intValue(),
                                                new Integer(DATE.substring(3,5)).intValue()-1,
                                                new Integer(DATE.substring(0,2)).intValue());
      else
        PMDCDint = new GregorianCalendar( 2000+new Integer(DATE.substring(6,8)).intValue(),
                                               new Integer(DATE.substring(3,5)).intValue()-1,
                                               new Integer(DATE.substring(0,2)).intValue());
    }    
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");
    String PMDCD = formatter.format(PMDCDint.getTime()) ;
    return PMDCD;
  }
  
  /**
   * To get a String from a number of minutes and format it in hours
   * @param minutes
   * @return String hours(h)/minutes
   */  
  public static String getHours(double minutes)
  {
    // The fraction of minutes is dropped: 135.9 gives 2 hours and 15 minutes, "02h15". Hours are
    // padded to at least two digits but never cut, so 600 minutes gives "10h00".
    int heures = (int)minutes/60;
    int min =(int) minutes-(heures*60);
    StringBuffer buf= new StringBuffer();
    buf.append(TimeHandler.convertIntToString(new Integer(heures)));
    buf.append("h");
    buf.append(TimeHandler.convertIntToString(new Integer(min)));
    return buf.toString();
  }

  /**
   * To get the number of months between two dates
   * @param MMAAd date from MM/AA
   * @param MMAAf date to MM/AA
   * @return Integer  
   */ 
  public static int getNbMois(String MMAAd, String MMAAf) throws Exception
  {
    // getAAAAMM returns 0 for a null or empty value, and substring(0,4) on "0" then throws, so
    // both arguments must be set.
    int SSAAd = new Integer(String.valueOf(TimeHandler.getAAAAMM(MMAAd)).substring(0,4));
    int SSAAf = new Integer(String.valueOf(TimeHandler.getAAAAMM(MMAAf)).substring(0,4));
    int nbANNEE = SSAAf-SSAAd;
    // Months between two MM/AA values: the year difference times 12 plus the month difference.
    // From 11/23 to 02/24 gives 1*12 + (2 - 11) = 3. The years go through getAAAAMM so the 80
    // pivot applies to both ends; the months are read straight from the first two characters.
    int nbMois = nbANNEE*12 + (new Integer(MMAAf.substring(0,2)).intValue() 
    							- new Integer(MMAAd.substring(0,2)).intValue());
    return nbMois; 
  }

  /**
   * To get a String from a Calendar Object with a given pattern
   * @param cal
   * @param format
   * @return String result
   * @throws Exception
   */
	public static String getStringFromCalendar(Calendar cal, String format) throws Exception
	{
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String result = sdf.format(cal.getTime());
		return result;
	}
  
  /**
   * Construction des parties date dans une requete a plusieurs champs
   * @param champBase
   * @return Une chaine qui remplace champBase
   */
  public static String constructDateMultiChamps(String champBase)
  {
    String response = "";
    String siecle = champBase.replace('_', 'S');
    String annee = champBase.replace('_', 'A');
    String mois = champBase.replace('_', 'M');
    String jour = champBase.replace('_', 'J');
    String heure = champBase.replace('_', 'H');
    String minute ="";
    // "OP_MIN" is the one base name whose minute column does not follow the underscore-to-N rule,
    // so it is mapped by hand.
    if (champBase.equals("OP_MIN"))
        minute = "OPNMIM";
    else
        minute = champBase.replace('_', 'N');

    // Builds an SQL arithmetic expression that packs the split date columns into one number:
    // century*10^10 + year*10^8 + month*10^6 + day*10^4 + hour*100 + minute. For century 20, year
    // 24, month 3, day 5, hour 14, minute 7 this gives 202403051407. The underscore in champBase
    // is replaced by a letter per part, so the column names must follow that pattern.
    response = " " +
               siecle + " * 10000000000 + " +
               annee + " * 100000000 + " +
               mois + " * 1000000 + " +
               jour + " * 10000 + " +
               heure + " * 100 + " +
               minute + " ";
    return response;
  }
}
