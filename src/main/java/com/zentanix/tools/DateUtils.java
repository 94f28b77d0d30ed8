package com.zentanix.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Toolbox Date.
 */
public class DateUtils {
    /**
     * These three formatters are shared by every caller; SimpleDateFormat is not thread-safe, so
     * each use below must be wrapped in synchronized on the same instance.
     */
    private static SimpleDateFormat sdfjjmmaa = null;
    private static SimpleDateFormat sdfjjmmaaaa = null;
    private static SimpleDateFormat sdfaaaammjj = null;


    /*
     * inits.
     */
    static {
        // Strict parsing is needed for the cascade in getDateFromString: with leniency on, a wrong
        // pattern could still accept the input and return a shifted date instead of failing over
        // to the next pattern.
        sdfjjmmaa = new SimpleDateFormat("dd/MM/yy");
        sdfjjmmaa.setLenient(false);
        sdfjjmmaaaa = new SimpleDateFormat("dd/MM/yyyy");
        sdfjjmmaaaa.setLenient(false);
        sdfaaaammjj = new SimpleDateFormat("yyyy-MM-dd");
        sdfaaaammjj.setLenient(false);
    }


    /**
     * Retourne en Date depuis une String de format dd/MM/yy, dd/MM/yyyy ou yyyy-MM-dd.
     *
     * @param strDate : string.
     *
     * @return date.
     */
    public static Date getDateFromString(final String strDate) {
        // Returns null for null input or when none of the three patterns parse; callers must
        // handle null.
        Date date = null;
        if (strDate != null) {
            // cas dd/MM/yy
            try {
                // Order matters: dd/MM/yy is tried first. A pattern without a four-digit year can
                // still accept "25/12/2024" as year 2024, so the dd/MM/yyyy branch may never be
                // reached for such input.
                synchronized (sdfjjmmaa) {
                    date = sdfjjmmaa.parse(strDate.trim());
                }
            } catch (ParseException e) {
                // cas dd/MM/yyyy
                try {
                    synchronized (sdfjjmmaaaa) {
                        date = sdfjjmmaaaa.parse(strDate.trim());
                    }
                } catch (ParseException e1) {
                    // cas yyyy-MM-dd
                    try {
                        // Last fallback, ISO order; a failure here leaves date null.
                        synchronized (sdfaaaammjj) {
                            date = sdfaaaammjj.parse(strDate.trim());
                        }
                    } catch (ParseException e2) {
                        // format non reconnu : date null
                    }
                }
            }
        }
        return date;
    }


    /**
     * Retourne en Date depuis une String au format indique (analyse stricte).
     *
     * @param strDate : string.
     * @param pattern : format de la date.
     *
     * @return date.
     */
    public static Date getDateFromString(final String strDate, final String pattern) {
        // A new formatter per call, so no lock is needed; the pattern is not checked and an
        // invalid one throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        Date date = null;
        if (strDate != null) {
            try {
                date = sdf.parse(strDate.trim());
            } catch (ParseException pe) {
                date = null;
            }
        }
        return date;
    }



    /**
     * Retourne en Date depuis une String au format indique (analyse permissive).
     *
     * @param strDate : string.
     * @param pattern : format de la date.
     *
     * @return date.
     */
    public static Date getDateFromStringLenient(final String strDate, final String pattern) {
        // Same as the strict version, but leniency lets out-of-range fields roll over, e.g.
        // 32/01/2024 with dd/MM/yyyy becomes 01/02/2024.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(true);
        Date date = null;
        if (strDate != null) {
            try {
                date = sdf.parse(strDate.trim());
            } catch (ParseException pe) {
                date = null;
            }
        }
        return date;
    }


    /**
     * Retourne en String depuis une date, au format dd/MM/yy.
     *
     * @param date : date.
     *
     * @return string.
     */
    public static String getStringFromDate(final Date date) {
        String strDate = null;
        if (date != null) {
            // Shared formatter, so synchronized like every other use of sdfjjmmaa.
            synchronized (sdfjjmmaa) {
                strDate = sdfjjmmaa.format(date);
            }
        }
        return strDate;
    }


    /**
     * Retourne en String depuis une date, au format indique.
     *
     * @param date : date.
     * @param pattern : format de la date.
     *
     * @return string.
     */
    public static String getStringFromDate(final Date date, final String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String strDate = null;
        if (date != null) {
            strDate = sdf.format(date);
        }
        return strDate;
    }


    /**
     * Ajoute X mois à une date passée en string au format dd/MM/yy.
     *
     * @param strDate : date.
     * @param nbMois  : nb mois.
     *
     * @return date résultante en string format dd/MM/yy.
     */
    public static String addXMToDate(final String strDate, final int nbMois) {
        // Null or blank input gives "" rather than null, unlike the Date overloads.
        if (ValidateHandler.isNull(strDate)) { return ""; }

        // Accepts any of the three input formats, but the result is always written as dd/MM/yy.
        Date date = DateUtils.getDateFromString(strDate);

        // An unparseable input also yields "".
        String dateResult = "";
        if (date != null) {
            GregorianCalendar gc = new GregorianCalendar(Locale.FRANCE);
            gc.setTime(date);
            // Calendar.add clamps to the end of the month: 31/01/24 plus 1 month gives 29/02/24.
            gc.add(Calendar.MONTH, nbMois);
            synchronized (sdfjjmmaa) {
                dateResult = sdfjjmmaa.format(gc.getTime());
            }
        }
        return dateResult;
    }


    /**
     * Ajoute X jours à une date passée en string au format dd/MM/yy.
     *
     * @param strDate : date.
     * @param nbJour  : nb jours.
     *
     * @return date résultante en string format dd/MM/yy.
     */
    public static String addXJToDate(final String strDate, final int nbJour) {
        if (ValidateHandler.isNull(strDate)) { return ""; }

        Date date = DateUtils.getDateFromString(strDate);

        String dateResult = "";
        if (date != null) {
            GregorianCalendar gc = new GregorianCalendar(Locale.FRANCE);
            gc.setTime(date);
            // Day arithmetic rolls across month and year boundaries: 30/12/24 plus 3 gives
            // 02/01/25.
            gc.add(Calendar.DAY_OF_MONTH, nbJour);
            synchronized (sdfjjmmaa) {
                dateResult = sdfjjmmaa.format(gc.getTime());
            }
        }
        return dateResult;
    }


    /**
     * Ajoute X mois à une date passée en Date.
     *
     * @param date   : date.
     * @param nbMois : nb mois.
     *
     * @return date résultante en Date.
     */
    public static Date addXMToDate(final Date date, final int nbMois) {
        // Null in, null out; a negative count moves the date backwards.
        if (date == null) { return null; }
        GregorianCalendar gc = new GregorianCalendar(Locale.FRANCE);
        gc.setTime(date);
        gc.add(Calendar.MONTH, nbMois);

        return gc.getTime();
    }


    /**
     * Ajoute X jours à une date passée en Date.
     *
     * @param date   : date.
     * @param nbJour : nb jours.
     *
     * @return date résultante en Date.
     */
    public static Date addXJToDate(final Date date, final int nbJour) {
        if (date == null) { return null; }
        GregorianCalendar gc = new GregorianCalendar(Locale.FRANCE);
        gc.setTime(date);
        gc.add(Calendar.DAY_OF_MONTH, nbJour);
        return gc.getTime();
    }



    /**
     * Retourne le nombre de jours entre 2 dates.
     *
     * @param date1 : date 1.
     * @param date2 : date2.
     *
     * @return nombre de jours entre les 2 dates (absolu).
     */
    public static Integer getNbJoursEntre2Dates(final Date date1, final Date date2) {
        if (date1 != null && date2 != null) {
            // Fixed 86,400,000 ms day between the local times, each date's zone offset added, so a
            // 23-hour day across a DST change still counts. Integer division truncates, so 47 hours
            // counts as 1 day.
            final int UN_JOUR_EN_MS = 1000 * 60 * 60 * 24;
            TimeZone tz = TimeZone.getDefault();
            int nbJours
                = Math.abs((int) ((date2.getTime() + tz.getOffset(date2.getTime())
                    - date1.getTime() - tz.getOffset(date1.getTime())) / UN_JOUR_EN_MS));
            return nbJours;
        } else {
            return null;
        }
    }


    /**
     * Retourne le nombre de mois entre 2 dates.
     *
     * @param date1 : date 1.
     * @param date2 : date2.
     *
     * @return nombre de mois entre les 2 dates (absolu).
     */
    public static Integer getNbMoisEntre2Dates(final Date date1, final Date date2) {
        if (date1 != null && date2 != null) {
            Calendar calDate1 = Calendar.getInstance();
            calDate1.setTime(date1);
            Calendar calDate2 = Calendar.getInstance();
            calDate2.setTime(date2);

            // Counts calendar-month boundaries and ignores days: 31/01 to 01/02 gives 1, while
            // 01/01 to 31/01 gives 0. Example: 2023-11 to 2024-02 is (1*12) + 1 - 10 = 3.
            int nbMois
                = Math.abs(
                    (calDate2.get(Calendar.YEAR) - calDate1.get(Calendar.YEAR)) * 12
                        + calDate2.get(Calendar.MONTH) - calDate1.get(Calendar.MONTH));

            return nbMois;
        } else {
            return null;
        }
    }

}
