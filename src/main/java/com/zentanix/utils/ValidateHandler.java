package com.zentanix.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Methodes de validation en java des differentes saisies
 * 
 */
@Deprecated
public class ValidateHandler  {
     
    /**
	 * Test si la chaine de caracteres est alphanumerique, null ou vide.
	 * <pre>
	 * 
	 * Regle de gestion : la chaine est valide (retour true) si elle contient uniquement des chiffres et des lettres non accentuees ou l'espace de separation
	 * 
	 * </pre>
	 * 
	 * @param pChaine Chaine a valider
	 * 
	 * @return boolean Retourne vrai (true) si le parametre est vide ou contient uniquement des chiffres/lettres/espace
	 */
    public static boolean isAlphaNum(String pChaine)
	{
		
	    // A null or empty string counts as valid, so this check cannot tell "absent" from
	    // "alphanumeric".
	    if (pChaine == null || pChaine.length() == 0)
	        return true;
		int carASCII = 0;

		// Plain ASCII ranges only. Accented letters, '-', '.' and tabs are rejected, while '/'
		// (code 47) is accepted alongside the digits.
		for (int i = 0; i < pChaine.length(); i++)
		{
			carASCII = pChaine.charAt(i);
			// Teste si autre que chiffre/lettre majuscules ou minuscules ou espace
			if (!(    (carASCII >= 65 && carASCII <= 90) ||  // Majuscules
				      (carASCII >= 97 && carASCII <= 122) ||	 // Minuscules
				      (carASCII >= 47 && carASCII <= 57) ||   // '/' et chiffres
				      (carASCII == 32)))	   // Espace
				return false;
		}

		return true;
	}

    /**
	 * Test si la chaine de caracteres est absente, null ou vide.
	 * <pre>
	 * 
	 * Regle de gestion : la chaine est valide si elle contient au moins un caractere
	 * 
	 * </pre>
	 * 
	 * @param psValue Chaine a valider
	 * 
	 * @return boolean Retourne vrai (true) si le parametre ne contient pas au moins un caractere
	 */
    public static boolean isNull(String psValue) {
	    // Whitespace-only strings count as absent because the value is trimmed before its length
	    // is tested.
	    if (psValue == null) return true;
    	if (psValue.trim().length() == 0) return true;
        return false;
    }

    /**
     * Test si la chaine de caracteres est absente, null ou vide.
     * <pre>
     * 
     * Regle de gestion : la chaine est valide si elle contient au moins un caractere
     * 
     * </pre>
     * 
     * @param psValue Chaine a valider
     * 
     * @return boolean Retourne vrai (true) si le parametre contient au moins un caractere
     */
    public static boolean isNotNull(String psValue) {
        return !isNull(psValue);
    }
    
    /**
     * Test si la valeur est absente, null ou de valeur 0.
     * 
     * @param psValue Valeur a valider
     * 
     * @return boolean Retourne vrai (true) si le parametre est null ou egal a 0
     */
    public static boolean isNull(BigDecimal psValue) {
        if (psValue == null) return true;
        // compareTo ignores the scale, so "0.00" counts as zero too.
        if (new BigDecimal("0").compareTo(psValue) == 0) return true;
        return false;
    }
    
    /**
     * Test si la valeur est presente et differente de 0.
     * 
     * @param psValue Valeur a valider
     * 
     * @return boolean Retourne vrai (true) si le parametre n'est ni null ni egal a 0
     */
    public static boolean isNotNull(BigDecimal psValue) {
        return !isNull(psValue);
    }
    
    /**
     * Test si la valeur est bien une date compatible du format petite (jj/mm/aa)
     * <pre>
     * 
     * Regle de gestion : la valeur doit etre une date au format jj/mm/aa
     * 
     * </pre>
     * 
     * @param psDate Chaine a valider
     * 
     * @return boolean Retourne vrai (true) si le parametre est une date au format jj/mm/aa
     * @deprecated Utiliser @see isDate(String psDate, boolean controleFutur)
     */
    @Deprecated
    public static boolean isDate(String psDate) {
    	return isDate(psDate, true);
    }
    
    /**
     * Test si la valeur est bien une date compatible du format petite (jj/mm/aa)
     * <pre>
     * 
     * Regle de gestion : la valeur doit etre une date au format jj/mm/aa
     * 
     * </pre>
     * 
     * @param psDate Chaine a valider
     * 
     * @return boolean Retourne vrai (true) si le parametre est une date au format jj/mm/aa
     */
    public static boolean isDate(String psDate, boolean controleFutur) {
    	// The whole check is delegated, so the rules for this format live in the com.zentanix.tools
    	// class.
    	return com.zentanix.tools.ValidateHandler.isDate(psDate, controleFutur);
    }

    /**
     * Test si la date est bien une date valide et compatible du format MM/AA (ie. : 12/02)
     * <pre>
     * 
     * Regles de gestions : la date est au format indique, le mois est coherent [1,12], ainsi que l'annee
     * 
     * </pre>
     * 
     * @param pSepMoisAn Date a valider
     * 
     * @return boolean Retourne vrai (true) si le parametre est une date au format MM/AA
     */
    public static boolean isDateSepMMAA(String pSepMoisAn) {
    	// The length is tested on the trimmed value, but the substrings below are cut from the
    	// value as given.
    	if (isNull(pSepMoisAn) || pSepMoisAn.trim().length() != 5)
    		return false;
    	// Recuperation du mois
		String lMonth = pSepMoisAn.substring(0,2);
		// isInteger also accepts a sign, so "-1" passes here and is only rejected by the range
		// test below. It also accepts blank text, so a blank month is refused first.
		if (isNull(lMonth) || !ValidateHandler.isInteger(lMonth))
			return false;
		// Test si le mois est entre 0 et 13
		int monthNb = Integer.parseInt(lMonth);
		if (monthNb <= 0 || monthNb > 12)
			return false;
		// Recuperation de l'annee
		String lYear = pSepMoisAn.substring(3);
		// The year part is only required to parse as an integer. There is no range check, so
		// "12/+9" passes.
		if (!ValidateHandler.isInteger(lYear))
			return false;
		char lSep = pSepMoisAn.charAt(2);
		// The separator is checked last. A non-numeric part is rejected before the separator is
		// looked at.
		if (lSep != '/')
			return false;
    	return true;
    }
    
    /**
     * Test si la date est bien une date valide et compatible du format SS/AAAA (ie. : 08/2013)
     * <pre>
     * 
     * Regles de gestions : la date est au format indique, la semaine calendaire est coherente [1,54], ainsi que l'annee
     * 
     * </pre>
     * 
     * @param pSepSemAn Date a valider
     * 
     * @return boolean Retourne vrai (true) si le parametre est une date au format SS/AAAA
     */
    public static boolean isDateSepSSAAAA(String pSepSemAn) {
    	// Expected shape is SS/AAAA, 7 characters, for example "08/2013".
    	if (isNull(pSepSemAn) || pSepSemAn.trim().length() != 7)
    		return false;
    	// Recuperation de la semaine calendaire
		String lWeek = pSepSemAn.substring(0,2);
		if (isNull(lWeek) || !ValidateHandler.isInteger(lWeek))
			return false;
		// Test si la semaine est entre 0 et 55
		int weekNb = Integer.parseInt(lWeek);
		// Weeks 1 to 54 are accepted, so week 54 passes for any year.
		if (weekNb <= 0 || weekNb > 54)
			return false;
		// Recuperation de l'annee
		String lYear = pSepSemAn.substring(3);
		if (!ValidateHandler.isInteger(lYear))
			return false;
		char lSep = pSepSemAn.charAt(2);
		if (lSep != '/')
			return false;
    	return true;
    }
    

    /**
     * Test si la valeur est bien une date comptatible un format quelconque.
     * 
     * @param psDate chaine a tester
     * 
     * @param format Format de la date. La syntaxe utilisee est celle du simpleDateFormat
     * 
     * @return boolean Retourne vrai (true) si le parametre est une date au format indique
     */
    public static boolean isDate(String psDate, String format) {
        try {
            // The length must match the pattern exactly. parse(String) stops at the end of the
            // pattern and ignores trailing text, so without this "01/02/2013x" would pass for
            // "dd/MM/yyyy". A null date or format throws here and lands in the catch.
            if (format.length() != psDate.trim().length() ) return false;
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Non-lenient parsing rejects out-of-range fields such as day 32 or month 13 instead
            // of rolling them over.
            sdf.setLenient(false);
            if (sdf.parse(psDate) == null) return false;
        } catch (Exception ex) {
        	// Any failure, including a null argument, is logged at trace level and reported as
        	// false.
        	Loggers.getLogger("default").trace("Exception lors de l'analyse de la date : "+psDate+", format "+format,0);
        	Loggers.getLogger("default").trace(ex.getMessage(),0);
            return false;
        }
        return true;
    }    
    
    /**
     * Test si la valeur est bien une année comptatible d'un format quelconque.
     * 
     * @param year année en String a tester
     * 
     * @return boolean Retourne vrai (true) la chaine est confomre pour une année
     */
    public static boolean isYear(String year) {
        // initialisation(s)
    	boolean bReturn=false;
    	
        // Null or non-numeric input throws and leaves the result false. Both bounds are strict, so
        // only 1981 to 2099 pass.
        try {
        	// Parse en entier 
        	int annee=new Integer(year).intValue();
        	// Verification de la valeur si 
        	if ( (annee>1980) && (annee<2100) )
        		bReturn=true;       
        } catch (Exception e) {
        }
        return bReturn;
    }    
    
    /**
	 * Test si la valeur est un nombre flottant. (Autorise la notation exponentiel)
	 * <pre>
	 * 
	 * Regles de gestions : le contenu de la chaine represente un float, valeur.0 -> 9.0 et valeur.00 -> 99.00 compris 
	 * 
	 * </pre>
	 * 
	 * @param psFloat Valeur a valider
	 * 
	 * @return boolean Retourne vrai (true) si le parametre est un nombre flottant (autorise la notation exponentiel)
	 */
    public static boolean isFloat(String psFloat) {
        // A blank value counts as a valid float. Float.valueOf also accepts forms like "1e3",
        // "NaN" and a trailing 'f'.
        if (isNull(psFloat)) return true;
        try {
            Float.valueOf(psFloat);
        }
        catch (Exception e) {return false;}
        return true;    
    }

    /**
	 * Test si la valeur est un nombre flottant.
	 * <pre>
	 * 
	 * Nombre de chiffres avant la virgule = n1
	 * Nombre de chiffres après  la virgule = n2
	 * 
	 * </pre>
	 * 
	 * @param psFloat Valeur a valider
	 * @param  piN1   Nombre de chiffres avant la virgule
	 * @param  piN2   Nombre de chiffres après  la virgule
	 * @return boolean Retourne vrai (true) si le parametre est un nombre flottant au format (n1,n2)
	 */
    public static boolean isFloat(String psFloat, int piN1, int piN2) {
        if (! isFloat(psFloat))
        	return false ;
        // null is a valid float, with no digits to count.
        if (psFloat == null)
        	return true ;
        
        // The digits are counted from the last '.', and a leading sign or an exponent part is
        // counted as a digit. For example "123.45" gives iEntier 3 and iDecim 2, so it passes for
        // (5,2). "-12345" gives iEntier 6 and fails for n1 = 5.
        int iPoint  = psFloat.lastIndexOf(".");
        int iLength = psFloat.length();
        // Without a point, every character counts toward the integer part and the decimals count
        // is 0.
        int iEntier = iPoint >=0 ? iPoint   : iLength;
        int iDecim  = iPoint >=0 ? iLength-iPoint-1 : 0 ;
        
    	if ( iEntier > piN1 )	
    		return false;
    	if ( iDecim > piN2 )
    		return false;
    	return true;
    }

    /**
	 * Test si la valeur est un nombre flottant au format (5,2).
	 * <pre>
	 * 
	 * Regles de gestions : la chaine peut etre vide
	 * 
	 * </pre>
	 * 
	 * @param psFloat Valeur a valider
	 * 
	 * @return boolean Retourne vrai (true) si le parametre est un nombre flottant au format (5,2)
     * @deprecated utiliser isFloat(String, 5, 2)
	 */
    @Deprecated
	public static boolean isFloat52(String psFloat) {
        // Blank input is accepted, as it is in isFloat.
        if  (!isNotNull(psFloat)) return true;
        try {
            Float.valueOf(psFloat);
        }
        catch  (Exception e) {return false;}
        // Entier is the position of the last '.', or -1. With -1, Decim becomes the full length,
        // so "12345" (length 5) passes and "123456" fails.
        int Entier = psFloat.lastIndexOf(".");
        int Decim = psFloat.length() - Entier -1;
        
    	if (Entier == -1 && Decim <= 5) return true;
    	// With a point, "12345.67" gives Entier 5 and Decim 2 and passes. "1.234" gives Decim 3
    	// and fails.
    	if ( Entier <= 5 && Decim <= 2) return true;
    	return false;
    }
    
    /**
	 * Test si la valeur est un nombre flottant au format (8,3).
	 * <pre>
	 * 
	 * Regles de gestions : la chaine peut etre vide
	 * 
	 * </pre>
	 * 
	 * @param psFloat Valeur a valider
	 * 
	 * @return boolean Retourne vrai (true) si le parametre est un nombre flottant au format (8,3)
     * @deprecated utiliser isFloat(String, 8, 3)
	 */
    @Deprecated
    public static boolean isFloat83(String psFloat) {
        if  (!isNotNull(psFloat)) return true;
        try {
            Float.valueOf(psFloat);
        }
        catch  (Exception e) {return false;}
        int Entier = psFloat.lastIndexOf(".");
        int Decim = psFloat.length() - Entier -1;
        
    	// Same rule as isFloat52 with limits 8 and 3. For example "12345678" passes and "123.4567"
    	// fails.
    	if (Entier == -1 && Decim <= 8) return true;
    	if ( Entier <= 8 && Decim <= 3) return true;
    	return false;
    }

    /**
	 * Test si la valeur est un nombre flottant au format (13,2).
	 * <pre>
	 * 
	 * Regles de gestions : la chaine peut etre vide
	 * 
	 * </pre>
	 * 
	 * @param psFloat Valeur a valider
	 * 
	 * @return boolean Retourne vrai (true) si le parametre est un nombre flottant au format (13,2)
     * @deprecated utiliser isFloat(String, 13, 2)
	 */
    @Deprecated
    public static boolean isFloat132(String psFloat) {
        if  (!isNotNull(psFloat)) return true;
        try {
            Float.valueOf(psFloat);
        }
        catch  (Exception e) {return false;}
        int Entier = psFloat.lastIndexOf(".");
        int Decim = psFloat.length() - Entier -1;
        
    	// Same rule with limits 13 and 2.
    	if (Entier == -1 && Decim <= 13) return true;
    	if ( Entier <= 13 && Decim <= 2) return true;
    	return false;
    }

    /**
	 * Test si la valeur est un nombre flottant au format (11,2).
	 * <pre>
	 * 
	 * Regles de gestions : la chaine peut etre vide
	 * 
	 * </pre>
	 * 
	 * @param psFloat Valeur a valider
	 * 
	 * @return boolean Retourne vrai (true) si le parametre est un nombre flottant au format (11,2)
     * @deprecated utiliser isFloat(String, 11, 2)
	 */
    @Deprecated
    public static boolean isFloat112(String psFloat) {
        if  (!isNotNull(psFloat)) return true;
        try {
            Float.valueOf(psFloat);
        }
        catch  (Exception e) {return false;}
        int Entier = psFloat.lastIndexOf(".");
        int Decim = psFloat.length() - Entier -1;
        
    	// Same rule with limits 11 and 2.
    	if (Entier == -1 && Decim <= 11) return true;
    	if ( Entier <= 11 && Decim <= 2) return true;
    	return false;
    }
    
    /**
	 * Test si la valeur est un nombre entier.
	 * <pre>
	 * 
	 * Regles de gestions : la chaine peut etre vide
	 * 
	 * </pre>
	 * 
	 * @param psInteger Valeur a valider
	 * 
	 * @return boolean Retourne vrai (true) si le parametre est un nombre entier
	 */
    public static boolean isInteger(String psInteger) {
  	    // A blank value counts as a valid integer. Callers that need a value must test isNotNull
  	    // first.
  	    if (isNull(psInteger))
  	    	return true;    	
        try  {
            // Integer.valueOf accepts a leading '+' or '-' and rejects values outside the int
            // range, such as "2147483648".
            Integer.valueOf(psInteger);
        }
        catch  (Exception e)  {return false; }
        return true;    
    }
        
    /**
	 * Test si la date1 est inferieure ou egale à la date2
	 * <pre>
	 * 
	 * Regles de gestions : la date1 est inferieure ou egale à la date2
	 * 
	 * </pre>
	 * 
	 * @param pDate1 Date a valider
	 * @param pDate2 Date a valider 
	 * @param pEqual Accepte l'égalité
	 * 
	 * @return boolean Retourne vrai (true) si le parametre est inferieure ou égale à la date2 pEqual=true (egal n'est pas accepte pEqual=false)
	 */
    public static boolean isDate1InfDate2(String pDate1 , String pDate2, boolean pEqual){ 
        // A blank date is treated like a null date.
        if (pDate1 != null && pDate1.trim().length() == 0)
        	pDate1 = null;
        if (pDate2 != null && pDate2.trim().length() == 0)
        	pDate2 = null;
        
        // Two absent dates count as equal, so the result follows pEqual. An absent first date with
        // a present second date is never "before".
        if (pDate1 == null) { 
        	if (pDate2 == null)
        		return pEqual;
        	else
	        	return false; 
        }
		// A present first date is always before an absent second date, which acts as an open end.
		if (pDate2 == null) return true; 
		
	   try {    
	   	
	      java.text.SimpleDateFormat formatter1 = new java.text.SimpleDateFormat("yyyy-MM-dd"); 
	 	  java.text.SimpleDateFormat formatter2 = new java.text.SimpleDateFormat("yyyy-MM-dd"); 
	 	  
	 	  String Wdate1 = "";
	 	  
	 	  // The format is chosen from character 4: a '-' there means yyyy-MM-dd, anything else
	 	  // means dd/mm/yy. Strings shorter than 5 or 8 characters throw
	 	  // StringIndexOutOfBoundsException, which the ParseException catch below does not handle.
	 	  if (pDate1.charAt(4) == '-') {
	 	  	Wdate1 = pDate1;        			  			
		  } else {
		  	
		  	// Two-digit years above 60 go to the 1900s, the rest to the 2000s. For example
		  	// "05/03/72" becomes "1972-03-05" and "05/03/24" becomes "2024-03-05". This pivot
		  	// differs from the 80 used by the date-shift methods below.
		  	if (Integer.parseInt(pDate1.substring(6,8)) > 60) 
		  		Wdate1 = ("19" + pDate1.substring(6,8) + "-" + pDate1.substring(3,5) + "-" + pDate1.substring(0,2)); 
	        else
	        	Wdate1 = ("20" + pDate1.substring(6,8) + "-" + pDate1.substring(3,5) + "-" + pDate1.substring(0,2));
		  }
	 	 
	 	  String Wdate2 = "";
	 	  
	 	  if (pDate2.charAt(4) == '-') {
	 	  	Wdate2 = pDate2;        			  			
		  } else {
		  	
		  	if (Integer.parseInt(pDate2.substring(6,8)) > 60) 
		  		Wdate2 = ("19" + pDate2.substring(6,8) + "-" + pDate2.substring(3,5) + "-" + pDate2.substring(0,2)); 
	        else
	        	Wdate2 = ("20" + pDate2.substring(6,8) + "-" + pDate2.substring(3,5) + "-" + pDate2.substring(0,2));
		  }
	 	  	 	   	
		  // The formatter is lenient by default, so a date like "2024-02-30" rolls over to
		  // 2024-03-01 instead of failing.
		  if (formatter1.parse(Wdate1).before(formatter2.parse(Wdate2)))
		  	return true;
		  else {
			  	// The two Date values are compared at midnight of each day, so equality means the
			  	// same calendar day.
			  	if (formatter1.parse(Wdate1).equals(formatter2.parse(Wdate2)) && pEqual == true )
			  		return true;
			  else 
			  		return false;		  		 	  
		  }
		 
	   } catch(ParseException e) { 
		    // A parse failure is logged and reported as false, whatever pEqual is.
		    Loggers.getLogger("default").trace("ValidateHandler.isDate1InfDate2 -  :"+e.getMessage()+" *******", 0);
            Loggers.getLogger("default").trace("ValidateHandler.isDate1InfDate2 - pDate1 : "+pDate1+ " - pDate2 : "+ pDate2 , 0);
		    
		    return false; 
	   } 	      
	 }    
 	  
    /**
	 * Test si la date1 et l'heure est inferieure ou egale à la date2 et l'heure
	 * <pre>
	 * 
	 * Regles de gestions : la date1 est inferieure ou egale à la date2
	 * 
	 * </pre>
	 * 
	 * @param Date1 Date a valider
	 * @param Date2 Date a valider 
	 * @param Equal Accepte l'égalité
	 * 
	 * @return boolean Retourne vrai (true) si le parametre est inferieure ou égale à la date2 Equal=true (egal n'est pas accepte Equal=false)
	 */
    public static boolean isTimeStamp1InfTimeStamp2(String Date1, String Date2, boolean Equal){ 
	   // There is no blank or null handling here. A null argument throws NullPointerException,
	   // which is not caught because only ParseException is handled.
	   try {    
	   	
	      SimpleDateFormat formatter1 = null; 
	 	  SimpleDateFormat formatter2 = null; 
	 	  
	      // Character 4 picks the pattern: '-' means "yyyy-MM-dd HH:mm:ss", anything else means
	      // "dd/MM/yy HH:mm:ss". A value without the time part fails to parse and yields false.
	      if (Date1.substring(4,5).equals("-"))
        	formatter1 = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
          else
            formatter1 = new java.text.SimpleDateFormat("dd/MM/yy HH:mm:ss");
        			
          if (Date2.substring(4,5).equals("-"))
        	formatter2 = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
          else
            formatter2 = new java.text.SimpleDateFormat("dd/MM/yy HH:mm:ss");
        			
	 	  if (formatter1.parse(Date1).before(formatter2.parse(Date2)))
		  	return true;
		  else {
        	// The values are compared to the second, since both patterns stop at ss.
        	if (formatter1.parse(Date1).equals(formatter2.parse(Date2)) && Equal == true)
        		return true;
        	else 
        		return false;
          }
		 
	   } catch(ParseException e) { 
		    Loggers.getLogger("default").trace("ValidateHandler.isTimeStamp1InfTimeStamp2 -  :"+e.getMessage() + " *******", 0);  
            Loggers.getLogger("default").trace("ValidateHandler.isTimeStamp1InfTimeStamp2 - Date1 : "+Date1+ " - Date2 : "+Date2 , 0);
		    
		    return false; 
	   } 	      
	 }    
 
  
    /**
	 * Retourne vrai si la date1 est strictement supérieur à la date2
	 * <pre>
	 * 
	 * Regles de gestions : la date1 est strictement supérieur à la date2
	 * 
	 * </pre>
	 * 
	 * @param pDate1 Date a valider
	 * @param pDate2 Date a valider 
	 * 
	 * @return boolean Retourne vrai (true) si la date1 est strictement supérieure à la date2
	 */
    public static boolean isDate1SupDate2(String pDate1 , String pDate2){ 

	   // A blank date is treated like a null date.
	   if (pDate1 != null && pDate1.trim().length() == 0)
	   	pDate1 = null;
	   
	   if (pDate2 != null && pDate2.trim().length() == 0)
		pDate2 = null;	   
   
	   // An absent first date with a present second date counts as later. Two absent dates, or an
	   // absent second date, give false.
	   if (pDate1 == null) { 
	   		if (pDate2 == null)
		   		return false; 
		   else
			   	return true;
	   }
	   else { // pDate1 <> null 
	   		if (pDate2 == null)
	   			return false;
	   }	   	
	   	   
       java.util.Date date1 = null;
	   java.util.Date date2 = null;
 
	   try {    

	      java.text.SimpleDateFormat formatter1=null;
	      java.text.SimpleDateFormat formatter2=null;
        
	      // Short years use SimpleDateFormat's own two-digit century rule, not the 60 pivot of
	      // isDate1InfDate2. The two methods can place a "yy" year in different centuries.
	      if (pDate1.charAt(4) == '-')
	      	formatter1 = new java.text.SimpleDateFormat("yyyy-MM-dd"); 
	      else
	    	formatter1 = new java.text.SimpleDateFormat("dd/MM/yy");
	      
	      if (pDate2.charAt(4) == '-')
	       	formatter2 = new java.text.SimpleDateFormat("yyyy-MM-dd");	      
	      else
	    	formatter2 = new java.text.SimpleDateFormat("dd/MM/yy");

          date1 = formatter1.parse(pDate1);
	      date2 = formatter2.parse(pDate2);
	      
	   } catch(ParseException e) { 
		    Loggers.getLogger("default").trace("ValidateHandler.isDate1SupDate2 -  :"+e.getMessage() + " *******", 0); 
            Loggers.getLogger("default").trace("ValidateHandler.isDate1SupDate2 - pDate1 : "+pDate1+ " - pDate2 : "+pDate2 , 0);
		    
		    return false; 
	   }
	   
	   // The comparison is strict: equal dates return false.
	   return date1.compareTo(date2) > 0;
	   	
	}
 
    /**
	 * Retourne le dernier jour d'un mois
	 * <pre>
	 * 
	 * Regles de gestions : 
	 * 
	 * </pre>
	 * 
	 * @param mmaa date au format MMBAA ( B => Blanc ou /)
	 * 
	 * @return chaine contenant une date au format JJ/MM/AA
	 * 
	 */
    public static String nbJoursMois(String mmaa) {
	       
	    String day   = "01";    
     	// Expects MMBAA or MM/AA, for example "02/24" or "0224". Shorter input throws
     	// StringIndexOutOfBoundsException, and a non-numeric year throws NumberFormatException.
     	String month = mmaa.substring(0,2);
	    
	    String year  = "";

	    if (mmaa.substring(2,3).equals("/"))
	    	year = mmaa.substring(3,5);
	    else
	        year = mmaa.substring(2,4);        
	    
	    int annee = 0;
	    
	    // Years above 80 go to the 1900s, others to the 2000s. The full year is only used for the
	    // leap-year test.
	    if (new Integer(year).intValue() > 80)
	    	annee = 1900 + new Integer(year).intValue();
	    else
	    	annee = 2000 + new Integer(year).intValue();
	    
        // The month is compared as text, so it must be written on two digits with a leading zero.
        if (month.equals("01") || month.equals("03") || month.equals("05") || month.equals("07") || month.equals("08") || month.equals("10") || month.equals("12"))
	    	day = "31";	 	
	    else if (month.equals("04") || month.equals("06") || month.equals("09") || month.equals("11"))
	    		 day = "30";
        else  {   
        	 	// This is the Gregorian leap rule. For example 2000 gives day 29, 1900 gives day
        	 	// 28, and 2024 gives day 29.
        	 	if ( ( (annee % 4) == 0) && ( ( (annee % 100) !=0) || ( (annee % 400) == 0) ) ) 
        			day = "29";
		    	else
		    		day = "28";	    				    				    				    
	         }                             
        
			// The result keeps the two-digit year from the input, for example "02/24" gives
			// "29/02/24".
			String newDate = day + "/" + month + "/" + year;
			
			return newDate;	        
     }
     

    /**
	 * Retourne le libelle d'un mois
	 * <pre>
	 * 
	 * Regles de gestions : 
	 * 
	 * </pre>
	 * 
	 * @param mmaa date commencant par le mois sur 2 chiffres
	 * 
	 * @return libelle du mois, chaine vide si le mois est inconnu
	 * 
	 */
	public static String translateMonth(String mmaa) {
	   String monthLib = "";
	   
	   
	   // Only the first two characters are used. A non-numeric value throws NumberFormatException,
	   // and 0 or 13 and above give an empty label.
	   int month = new Integer(mmaa.substring(0,2));
	   
	   switch (month) { 
		    
	   	case 1 	:	monthLib = "Janvier";	break;
        case 2 	:	monthLib = "Fevrier";	break;
        case 3 	:	monthLib = "Mars";	break;
        case 4	:	monthLib = "Avril";	break;
        case 5 	:	monthLib = "Mai";	break;
        case 6 	:	monthLib = "Juin";	break;
        case 7 	:	monthLib = "Juillet";	break;
        case 8 	:	monthLib = "Aout";	break;
        case 9 	:	monthLib = "Septembre";	break;
        case 10	:	monthLib = "Octobre";	break;
        case 11 :	monthLib = "Novembre";	break;
        case 12 :	monthLib = "Decembre";	break;
        default	: 
	   }
	   
		return monthLib;	        
	}

    /**
     * Operation sur les DATE (retrait d'un jour)
     * <pre>
     * 
     * Regles de gestions : 
     * 
     * </pre>
     * 
     * @param DATE Date au format aaaa-mm-jj ou jj/mm/aa
     * 
     * @return la date au format jj/mm/aa
     */
    @Deprecated
    public static String dateMoinsUnJ(String DATE) {
      	
    	Calendar PMDCDint = null;              
    	
    	// The format is chosen from character 4, the same way as in the comparison methods. Years
    	// above 80 go to the 1900s.
    	if (DATE.substring(4,5).equals("-"))
    		PMDCDint = new GregorianCalendar(new Integer(DATE.substring(0,4)).intValue(),
    				                         new Integer(DATE.substring(5,7)).intValue()-1,
    				                         new Integer(DATE.substring(8,10)).intValue());
    	else
	    	if (new Integer(DATE.substring(6,8)).intValue() > 80)
	    	     PMDCDint = new GregorianCalendar(1900+new Integer(DATE.substring(6,8)).intValue(),
	    	    		 						  new Integer(DATE.substring(3,5)).intValue()-1,
	    	    		 						  new Integer(DATE.substring(0,2)).intValue());
	    	else
	    	     PMDCDint = new GregorianCalendar(2000+new Integer(DATE.substring(6,8)).intValue(),	
	    	    		 						  new Integer(DATE.substring(3,5)).intValue()-1,
		                                          new Integer(DATE.substring(0,2)).intValue());
          
	    SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yy");
	      
		// GregorianCalendar handles month and year boundaries. For example "01/03/24" gives
		// "29/02/24" and "2024-01-01" gives "31/12/23".
		PMDCDint.add(Calendar.DATE,-1);
       
		String PMDCD = formatter.format(PMDCDint.getTime()); 
	    
    	return PMDCD;
    }
    
    /**
     * Operation sur les DATE (retrait d'un mois)
     * <pre>
     * 
     * Regles de gestions : 
     * 
     * </pre>
     * 
     * @param DATE Date au format aaaa-mm-jj ou jj/mm/aa
     * 
     * @return la date au format jj/mm/aa
     */
    @Deprecated
    public static String dateMoinsUnM(String DATE) {
      	
    	Calendar PMDCDint = null;              
    	
    	if (DATE.substring(4,5).equals("-"))
    		PMDCDint = new GregorianCalendar(new Integer(DATE.substring(0,4)).intValue(),
    				                         new Integer(DATE.substring(5,7)).intValue()-1,
    				                         new Integer(DATE.substring(8,10)).intValue());
    	else
	    	if (new Integer(DATE.substring(6,8)).intValue() > 80)
	    	     PMDCDint = new GregorianCalendar(1900+new Integer(DATE.substring(6,8)).intValue(),
	    	    		 						  new Integer(DATE.substring(3,5)).intValue()-1,
	    	    		 						  new Integer(DATE.substring(0,2)).intValue());
	    	else
	    	     PMDCDint = new GregorianCalendar(2000+new Integer(DATE.substring(6,8)).intValue(),	
	    	    		 						  new Integer(DATE.substring(3,5)).intValue()-1,
		                                          new Integer(DATE.substring(0,2)).intValue());
          
	    SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yy");
	      
		// Subtracting a month clamps the day to the target month's length, so "31/03/23" gives
		// "28/02/23".
		PMDCDint.add(Calendar.MONTH,-1);
       
		String PMDCD = formatter.format(PMDCDint.getTime()); 
	    
    	return PMDCD;
    }

    /**
     * Operation sur les DATE (ajout nbmois mois)
     * <pre>
     * 
     * Regles de gestions : 
     * 
     * </pre>
     * 
     * @param pDATE Date au format aaaa-mm-jj ou jj/mm/aa
     * @param nbmois Nombre de mois a ajouter
     * 
     * @return la date au format jj/mm/aa, chaine vide si la date est absente
     */
    @Deprecated
    public static String datexM(String pDATE, int nbmois) {
      	
    	Calendar PMDCDint = null;   
    	String PMDCD = "";
    	
    	// A blank date returns "" without parsing.
    	if (isNotNull(pDATE)){
    
	    	if (pDATE.substring(4,5).equals("-"))
	    		PMDCDint = new GregorianCalendar(new Integer(pDATE.substring(0,4)).intValue(),
	    				                         new Integer(pDATE.substring(5,7)).intValue()-1,
	    				                         new Integer(pDATE.substring(8,10)).intValue()
	    				                         );
	    	else
		    	if (new Integer(pDATE.substring(6,8)).intValue() > 80)
		    	     PMDCDint = new GregorianCalendar(1900+new Integer(pDATE.substring(6,8)).intValue(),
		    	    		 						  new Integer(pDATE.substring(3,5)).intValue()-1,
		    	    		 						  new Integer(pDATE.substring(0,2)).intValue()
		    	    		 						  );
		    	else
		    	     PMDCDint = new GregorianCalendar(2000+new Integer(pDATE.substring(6,8)).intValue(),	
		    	    		 						  new Integer(pDATE.substring(3,5)).intValue()-1,
			                                          new Integer(pDATE.substring(0,2)).intValue());
	          
		    SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yy");
		      
			// nbmois may be negative. The day is clamped the same way, so "31/01/23" plus 1 gives
			// "28/02/23".
			PMDCDint.add(Calendar.MONTH,nbmois);
	       
			PMDCD = formatter.format(PMDCDint.getTime()); 
    	}
	    
    	return PMDCD;
    }
    
    /**
     * Operation sur les DATE (ajout nbjour)
     * <pre>
     * 
     * Regles de gestions : 
     * 
     * </pre>
     * 
     * @param pDATE Date au format aaaa-mm-jj ou jj/mm/aa
     * @param nbjour Nombre de jours a ajouter
     * 
     * @return la date au format jj/mm/aa, chaine vide si la date est absente
     */
    @Deprecated
    public static String datexJ(String pDATE, int nbjour) {

    	String PMDCD = "";
    	Calendar PMDCDint = null;              
    	
    	// A blank date returns "" without parsing.
    	if (isNotNull(pDATE)){
	    	if (pDATE.substring(4,5).equals("-"))
	    		PMDCDint = new GregorianCalendar(new Integer(pDATE.substring(0,4)).intValue(),
	    				                         new Integer(pDATE.substring(5,7)).intValue()-1,
	    				                         new Integer(pDATE.substring(8,10)).intValue()
	    				                         );
	    	else
		    	if (new Integer(pDATE.substring(6,8)).intValue() > 80)
		    	     PMDCDint = new GregorianCalendar(1900+new Integer(pDATE.substring(6,8)).intValue(),
		    	    		 						  new Integer(pDATE.substring(3,5)).intValue()-1,
		    	    		 						  new Integer(pDATE.substring(0,2)).intValue()
		    	    		 						  );
		    	else
		    	     PMDCDint = new GregorianCalendar(2000+new Integer(pDATE.substring(6,8)).intValue(),	
		    	    		 						  new Integer(pDATE.substring(3,5)).intValue()-1,
			                                          new Integer(pDATE.substring(0,2)).intValue());
	          
		    SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yy");
		      
			 // nbjour may be negative. For example "28/02/24" plus 2 gives "01/03/24".
			 PMDCDint.add(Calendar.DATE,nbjour);
	       
			 PMDCD = formatter.format(PMDCDint.getTime()); 
    	}
	    
    	return PMDCD;
    }
    
    /**
     * Operation sur les DATE (jj/mm/aa)
     * <pre>
     * 
     * Regles de gestions : 
     * 
     * </pre>
     * 
     * @param pDate Chaine a reformater, au format aaaa-mm-jj
     * 
     * @return la date au format jj/mm/aa, chaine vide si la date est absente ou trop courte
     */
    @Deprecated
    public static String dateJJMMAA(String pDate) {
    	if (pDate == null)
    		return "";
    	// Anything shorter than aaaa-mm-jj returns "". Longer values are cut by position without
    	// checking separators, so "2024-03-05" gives "05/03/24".
    	if (pDate.length() < 10)
    		return "";
    	return pDate.substring(8,10)+"/"+pDate.substring(5,7)+"/"+pDate.substring(2,4);
    }
  
    /**
     * @return La date du jour au format jj/mm/aa 
     */
    public static String today() {
        Calendar cal = Calendar.getInstance() ; 
        // The year is written as year minus 2000, for example 2024 gives 24. The month is shifted
        // by one because Calendar months start at 0.
        return DataFormater.stringSur2(cal.get(Calendar.DATE))+"/"+DataFormater.stringSur2(cal.get(Calendar.MONTH)+1)+"/"+DataFormater.stringSur2(cal.get(Calendar.YEAR)-2000);
    }
    
    /**
     * @return La date et l'heure du jour au format jj/mm/aa HH:mm:ss
     */
    public static String todayDateTime() {
      
        Calendar cal = Calendar.getInstance() ; 
    	SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yy HH:mm:ss");
        return formatter.format(cal.getTime());
    }
    
    /**
     * Creation de date à partir d'une chaine de caractere
     * @param dateText date au format jj/mm/aa
     * @return Date creee, la date courante si la chaine ne peut etre analysee
     */
    @Deprecated
    public static Date makeDate(String dateText) {
	    // This is initialised to now so that an unparsable string falls back to the current date
	    // instead of null.
	    Date d1 = new Date();
	    try {
	        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
	        d1 = sdf.parse(dateText);
	    } catch (ParseException pe) {
	        Loggers.getLogger("default").traceException(pe);
	    }
	    return d1;
	}  
    
    /**
     * Calcul (taxe) du nombre de jours d'utilisation maximum pour un abonné
     * 
     * @param dateDeb date de debut de periode
     * @param dateFin date de fin de periode
     * @param debAff date de debut d'affectation
     * @param finAff date de fin d'affectation
     * @param dateCession date de fin de l'abonné
     * @return Calcul du nombre de jours d'utilisation maximum
     */
    public static String nbJourUtilisation(String dateDeb, String dateFin, String debAff, String finAff, String dateCession ) {
          
        // The billing start is the later of the assignment start and the period start, and the
        // billing end is the earlier of the assignment end and the period end.
        String dateDebfact = debAff;
        String dateFinfact = finAff;
        String nbJourUtil  = "";
        
        // Calcul date de debut
         
        if (isDate1InfDate2(debAff, dateDeb, true)) { 
            dateDebfact = dateDeb;
      	}       
        
        // Calcul date de fin
        
        if (isNull(finAff))           
      		dateFinfact = dateFin;
      	
        else
        {          
            if ( isDate1SupDate2(finAff,dateFin) ) 
            	dateFinfact = dateFin;
            else
            	dateFinfact = finAff;            	
        }
        
        // A cession strictly before the billing end moves the end to the cession date.
        if (isNotNull(dateCession))  
        	if (ValidateHandler.isDate1InfDate2(dateCession,dateFinfact,false))
        		dateFinfact = dateCession;                

        int nbJour = 0;

        // Le dernier jour du mois est ramene au 30 (31, ou 28/29 en fevrier)
        String nbJourMax = dateFinfact.substring(0,2);
        // Day 31 is counted as 30. When the start month is February, day 28 or 29 is also counted
        // as 30, for example 01/02/24 to 29/02/24 gives 30 days.
        if (nbJourMax.equals("31"))
        	nbJourMax = "30";
        if (dateDebfact.substring(3,5).equals("02") && (nbJourMax.equals("28") || nbJourMax.equals("29")))
        	nbJourMax = "30";

        dateFinfact = nbJourMax + dateFinfact.substring(2,8);
        nbJour = nbJours(dateDebfact, dateFinfact);
        nbJourUtil = new Integer(nbJour).toString();

       	return nbJourUtil;
    }  

    /**
     * Retourne le nombre de jours d'affectation d'un abonne a une cellule
     * @param dateDeb Date de debut
     * @param dateFin Date de fin
     * @return nombre de jours
     */
    public static int nbJours(String dateDeb, String dateFin) {
        int nbJour = 0 ;
        // Only the day numbers are subtracted and months are ignored, so both dates must fall in
        // the same month. For example 05/03/24 to 20/03/24 gives 20 - 5 + 1 = 16 days, with both
        // ends included.
        nbJour = new Integer(dateFin.substring(0,2)).intValue() - new Integer(dateDeb.substring(0,2)).intValue() ;
        nbJour += 1 ;
        return nbJour ;
    }
        
    /**
	 * Remplace chaque occurrence d'une chaine par une autre
	 * 
	 * @param message message contenant la chaine à remplacer
	 * @param occurence chaine à rechercher
	 * @param newOccurence chaine à substituer
	 * @return message modifié
	 * @deprecated Préférer à la méthode {@link StringUtils#replaceOccurenceString(String, String, String)}
	 */
    @Deprecated
    public static String replaceOccurenceString(String message, String occurence, String newOccurence)
	{
		int index = -1;
		String _message = message;
		StringBuffer newMessage =  new StringBuffer();
		// The message is scanned left to right without overlap. Replacing "aa" in "aaa" gives one
		// replacement followed by the remaining "a".
		while((index = _message.indexOf(occurence)) != -1)
		{
			newMessage.append(_message.substring(0, index));
			newMessage.append(newOccurence);
			_message = _message.substring(index +occurence.length());
		}
		newMessage.append(_message);
		return newMessage.toString(); 
	}
    
    /**
     * Arrondi à 2 décimales
     * @param variable
     * @return variable
     */
    public static float Arrondi2(float variable) {
    	
    	//1. Utilisation du format pour vérifier si la variable n'a pas + de 4 chiffres après la virgule, si c'est le cas regarder le dernier chiffre pour savoir quelle valeur rajouter au premier
    	DecimalFormat format3 = new DecimalFormat("#########0.000");//format 3 chiffre après la virgule
        DecimalFormat format4 = new DecimalFormat("#########0.0000"); //format 4 chiffre après la virgule
        DecimalFormat format2 = new DecimalFormat("#########0.00");//format 2 chiffre après la virgule
        
        // The decimal separator follows the default locale, so ',' is turned back into '.' before
        // the string is parsed as a float.
        variable = new Float(StringUtils.replaceOccurenceString(format4.format(variable), ",",".")).floatValue();
        variable = new Float(StringUtils.replaceOccurenceString(format3.format(variable), ",",".")).floatValue();
        

        // pos is the number of characters from the '.' to the end, the point included. A value
        // like 1.235 gives pos 4, meaning three decimals.
        int pos = Float.toString(variable).length()-RechCar('.', Float.toString(variable));
       
        // With three decimals and a last digit of 5 or more, 0.005 is added before the two-decimal
        // format. For example 1.235 becomes 1.24.
        if(pos > 3 )
		{
			int lastInt = Integer.parseInt(Float.toString(variable).substring(Float.toString(variable).length()-1, Float.toString(variable).length()));
			if(lastInt >= 5) variable=variable+0.005f;
		}    
		  
        
         variable = new Float(StringUtils.replaceOccurenceString(format2.format(variable), ",",".")).floatValue();
        
     	
     	return variable;
    }
    /**
     * This returns the index of the first occurrence, or 0 when the character is absent.
     */
    private static int RechCar(char Car, String Chaine) {

        char data[] = Chaine.toCharArray();
        for (int i=0; i< Chaine.length();i++) if (data[i] == Car) return i;
        return 0;
    }

	/**
	 * Test si la chaine est une adresse mail valide
	 * @param email adresse a valider
	 * @return vrai (true) si l'adresse est renseignee et bien formee
	 */
	public static boolean isAdresseMail(String email) {
		// A blank address is rejected. The domain must end in a label of 2 to 4 ASCII letters
		// after a dot.
		if (ValidateHandler.isNotNull(email))
			return email.matches("^[a-zA-Z0-9\\.\\-\\_]+@([a-zA-Z0-9\\-\\_\\.]+\\.)+([a-zA-Z]{2,4})$");
		else
			return false;
	}


}
