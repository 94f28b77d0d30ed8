package com.zentanix.tools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DataFormater{
	
	/**
	 * Cette fonction permet de convertir un String en Integer.
	 * Si le String est null alors retour d'une valeur null de type integer sinon la valeur retournée sera le parametre converti
	 * @param pNombre : String 
	 * @return Integer
	 */
	public static Integer convStringEnInteger(String pNombre){
		if (ValidateHandler.isNull(pNombre)) {
			return null;
		} else {
			Integer lEntier = null;

			pNombre = pNombre.trim();

			try {
				// Non-numeric text yields 0 here, whereas convStringEnFloat yields null.
				lEntier = new Integer(pNombre);
			} catch (java.lang.NumberFormatException nfe) {
				// Valeur non numerique : trace puis 0
				nfe.printStackTrace();

				lEntier = new Integer("0");
			}
			return lEntier;
		}
	}
	
	/**
	 * Cette fonction permet de convertir un String en float.
	 * Si le String est null alors retour d'une valeur null de type float sinon la valeur retournée sera le parametre converti
	 * @param pNombre : String 
	 * @return Float
	 */
	public static Float convStringEnFloat(String pNombre){
		if (ValidateHandler.isNull(pNombre)) {
			return null;
		} else {
			Float lDecimal = null;

			// On vient de verifier que pNombre ne soit pas null, on n'a donc pas à le verifier de nouveau
			String lConvNombre = pNombre.trim().replace(',','.');
			
			try {
				lDecimal = new Float(lConvNombre);
			} catch (java.lang.NumberFormatException nfe) {
				// Valeur non numerique : trace puis null
				nfe.printStackTrace();
			}
			return lDecimal;
		}
	}
	
	public static String toFloat(String pFloat){
		if (ValidateHandler.isNull(pFloat))
			return "null";
		else
			return pFloat.replace(',','.');	
	}
	
	public static String toFloatNotNull(String pFloat) {
		if (ValidateHandler.isNull(pFloat))
			return "0";
		else if (!ValidateHandler.isFloat(pFloat))
			return "0";
		else
			return pFloat.replace(',', '.');
	}
	
	public static String toInt(String pInt){
		if (ValidateHandler.isNull(pInt))
			return "null";
		else
			return pInt;
	}	
	
	public static String toIntNotNull(String pInt){
		if (ValidateHandler.isNull(pInt))
			return "0";
		else
			return pInt;
	}
	
	public static String toString(String pString){
		if (ValidateHandler.isNull(pString))
			return "null";
		else
			return "'"+pString+"'";
	}	
	
	public static String toStringNotNull(String pString){
		if (ValidateHandler.isNull(pString))
			return "''";
		else
			return "'"+pString+"'";
	}
	
	public static String toStringForShow(String pString){
		if (ValidateHandler.isNull(pString))
			return "";
		else
			return pString;
	}
	
	public static String toDate(String pDate){
		if (ValidateHandler.isNull(pDate))
			return "null";
		else
		{
			pDate = pDate.trim();
			// Only the shape "xx/xx/xx" (8 characters, slashes at positions 2 and 5) is accepted.
			// The digits are not checked.
			if( pDate.length() == 8 &&
				pDate.charAt(2) == '/' &&	pDate.charAt(5) == '/' ) return "'"+pDate+"'";
			else return "null";
		}
	}

	public static String getNullString(String pString){
		if (ValidateHandler.isNull(pString))
			return "";
		else
			return pString;	
	}
	
	public static String fromFloat(String pFloat) {
		if (ValidateHandler.isNull(pFloat))
			return "";
		else
		{
			String lReturn = pFloat.trim();
			int lExposant = 0;
			// fromFloat expands scientific notation. For "1.2345E2" the exponent is 2, giving
			// "123.45", and "1.0E-4" gives "0.0001". Input without "E", or with exponent 0, is
			// returned trimmed.
			int lIndex = lReturn.indexOf("E");
			if (lIndex > 0)
				lExposant = new Integer(lReturn.substring(lIndex + 1, lReturn.length())).intValue();
			if (lExposant == 0)
				return lReturn;
			// Plain digits with at least one decimal, sign included, so that only decimals are stripped.
			BigDecimal lValeur = new BigDecimal(lReturn);
			lReturn = lValeur.setScale(Math.max(lValeur.scale(), 1)).toPlainString();
			boolean lHasToStop = false;
			// Strips trailing zeros of the fraction, then a dangling dot, so "15." becomes "15".
			while (!lHasToStop)
			{
				if (lReturn.charAt(lReturn.length() - 1) == '0')
					lReturn = lReturn.substring(0, lReturn.length() - 1);
				else
					lHasToStop = true;
			}
			if (lReturn.charAt(lReturn.length() - 1) == '.')
				lReturn = lReturn.substring(0, lReturn.length() - 1);
			
			return lReturn;
		}
	}
	
	public static float formatFloat(float pFloat, String pFormat){
		if (pFloat==0)
			return 0.00f;
		
		DecimalFormat form = new DecimalFormat(pFormat);
		// The formatted text may use a locale comma; toFloat turns it into a dot before parsing.
		return new Float(toFloat(form.format(pFloat))).floatValue();
	}

	/**
	 * La methode permet de creer un String litteral de type String.
	 * Si le String concerne contient un ', alors cette methode le transforme en '' pour etre envoyer en argument dans une requete SQL.
	 * <p>Exemple :<br>
	 * 			<code>Trimoo s'arrete</code>
	 * 			devient
	 * 			<code>'Trimoo s''arrete'</code>
	 * @param pString
	 * @return String
	 */
	public static String toStringWithQuote(String pString){
		if (ValidateHandler.isNull(pString))
			return "null";
		else
			return "'"+strReplace(pString, "'", "''")+"'";
	}
	
	// Remplace les occurrences d'un string partout dans un string !
    public static String strReplace(String pStrToReplace, String pStrOld, String pStrNew)
    {
        if (pStrToReplace != null && pStrOld != null && pStrNew != null)
        {
            // an empty pStrOld would never advance the loop
            if (pStrToReplace.indexOf(pStrOld) == -1 || pStrOld.length() == 0)
                return pStrToReplace;
            String lStrTemp = "";
            int j;
            // After each match, scanning resumes just past the old text, so inserted text is never
            // rescanned: replacing "'" with "''" in "s'a" gives "s''a".
            for (int i=0 ; i < pStrToReplace.length() ; i = j + pStrOld.length())
            {
                j = pStrToReplace.indexOf(pStrOld,i) ;
                 
                if ( j < 0)
                    return lStrTemp + pStrToReplace.substring(i);
                lStrTemp = lStrTemp + pStrToReplace.substring(i,j)+pStrNew;
            }
           return lStrTemp ;
        }
        else 
        {
            return null;
        }
    }

    /**********************************************/
    /**                                           */
    /** Methode permettant de supprimer les espaces*/
    /** dans une chaine de caractere               */
    /**                                            */
    /**********************************************/
    public static String supprimeLesEspaces(String pStrInput)
    {
        if (pStrInput == null)
        {
            return null;
        }
        String lStrOutput = pStrInput.trim();
        // Repeats until no space remains, including spaces inside the string.
        while(lStrOutput.indexOf(" ") != -1)
        {
            lStrOutput = strReplace(lStrOutput, " ", "");
        }
        return lStrOutput;
    }

	//  retourne une chaine 3 caracteres max en majuscules
	//   caractere espace en remplissage
	public static String stringUpSur3 (String pStrInput)
	{
		if ( ValidateHandler.isNull (pStrInput) ) {
			return "";
		}
		
		// Pads to, or truncates at, exactly 3 characters before uppercasing, e.g. "ab" gives "AB
		// ".
		String lStringSur3 = padRight(pStrInput,' ', 3) ;             
		return lStringSur3.toUpperCase() ;
	}
    
    // retourne une representation en 2 caracteres max d'un entier
    //  rajoute des 0 devant si necessaire
	public static String stringSur2 (int pEntier)
 	{
 	  // Values above 99 collapse to "00". Values from 0 to 9 get a leading zero, e.g. 7 gives
 	  // "07".
 	  if (pEntier > 99)
 	     return ("00");
 	  else if (pEntier > 9)
 	         return String.valueOf(pEntier);
 	  else return "0" + pEntier;
	}
    
	public static String padLeft (String pString, char pChar, int pFinalLength)
	{
//	  verification des parametres
		if (pString == null || pFinalLength < 0)
 	{
			return null;
 	}
		int lLength = pString.length();
	// si la longueur limite est atteinte on retourne le string
		if (pFinalLength == lLength)
	{
			return pString;
	}
	// si la construction est plus petite on renvoi la chaine tronquee
	else if (pFinalLength < lLength)
		{
			return pString.substring(0, pFinalLength);
		}
	// sinon on concatene une chaine a gauche de longueur (lgFin-lgChaine)
	// avec le caractere demande
		String lPaddedString = "";
		for (int i=0; i<(pFinalLength-lLength); i++)
	{
			lPaddedString += pChar;
	}
		// et a droite
		lPaddedString += pString;
		return lPaddedString;
	}

	public static String padLeftWithSpaces(String pStrInput, int pLength)
	{
		if (pStrInput == null)
		{
			return padLeft("", ' ', pLength);
		}
    	return padLeft(pStrInput, ' ', pLength);
	}

	public static String padRight(String pString, char pChar, int pFinalLength)
	{
	// verification des parametres
		if (pString == null || pFinalLength < 0)
	{
			return null;
	}
		int lLength = pString.length();
		// si la longueur limite est atteinte on retourne le string
		if (pFinalLength == lLength)
	{
			return pString;
	}
		// si la construction est plus petite on renvoi la chaine tronquee
		else if (pFinalLength < lLength)
	{
			return pString.substring(0, pFinalLength);
	}
		// sinon on concatene a droite une chaine de longueur
		// (lgFin-lgChaine) avec le caractere demande
		String lPaddedString = pString;
		for (int i=0; i<(pFinalLength-lLength); i++)
	{
			lPaddedString += pChar;
	}
        return lPaddedString;
    }
    
    public static String padRightWithSpaces(String pStrInput, int pLength)
    {
        if (pStrInput == null)
    {
            return padRight("", ' ', pLength);
    }
        return padRight(pStrInput, ' ', pLength);
	}
     
	public static String trim(String pChaine)
	{
		if (pChaine == null)
		{
			return null;
		}
		return pChaine.trim();
	}
    
    public static String substCarSpec(String Chaine) {
   	
        if (Chaine==null) return Chaine;
        
        String Valeur=Chaine;
        Valeur = StringUtils.replaceOccurenceString(Valeur, "é", "e");
        Valeur = StringUtils.replaceOccurenceString(Valeur, "è", "e");
        Valeur = StringUtils.replaceOccurenceString(Valeur, "É", "E");
        Valeur = StringUtils.replaceOccurenceString(Valeur, "È", "E");
        Valeur = StringUtils.replaceOccurenceString(Valeur, "à", "a");
        Valeur = StringUtils.replaceOccurenceString(Valeur, "â", "a");
        Valeur = StringUtils.replaceOccurenceString(Valeur, "ô", "o");
        Valeur = StringUtils.replaceOccurenceString(Valeur, "Ñ", "N");
        // Every listed accented character maps to its plain ASCII letter.
        Valeur = StringUtils.replaceOccurenceString(Valeur, "?", "?");
        return Valeur;
    }
    /**
     * Captures the trace as text using the platform default charset.
     */
    public static String getStackTrace(Throwable e) {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		e.printStackTrace(new PrintStream(baos));
		return new String(baos.toByteArray());    	    	
    }

    
    
    public static String convDateToSemaine(String dateToConvert) {
    	if (ValidateHandler.isNull(dateToConvert)) {
    		return null;
    	} else {
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yy");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			GregorianCalendar gc = new GregorianCalendar(Locale.FRANCE);
			String dateWeek = null;
			Date date = null;
			
			// Tries "dd/MM/yy" first, then "yyyy-MM-dd". If neither parses, the result is null.
			try {
				date = sdf1.parse(dateToConvert.trim());
			} catch (ParseException e)  {
				try {
					date = sdf2.parse(dateToConvert.trim());
				} catch (ParseException e1)  {
					dateWeek = null;
				}
			}
			
			if (date != null) {
				// With the French locale (weeks start Monday) and at least 4 days in week 1, weeks
				// follow ISO 8601 numbering.
				gc.setMinimalDaysInFirstWeek(4);
				gc.setTime(date);
				int annee = gc.get(Calendar.YEAR);
				int mois = gc.get(Calendar.MONTH) + 1;
				int semAnnee = gc.get(Calendar.WEEK_OF_YEAR);
				// A late-December date that falls in week 1 belongs to the next year, e.g. a date
				// in week 01 of December 2024 gives "01/2025", and an early-January date in week 52
				// or 53 belongs to the previous year.
				if (semAnnee == 1 && mois == 12) {
					annee ++;
				} else if (semAnnee >= 52 && mois == 1) {
					annee --;
				}
				
				// Pads the week to two digits, giving "ww/yyyy" such as "05/2024".
				dateWeek = ((String.valueOf(semAnnee).length() == 1 ? "0" + String.valueOf(semAnnee) : String.valueOf(semAnnee)) + "/" + String.valueOf(annee));
			}
			
			return dateWeek;
    	}
    }
    
    public static String convSemaineToDate(String semaineToConvert) {
    	if (ValidateHandler.isNull(semaineToConvert)) {
    		return null;
    	} else {
    		String date = null;
    		GregorianCalendar cal = new GregorianCalendar(Locale.FRANCE);
    		cal.setMinimalDaysInFirstWeek(4);
    		// Expects "ww/yyyy": the year is read from characters 3 to 6 and the week from 0 to 1.
    		// Shorter input throws StringIndexOutOfBoundsException.
    		cal.set(Calendar.YEAR, convStringEnInteger(semaineToConvert.substring(3,7)).intValue());
    		cal.set(Calendar.WEEK_OF_YEAR, convStringEnInteger(semaineToConvert.substring(0,2)).intValue());

    		SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yy");
    		date = sdfDate.format(cal.getTime());
    		
    		return date;
    	}
    }
	
}
