/*
 * Shifts a date string by a number of months or days. Each method parses the input as dd/MM/yy,
 * falls back to yyyy-MM-dd, adds the amount with a French-locale GregorianCalendar and writes the
 * result as dd/MM/yy. Input rejected by ValidateHandler.isNull, or matching neither pattern, gives
 * an empty string.
 */
package com.zentanix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 
 * Classe de manipulation des dates. Deprecated
 */
@Deprecated
public class DateUtils {

    /**
     * 
     * Ajout de X mois à la date
     * 
     * @param strDate
     * @param nbMois
     * @return
     */
    public static String addXMToDate(String strDate, int nbMois) {
        if (ValidateHandler.isNull(strDate)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        SimpleDateFormat sdfISO = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        // The short pattern is tried first, so the ISO pattern is used only when it fails; an ISO
        // input still comes back as dd/MM/yy, for example "2023-12-30".
        try {
            date = sdf.parse(strDate.trim());
        } catch (ParseException e) {
            try {
                date = sdfISO.parse(strDate.trim());
            } catch (ParseException e2) {
            }
        }
        String dateResult = "";
        if (date != null) {
            GregorianCalendar gc = new GregorianCalendar(Locale.FRANCE);
            gc.setTime(date);
            // Calendar.add clamps the day to the target month, so 31/01/23 plus one month gives
            // 28/02/23.
            gc.add(GregorianCalendar.MONTH, nbMois); // Ajout du nombre de
            // mois
            dateResult = sdf.format(gc.getTime());
        }
        return dateResult;
    }

    /**
     * 
     * Ajout de X jours à la date
     * 
     * @param strDate
     * @param nbJour
     * @return
     */
    public static String addXJToDate(String strDate, int nbJour) {
        if (ValidateHandler.isNull(strDate)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        SimpleDateFormat sdfISO = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try {
            date = sdf.parse(strDate.trim());
        } catch (ParseException e) {
            try {
                date = sdfISO.parse(strDate.trim());
            } catch (ParseException e2) {
            }
        }
        String dateResult = "";
        if (date != null) {
            GregorianCalendar gc = new GregorianCalendar(Locale.FRANCE);
            gc.setTime(date);
            // Days carry across months and years, so 30/12/23 plus 3 gives 02/01/24.
            gc.add(GregorianCalendar.DATE, nbJour); // Ajout du nombre de
            // jours
            dateResult = sdf.format(gc.getTime());
        }
        return dateResult;
    }
}
