/*
 * Static helpers that check form-style strings (alphanumeric text, blank values, dd/MM/yy and
 * other date shapes, numeric formats, e-mail and phone text), compare dates given either as
 * yyyy-MM-dd or dd/MM/yy, and shift dates, returning the result as dd/MM/yy strings. Most field
 * validators (isAlphaNum, isDate, isFloat, isInteger) treat a missing or blank value as valid,
 * while isDateSepMMAA, isDateSepSSAAAA, isAdresseMail and isTelephone reject it. The date
 * comparisons pick a parser per argument by testing whether the character at index 4 is '-'.
 * isDate with the future check chains today(), DateUtils.addXMToDate and isDate1SupDate2. The only
 * shared state is the logger.
 */
package com.zentanix.tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidateHandler{

	/**
	 * Used only at debug level, to record the exception when a date fails to parse before the
	 * method returns false.
	 */
	private static final Logger logger = LoggerFactory.getLogger( ValidateHandler.class );

	/**
	 * Contrôle une chaine alphnum
	 * @param pChaine la chaine a controler
	 * @return boolean indiquant si la chaine est valide
	 */
	public static boolean isAlphaNum(String pChaine){
	
		// a-z   : 97-122
		// A-Z   : 65-90
		// 0-9   : 48-57
		// espace: 32
		int i = 0;
		int carASCII = 0;
		
		// Null and empty text are valid, and a string made only of spaces also passes because code
		// 32 is accepted.
		if( pChaine == null ){
			return true;
		}
		
		if( pChaine.length()==0 ){
			return true;
		}
		
		for( i=0;i<pChaine.length();i++ ){
			
			carASCII = pChaine.charAt(i);
			
			// Any char outside these four ranges ends the scan with false, e.g. 'é' (233), '-'
			// (45) or '_' (95).
			if( 
				(carASCII>=65 && carASCII<=90 ) ||
				(carASCII>=97 && carASCII<=122) ||
				(carASCII>=48 && carASCII<=57 ) ||
				(carASCII==32)
				){}
			else{
				return false;
			}
		}
		return true;
	}

	/**
	 * Blank means null or nothing left after trim, so "   " counts as null and isNotNull("   ") is
	 * false.
	 */
	public static boolean isNull(String psValue){
		if (psValue==null){
			return true;
		}

		if (psValue.trim().length()==0){
			return true;
		}
		return false;
	}

	public static boolean isNotNull(String psValue) { 
		return !isNull(psValue); 
	}
	
	/**
	 * A zero amount is handled like a missing one, so isNotNull returns true only for non-null,
	 * non-zero values.
	 */
	public static boolean isNull(BigDecimal psValue){
		if (psValue==null){
			return true;
		}

		// compareTo ignores the scale, so 0.00 counts as null as well as "0".
		if(new BigDecimal("0").compareTo(psValue) == 0){
			return true;
		}
		return false;
	}

	public static boolean isNotNull(BigDecimal psValue) { 
		return !isNull(psValue); 
	}
	
	/**
	 * Contrôle une chaine date dd/MM/yy à un format valide, et non dans le futur
	 * @param psDate la chaine a controler
	 * @return boolean indiquant si la chaine est valide
	 */
	@Deprecated
	public static boolean isDate(String psDate ){
		// Always applies the future-date check.
		return isDate( psDate, true );
	}
	
	/**
	 * Contrôle une chaine date dd/MM/yy à un format valide, et optionnellement non dans le futur
	 * @param psDate la chaine a controler
	 * @param controleFutur boolean pour controler ou non dans le futur
	 * @return boolean indiquant si la chaine est valide
	 */
	public static boolean isDate( String psDate, boolean controleFutur ){

		// A blank date is accepted; the format rules below apply only when text is present.
		if( isNull(psDate) ){
			return true;	
		}
		
		// 12345678 (dd/MM/yy)
		psDate = psDate.trim();
		// After trimming, the text must be exactly 8 chars, e.g. "05/03/24"; "5/3/24" fails here.
		if( psDate.length()!=8 ){
			return false;
		}

		// 2 = '/'
		if( psDate.charAt(2)!='/' ){
			return false;
		}
		
		// 5 = '/'
		if( psDate.charAt(5)!='/' ){
			return false;
		}
		
		// Any exception or a null result from DateUtils.getDateFromString rejects the date.
		try{
			Date date = DateUtils.getDateFromString( psDate, "dd/MM/yy" );
			if (date==null){
				return false;
			}
		}catch(Exception e){
			return false;
		}
		
		if( controleFutur ){
			// The upper bound is built by DateUtils.addXMToDate from today() and 3; only a date
			// strictly later than that bound fails, because isDate1SupDate2 returns false on equal
			// dates.
			String dateFuture = DateUtils.addXMToDate(today(),3);
			if( ValidateHandler.isDate1SupDate2(psDate, dateFuture) ){
				return false;
			}
		}
		
		return true;
	}
	/**
	 * Contrôle une chaine date MM/AA à un format valide, 
	 * avec un mois entre 1 et 12
	 * @param pSepMoisAn la chaine a controler
	 * @return boolean indiquant si la chaine est valide
	 */
	public static boolean isDateSepMMAA(String pSepMoisAn){
		if( isNull(pSepMoisAn) ){
			return false;	
		} 

		// Example "03/24": month "03" gives 3, which is in 1..12, year "24" is an integer and the
		// separator is '/', so the result is true; "13/24" fails the month range.
		if(pSepMoisAn.trim().length() != 5){
				 return false;
		}

		String lMonth = pSepMoisAn.substring(0,2);

		// isInteger returns true on blank text, so a blank month is refused first.
		if (isNull(lMonth) || !isInteger(lMonth)){
			// isNull is tested first because isInteger returns true for blank text such as "  ".
			return false;
		}
		int monthNb = Integer.parseInt(lMonth);
		if(monthNb <=0 || monthNb >12){
			return false;
		}

		String lYear = pSepMoisAn.substring(3);

		if (!isInteger(lYear)){
			return false;
		}

		// The separator is checked last, so "03-24" passes the number checks and fails only here.
		char lSep = pSepMoisAn.charAt(2);

		if (lSep !='/'){
			return false;
		}

		return true;
	}

	
	/**
	 * Contrôle une chaine date SS/AAAA à un format valide, 
	 * avec une semaine entre 1 et 54
	 * @param pSepSemAn la chaine a controler dans le format SS/AAAA
	 * @return boolean indiquant si la chaine est valide
	 */
	public static boolean isDateSepSSAAAA(String pSepSemAn){
		
		if( isNull(pSepSemAn) ){
			return false;	
		} 

		// Expects SS/AAAA, e.g. "12/2024": week 12 lies in 1..54 and "2024" is an integer.
		if(pSepSemAn.trim().length() != 7){
				 return false;
		}

		String lWeek = pSepSemAn.substring(0,2);

		if (isNull(lWeek) || !isInteger(lWeek)){
			return false;
		}
		int weekNb = Integer.parseInt(lWeek);
		if(weekNb <= 0 || weekNb > 54){
			return false;
		}

		String lYear = pSepSemAn.substring(3);

		if (!isInteger(lYear)){
			return false;
		}

		char lSep = pSepSemAn.charAt(2);

		if (lSep !='/'){
			return false;
		}

		return true;
	}

	/**
	 * Length must equal the pattern length, so "dd/MM/yyyy" needs 10 chars after trim; a null date
	 * or format throws inside the try and yields false.
	 */
	public static boolean isDate(String psDate, String format ){
		try{
			if(format.length() != psDate.trim().length()){
				return false;
			}
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Non-lenient parsing makes impossible dates such as "31/02/24" with "dd/MM/yy" throw
			// instead of rolling into March.
			sdf.setLenient(false);
			if (sdf.parse(psDate)==null){
				return false;
			}
		}catch(Exception ex){
			logger.debug("Exception lors de l'analyse de la date : "+psDate+", format "+format, ex);
			return false;
		}

		return true;
	}

	public static boolean isYear(String year){
		boolean bReturn = false;
		try {
			// Only 1981 through 2099 pass, since both bounds are exclusive; non-numeric or null
			// text throws and leaves false.
			int annee = new Integer(year).intValue();
			if(annee>1980 && annee < 2100){
				bReturn = true;
			}
		}catch(Exception e){}
		return bReturn;
	}

	/**
	 * Blank is valid; Float.valueOf also accepts forms such as "1e3" or "NaN", while "3,7" with a
	 * comma is rejected.
	 */
	public static boolean isFloat(String psFloat){
		if (isNull(psFloat)){ 
			return true;
		}
		
		try { 
			Float.valueOf(psFloat); 
		}catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Vérifie que la chaine est un Float et conforme au format donné
	 * Exemple avec 3.7 => ValidateHandler.isFloat(psFloat,2,1) 
	 * @param psFloat champ à tester
	 * @param piN1 nombre de caractères pour la partie entière 
	 * @param piN2 nombre de caractères pour la partie decimale 
	 * @return boolean indiquant si la chaine est valide
	 */
	public static boolean isFloat(String psFloat,int piN1,int piN2){
		
		if(!isFloat(psFloat)){
			return false;
		}
		// null est un float valide, sans chiffres a compter
		if(psFloat == null){
			return true;
		}
		
		//si float reconnu
		int iPoint = psFloat.lastIndexOf(".");
		int iLength = psFloat.length();
		
		//partie entiere, decimale
		int iEntier = (iPoint >= 0 ? iPoint : iLength);
		// Without a point the whole text is the integer part and there are zero decimals.
		int iDecim  = (iPoint >= 0 ? iLength - iPoint - 1 : 0);
		
		//controle
		if(iEntier>piN1){
			//partie entiere trop de caracteres => > piN1
			return false;
		}
		if(iDecim>piN2){
			//partie decimale trop de caracteres => > piN2
			return false;
		}
		//ok
		return true;
	}
	
	@Deprecated
	public static boolean isFloat52(String psFloat){
		if( !isNotNull(psFloat) ){
			return true;
		}
		
		try { 
			Float.valueOf(psFloat); 
		}catch (Exception e) {
			return false;
		}
		// Entier is the index of the last '.', i.e. the integer-part length; without a point it is
		// -1 and Decim becomes the whole length.
		int Entier = psFloat.lastIndexOf(".");
		int Decim = psFloat.length() - Entier  -1;
		// Limits are 5 integer chars and 2 decimals: "12345" passes, "123456" fails both branches
		// and "12.345" fails on 3 decimals.
		if (Entier == -1 && Decim <=5 ) {
			return true;
		}else if(Entier <= 5 && Decim <=2) {
			return true;
		}else{
			return false;
		}		
	}

	@Deprecated
	public static boolean isFloat83(String psFloat){
		if( !isNotNull(psFloat) ){
			return true;
		}
		
		try { 
			Float.valueOf(psFloat); 
		}catch (Exception e) {
			return false;
		}
		int Entier = psFloat.lastIndexOf(".");
		int Decim = psFloat.length() - Entier -1;
		// Same scheme as isFloat52 with limits of 8 integer chars and 3 decimals.
		if (Entier == -1 && Decim <=8) {
			return true;
		}else if(Entier <= 8 && Decim <=3) {
			return true;
		}else{
			return false;
		}		
	}
	@Deprecated
	public static boolean isFloat132(String psFloat){
		if( !isNotNull(psFloat) ){
			return true;
		}
		
		try { 
			Float.valueOf(psFloat); 
		}catch (Exception e) {
			return false;
		}
		int Entier = psFloat.lastIndexOf(".");
		int Decim = psFloat.length() - Entier - 1 ;
		// Same scheme with limits of 13 integer chars and 2 decimals.
		if (Entier == -1 && Decim <=13) {
			return true;
		}else if(Entier <= 13 && Decim <=2) {
			return true;
		}else{
			return false;
		}		
	}
	@Deprecated
	public static boolean isFloat112(String psFloat){
		if( !isNotNull(psFloat) ){
			return true;
		}
		
		try { 
			Float.valueOf(psFloat); 
		}catch (Exception e) {
			return false;
		}
		int Entier = psFloat.lastIndexOf(".");
		int Decim = psFloat.length() - Entier  - 1 ;
		// Same scheme with limits of 11 integer chars and 2 decimals.
		if (Entier == -1 && Decim <=11) {
			return true;
		}else if(Entier <= 11 && Decim <=2) {
			return true;
		}else{
			return false;
		}		
	}

	
	public static boolean isInteger(String psInteger){
		// Blank is valid; Integer.valueOf rejects decimals, surrounding spaces such as " 5", and
		// values outside int range such as "3000000000".
		if (isNull(psInteger)){ return true;}

		try { Integer.valueOf(psInteger); }

		catch (Exception e) {return false;	}

		return true;
	}

	/**
	 * return true si la date 1 < la date 2 (ou égale si pEqual == true)
	 * 
	 * @param pDate1
	 * @param pDate2
	 * @param pEqual si égalité est considéré comme satisfait (true) ou pas (false)
	 * @return
	 */
	public static boolean isDate1InfDate2(String pDate1,String pDate2,
			boolean pEqual){

		// Blank dates are normalised to null before the null rules below.
		if(pDate1!=null) {
			if(pDate1.trim().length()==0) {
				pDate1=null;
			}
		}
		if(pDate2!=null) {
			if(pDate2.trim().length()==0) {
				pDate2=null;
			}		}
		// Both missing returns pEqual; only the first missing returns false; only the second
		// missing returns true, acting as an open end.
		if(pDate1==null ) {
			if(pDate2==null ) {
				return pEqual;
			} else {
				return false;
			}
		}
		if(pDate2==null ) {
			return true;
		}
		
		try{
			SimpleDateFormat formatter1 = null;
			SimpleDateFormat formatter2 = null;
			String Wdate1;
			String Wdate2;
			formatter1=new SimpleDateFormat ("yyyy-MM-dd");
			formatter2=new SimpleDateFormat ("yyyy-MM-dd");
			// dd/MM/yy is rewritten to yyyy-MM-dd with a fixed pivot: a year above 60 becomes
			// 19yy, otherwise 20yy, so "15/03/61" gives "1961-03-15" and "15/03/60" gives
			// "2060-03-15".
			if (pDate1.charAt(4)=='-'){ // 1234-67-90 Vs 12/45/78 En fonction du Mode traité
				Wdate1 = pDate1 ;
			}else {
				// A non-numeric year makes parseInt throw NumberFormatException, which the
				// ParseException handler does not catch, so it reaches the caller; text shorter
				// than 8 chars fails in substring the same way.
				if (Integer.parseInt(pDate1.substring(6,8))>60)
					Wdate1 = "19"+pDate1.substring(6,8)+"-"+pDate1.substring(3,5)+"-"+pDate1.substring(0,2) ;
				else
					Wdate1 = "20"+pDate1.substring(6,8)+"-"+pDate1.substring(3,5)+"-"+pDate1.substring(0,2) ;
			}
			if (pDate2.charAt(4)=='-'){ // 1234-67-90 Vs 12/45/78
				Wdate2 = pDate2 ;
			}else {
				if (Integer.parseInt(pDate2.substring(6,8))>60 )
					Wdate2 = "19"+pDate2.substring(6,8)+"-"+pDate2.substring(3,5)+"-"+pDate2.substring(0,2) ;
				else
					Wdate2 = "20"+pDate2.substring(6,8)+"-"+pDate2.substring(3,5)+"-"+pDate2.substring(0,2) ;
			}
			// The formatters are lenient by default, so an out-of-range month or day rolls over
			// instead of failing.
			if (formatter1.parse(Wdate1).before(formatter2.parse(Wdate2))){
				return true;
			} else {
				if(formatter1.parse(Wdate1).equals(formatter2.parse(Wdate2))){
					if( pEqual ){ // il y a égalité et on souhaite que l'égalité est acceptée
						return true;
					}else{ // egal et on ne veut pas l'égalité => false
						return false;
					}
				} else {
					return false;
				}
			}	
		}
		catch(ParseException e){
			logger.debug("ValidateHandler.isDate1InfDate2 - pDate1 : "+pDate1+" - pDate2 : "+pDate2,e);
			return false;
		}
		
	}

	/**
	 * No null or blank handling here; each argument is parsed with a date-time pattern chosen by
	 * the '-' test at index 4, and a two-digit year follows SimpleDateFormat's own century window.
	 */
	public static boolean isTimeStamp1InfTimeStamp2(String Date1,String Date2,boolean Equal){
		try{
			SimpleDateFormat formatter1 = null;
			SimpleDateFormat formatter2 = null;
			if(Date1.substring(4,5).equals("-")){
				formatter1=new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			}else{
				formatter1=new SimpleDateFormat ("dd/MM/yy HH:mm:ss");
			}
			if(Date2.substring(4,5).equals("-")){
				formatter2=new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			}else{
				formatter2=new SimpleDateFormat ("dd/MM/yy HH:mm:ss");
			}
			// True when Date1 is earlier, or equal and Equal is set.
			if (formatter1.parse(Date1).before(formatter2.parse(Date2))) return true; 
			else if (formatter1.parse(Date1).equals(formatter2.parse(Date2)) && Equal) return true;
			else return false;		
		}
		catch(ParseException e){
			logger.debug("ValidateHandler.isTimeStamp1InfTimeStamp2 - Date1 : "+Date1+" - Date2 : "+Date2
					,e);
			return false;
		}
		
	}

	/**
	 * Renvois true si pDate1 > pDate2 ou pDate1 est nul
	 * false si ==
	 * 
	 * @param pDate1
	 * @param pDate2
	 * @return
	 */
	public static boolean isDate1SupDate2(String pDate1,String pDate2){

		// Blank dates are normalised to null; a missing first date counts as later than any
		// present second date.
		if(pDate1!=null) {
			if(pDate1.trim().length()==0) {
				pDate1=null;
			}
		}
		if(pDate2!=null) {
			if(pDate2.trim().length()==0) {
				pDate2=null;
			}		}
		if(pDate1==null ) {
			if(pDate2==null ) {
				return false;
			} else {
				return true;
			}
		}
		if(pDate2==null ) {
			return false;
		}
		Date date1=null;
		Date date2=null;
		try{
			SimpleDateFormat formatter1 = null;
			SimpleDateFormat formatter2 = null;
			// The slashed form is parsed with "dd/MM/yy", whose century comes from
			// SimpleDateFormat's window rather than the fixed 60 pivot used in isDate1InfDate2.
			if (pDate1.charAt(4)=='-'){ // 1234-67-90 Vs 12/45/78 En fonction du Mode traité
				formatter1=new SimpleDateFormat ("yyyy-MM-dd");
			}else {
				formatter1=new SimpleDateFormat ("dd/MM/yy");
			}
			if (pDate2.charAt(4)=='-'){ // 1234-67-90 Vs 12/45/78
				formatter2=new SimpleDateFormat ("yyyy-MM-dd");
			}else {
				formatter2=new SimpleDateFormat ("dd/MM/yy");
			}
			date1 = formatter1.parse(pDate1);
			date2 = formatter2.parse(pDate2);
		}
		catch(ParseException e){
			logger.debug("ValidateHandler.isDate1SupDate2 - pDate1 : "+pDate1+" - pDate2 : "+pDate2
					,e);
			return false;
		}
		// Strictly greater, so equal dates give false.
		return (date1.compareTo(date2)>0);
	}

	/**
	 * retourne la date du dernier jour du mois donné (dd/MM/yy)
	 * 
	 * @param mmaa
	 * @return
	 */
	public static String nbJoursMois(String mmaa) {
		// Accepts "MMyy" or "MM/yy" and returns the last day of that month as dd/MM/yy, keeping
		// the original two-digit year.
		String day = "01";
		String month = mmaa.substring(0, 2);
		String year = "";
		int annee ;
		if(mmaa.substring(2, 3).equals("/")) year = mmaa.substring(3, 5);
		else year = mmaa.substring(2, 4);
		// Years above 80 map to 19yy, otherwise 20yy, only to decide leap years.
		if (new Integer(year).intValue() > 80) annee = 1900 + new Integer(year).intValue();
		else annee = 2000 + new Integer(year).intValue();
		if(month.equals("01") || month.equals("03") || month.equals("05") || month.equals("07") || month.equals("08") || month.equals("10") || month.equals("12")) day = "31";
		else if(month.equals("04") || month.equals("06") || month.equals("09") || month.equals("11")) day = "30";
		else {
			// Gregorian leap rule: "02/24" gives annee 2024, divisible by 4 and not by 100, so
			// "29/02/24"; "02/00" gives 2000, divisible by 400, so also 29.
			if( annee % 4 == 0 && ( annee % 100 != 0 || annee % 400 == 0 ) ) day = "29";
			else day = "28";
		}
		String newDate = day + "/" + month + "/" + year;
		return newDate;
	}
	
	public static String translateMonth(String mmaa) {
		String monthLib = "";
		// The month comes from the first two chars; values outside 1..12 fall through the switch
		// and return "", while non-numeric text throws NumberFormatException.
		int month = new Integer(mmaa.substring(0, 2)).intValue();
		switch(month) {
		case 1:
			monthLib = "Janvier";
			break;
		case 2:
			monthLib = "Février";
			break;
		case 3:
			monthLib = "Mars";
			break;
		case 4:
			monthLib = "Avril";
			break;
		case 5:
			monthLib = "Mai";
			break;
		case 6:
			monthLib = "Juin";
			break;
		case 7:
			monthLib = "Juillet";
			break;
		case 8:
			monthLib = "Août";
			break;
		case 9:
			monthLib = "Septembre";
			break;
		case 10:
			monthLib = "Octobre";
			break;
		case 11:
			monthLib = "Novembre";
			break;
		case 12:
			monthLib = "Décembre";
			break;
		}
		return monthLib;
	}

	@Deprecated
	public static String dateMoinsUnJ(String DATE) {
		Calendar PMDCDint = null;
		if(DATE.substring(4,5).equals("-")){
			// yyyy-MM-dd is read at fixed positions; GregorianCalendar months are zero-based,
			// hence the -1.
			PMDCDint = new GregorianCalendar(new Integer(DATE.substring(0,4)).intValue(),new Integer(DATE.substring(5,7)).intValue()-1,new Integer(DATE.substring(8,10)).intValue());
		}else{
			// Slashed dates use the 80 pivot: "05/03/81" is 1981, "05/03/80" is 2080.
			if(new Integer(DATE.substring(6,8)).intValue() > 80)  PMDCDint = new GregorianCalendar(1900+new Integer(DATE.substring(6,8)).intValue(),new Integer(DATE.substring(3,5)).intValue()-1,new Integer(DATE.substring(0,2)).intValue());
			else PMDCDint = new GregorianCalendar(2000+new Integer(DATE.substring(6,8)).intValue(),new Integer(DATE.substring(3,5)).intValue()-1,new Integer(DATE.substring(0,2)).intValue());
		}
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");
		// Calendar.add crosses month and year boundaries, e.g. "01/03/24" gives "29/02/24".
		PMDCDint.add(Calendar.DATE,-1);
		String PMDCD = formatter.format(PMDCDint.getTime());
		return PMDCD;
	}
	
	@Deprecated
	public static String dateMoinsUnM(String DATE) {
		Calendar PMDCDint = null;
		if(DATE.substring(4,5).equals("-")){
			PMDCDint = new GregorianCalendar(new Integer(DATE.substring(0,4)).intValue(),new Integer(DATE.substring(5,7)).intValue()-1,new Integer(DATE.substring(8,10)).intValue());
		}else{
			if(new Integer(DATE.substring(6,8)).intValue() > 80)  PMDCDint = new GregorianCalendar(1900+new Integer(DATE.substring(6,8)).intValue(),new Integer(DATE.substring(3,5)).intValue()-1,new Integer(DATE.substring(0,2)).intValue());
			else PMDCDint = new GregorianCalendar(2000+new Integer(DATE.substring(6,8)).intValue(),new Integer(DATE.substring(3,5)).intValue()-1,new Integer(DATE.substring(0,2)).intValue());
		}
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");
		// Calendar.add clamps the day to the target month's length, e.g. "31/03/24" gives
		// "29/02/24".
		PMDCDint.add(Calendar.MONTH,-1);
		String PMDCD = formatter.format(PMDCDint.getTime());
		return PMDCD;
	}
	
	@Deprecated
	public static String datexM(String pDATE, int nbmois) {
		Calendar PMDCDint = null;
		String PMDCD = "";
		
		// A blank date returns "" without parsing.
		if(isNotNull(pDATE)){
			
			if(pDATE.substring(4,5).equals("-")){
				PMDCDint = new GregorianCalendar(new Integer(pDATE.substring(0,4)).intValue(),new Integer(pDATE.substring(5,7)).intValue()-1,new Integer(pDATE.substring(8,10)).intValue());
			}else{
				if(new Integer(pDATE.substring(6,8)).intValue() > 80)  PMDCDint = new GregorianCalendar(1900+new Integer(pDATE.substring(6,8)).intValue(),new Integer(pDATE.substring(3,5)).intValue()-1,new Integer(pDATE.substring(0,2)).intValue());
				else PMDCDint = new GregorianCalendar(2000+new Integer(pDATE.substring(6,8)).intValue(),new Integer(pDATE.substring(3,5)).intValue()-1,new Integer(pDATE.substring(0,2)).intValue());
			}
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");
			PMDCDint.add(Calendar.MONTH,nbmois);
			PMDCD = formatter.format(PMDCDint.getTime());
		}
		return PMDCD;
	}
	
	@Deprecated
	public static String datexJ(String pDATE, int nbjour) {
		String PMDCD = "";
		Calendar PMDCDint = null;
		
		if(isNotNull(pDATE)){
			if(pDATE.substring(4,5).equals("-")){
				PMDCDint = new GregorianCalendar(new Integer(pDATE.substring(0,4)).intValue(),new Integer(pDATE.substring(5,7)).intValue()-1,new Integer(pDATE.substring(8,10)).intValue());
			}else{
				if(new Integer(pDATE.substring(6,8)).intValue() > 80)  PMDCDint = new GregorianCalendar(1900+new Integer(pDATE.substring(6,8)).intValue(),new Integer(pDATE.substring(3,5)).intValue()-1,new Integer(pDATE.substring(0,2)).intValue());
				else PMDCDint = new GregorianCalendar(2000+new Integer(pDATE.substring(6,8)).intValue(),new Integer(pDATE.substring(3,5)).intValue()-1,new Integer(pDATE.substring(0,2)).intValue());
			}
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");
			// A negative nbjour moves backwards, and month and year boundaries are handled by the
			// calendar.
			PMDCDint.add(Calendar.DAY_OF_MONTH,nbjour);
			PMDCD = formatter.format(PMDCDint.getTime());
		}
		return PMDCD;
	}
	
	@Deprecated
	public static String dateJJMMAA(String pDate){
		if (pDate==null){
			return "";
		}
		
		if (pDate.length() < 10){
			return "";
		}
		
		// Reads yyyy-MM-dd at fixed positions with no format check: "2024-03-15" gives "15/03/24".
		return pDate.substring(8,10) + "/" +
				pDate.substring(5,7) + "/" +
				pDate.substring(2,4);
	}
	
	/* Date du jour au format dd/MM/yy */
	public static String today(){
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1; the year passes YEAR - 2000 (2024 gives
		// 24) to DataFormater.stringSur2.
		return DataFormater.stringSur2(cal.get(Calendar.DAY_OF_MONTH)) + "/"
				+ DataFormater.stringSur2(cal.get(Calendar.MONTH) + 1) + "/"
				+ DataFormater.stringSur2(cal.get(Calendar.YEAR) - 2000);
	}

	public static String todayDateTime(){
		Calendar cal = Calendar.getInstance();
		// Same pattern as the slashed form parsed by isTimeStamp1InfTimeStamp2.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
		return formatter.format(cal.getTime());
	}
	
	public static String nbJourUtilisation( String dateDeb, String dateFin, String debAff, String finAff, String dateCession ) {
		
		String dateDebfact = debAff;
		String dateFinfact = finAff;
		String nbJourUtil = "";
		int nbJour = 0;
		String nbJourMax;

		// The start becomes the later of debAff and dateDeb, since dateDeb is used when debAff is
		// earlier or equal.
		if( isDate1InfDate2(debAff, dateDeb, true) ) {
			dateDebfact = dateDeb;
		}
		// The end becomes dateFin when finAff is blank or after dateFin, i.e. the earlier of the
		// two.
		if( isNull(finAff) || isDate1SupDate2(finAff, dateFin) ) {
			dateFinfact = dateFin;
		}
		if(isNotNull(dateCession)){
			// A transfer date strictly before the current end replaces it.
			if(isDate1InfDate2(dateCession, dateFinfact, false)) {
				dateFinfact = dateCession; }
		}

		// mois ramenés à 30 jours
		nbJourMax = dateFinfact.substring(0,2);
		if (nbJourMax.equals("31")) {
			nbJourMax = "30";
		}
		if (dateDebfact.substring(3,5).equals("02") && (nbJourMax.equals("28") || nbJourMax.equals("29"))) {
			nbJourMax = "30";
		}
		// substring(2,8) keeps "/MM/yy", so the end date must be 8-char dd/MM/yy here.
		dateFinfact = nbJourMax + dateFinfact.substring(2,8);

		// Example start "01/02/24", end "29/02/24": the end becomes "30/02/24" and nbJours gives
		// 30 - 1 + 1 = 30.
		nbJour = nbJours( dateDebfact, dateFinfact );
		nbJourUtil = (new Integer(nbJour).toString() );
		
		return nbJourUtil;
	}

	public static int nbJours( String dateDeb, String dateFin ) {

		int nbJour = 0;
		// difference des jours du mois, bornes incluses
		nbJour = (new Integer(dateFin.substring(0,2)).intValue() - new Integer(dateDeb.substring(0,2)).intValue());
		nbJour = nbJour + 1;
		return nbJour;
	}

	/**
	 * Remplace une chaine de caractère par une autre dans la chaine principale
	 * @param message Chaine de caractère principale
	 * @param occurence Chaine de caractère à rechercher dans la chaine principale
	 * @param newOccurence Chaine de caractères pour les remplacements
	 * @return String chaine avec les remplacements
	 */
	@Deprecated
	public static String replaceOccurenceString(String message, String occurence, String newOccurence) {
		int index = -1;
		String _message = message;
		StringBuffer newMessage = new StringBuffer();
		// Replaces non-overlapping matches from left to right: "aaa" with "aa" replaced by "b"
		// gives "ba".
		while( (index = _message.indexOf(occurence)) != -1 ) {
			newMessage.append(_message.substring(0, index));
			newMessage.append(newOccurence);
			_message = _message.substring(index + occurence.length());
		}
		newMessage.append(_message);
		return newMessage.toString();
	}

	public static float Arrondi2( float variable ) {
		int pos;

		// The value is rounded first to 4 and then to 3 decimals; each text passes through
		// StringUtils.replaceOccurenceString with "," and "." before new Float reads it back.
		DecimalFormat format3 = new DecimalFormat("#########0.000");
		DecimalFormat format4 = new DecimalFormat("#########0.0000");
		DecimalFormat format2 = new DecimalFormat("#########0.00");
		variable = (new Float(StringUtils.replaceOccurenceString(format4.format(variable),",","."))).floatValue();
		variable = (new Float(StringUtils.replaceOccurenceString(format3.format(variable),",","."))).floatValue();
		// pos is the length minus the index of the point, so pos > 3 means three decimals remain.
		pos = Float.toString(variable).length()-RechCar('.',Float.toString(variable));
		if (pos > 3) {
			int lastInt = Integer.parseInt(Float.toString(variable).substring(Float.toString(variable).length()-1,Float.toString(variable).length()));
			// A last digit of 5 or more adds 0.005 so the two-decimal format rounds up: 1.2349
			// becomes 1.235 and ends as 1.24.
			if (lastInt >= 5){
				variable = variable+ 0.005f;
			}
		}
		variable = (new Float(StringUtils.replaceOccurenceString(format2.format(variable),",","."))).floatValue();
		return variable;
	}	

	/**
	 * Returns the first index of Car, or 0 when absent, which matches the result for a hit at
	 * index 0.
	 */
	private static int RechCar( char Car, String Chaine ) {
		char[] data = Chaine.toCharArray();
		for (int i=0 ; i<Chaine.length() ; i++ ) {
			if( data[i] == Car ){
				return i;
			}
		}
		return 0;
	}

	public static boolean isAdresseMail(String email){
		if( isNotNull(email) ){
			return email.matches("^[a-zA-Z0-9\\.\\-\\_]+@([a-zA-Z0-9\\-\\_\\.]+\\.)+([a-zA-Z]{2,4})$");
		}else{
			return false;
		}
	}

	public static boolean isTelephone(String tel){
		if( isNotNull(tel) ){
			// Only whitespace, digits, '.', '-' and '_' are allowed, with no length limit, so
			// "+33..." fails and "-" alone passes.
			return tel.matches("[\\s\\d\\.\\-\\_]*");
		}else{
			return false;
		}
	}
	
}
