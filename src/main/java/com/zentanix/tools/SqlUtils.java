package com.zentanix.tools;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 *  Methodes techniques pour les jdbc.
 */
public class SqlUtils {

    /**
     * Constante DB_CODE_OUI.
     */
    public static final String DB_CODE_OUI = "O";
    /**
     * Constante DB_CODE_NON.
     */
    public static final String DB_CODE_NON = "N";



    /**
     * Lit une colonne varchar2.
     *
     * @param rs : resultSet.
     * @param columnName : nom de la colonne a lire.
     *
     * @return String (Null si null en base).
     *
     * @throws SQLException : echec requete.
     */
    public static String readString(final ResultSet rs, final String columnName) throws SQLException {
        String value = rs.getString(columnName);
        // wasNull must be checked right after the get call on the same column, before any other
        // read.
        if (rs.wasNull()) {
            return null;
        } else {
            // Trailing padding is removed, e.g. CHAR(5) "AB   " becomes "AB".
            return value.trim();
        }
    }


    /**
     * Lit une colonne date.
     *
     * @param rs : resultSet.
     * @param columnName : nom de la colonne a lire.
     *
     * @return Date une date (Null si null en base).
     *
     * @throws SQLException : echec requete.
     */
    public static Date readDate(final ResultSet rs, final String columnName) throws SQLException {
        java.sql.Date dateSql = rs.getDate(columnName);
        if (rs.wasNull()) {
            return null;
        } else {
            // Copied into a plain java.util.Date so callers do not get the java.sql subclass.
            return new Date(dateSql.getTime());
        }
    }


    /**
     * Lit une colonne time..
     *
     * @param rs : resultSet.
     * @param columnName : nom de la colonne a lire.
     *
     * @return Date une date/heure (Null si null en base).
     *
     * @throws SQLException : echec requete.
     */
    public static Date readTime(final ResultSet rs, final String columnName) throws SQLException {
        Time timeSql = rs.getTime(columnName);
        if (rs.wasNull()) {
            return null;
        } else {
            // The date part is whatever the driver puts in the Time value; only the time of day is
            // meaningful.
            return new Date(timeSql.getTime());
        }
    }


    /**
     * Lit une colonne timestamp.
     *
     * @param rs : resultSet.
     * @param columnName : nom de la colonne a lire.
     *
     * @return Date une date (Null si null en base).
     *
     * @throws SQLException : echec requete.
     */
    public static Date readTimestamp(final ResultSet rs, final String columnName) throws SQLException {
        Timestamp timestampSql = rs.getTimestamp(columnName);
        if (rs.wasNull()) {
            return null;
        } else {
            return new Date(timestampSql.getTime());
        }
    }


    /**
     * Lit une colonne booleenne
     *  (stockee sous forme de 1 char: 'O' ou 'N').
     *
     * @param rs : resultSet.
     * @param columnName : nom de la colonne a lire.
     *
     * @return boolean (false si non renseigne ou NULL en base).
     *
     * @throws SQLException : echec requete.
     */
    public static boolean readBoolean(final ResultSet rs, final String columnName) throws SQLException {
        String value = rs.getString(columnName);
        if (rs.wasNull()) {
            return false;
        } else {
            // Anything other than "O" after trimming, including "o" or "", reads as false.
            return DB_CODE_OUI.equals(value.trim());
        }
    }


    /**
     * Lit une colonne entier.
     *
     * @param rs : resultSet.
     * @param columnName : nom de la colonne a lire.
     *
     * @return Integer (Null si null en base).
     *
     * @throws SQLException : echec requete.
     */
    public static Integer readInteger(final ResultSet rs, final String columnName) throws SQLException {
        // getInt returns 0 for SQL NULL, so wasNull is the only way to tell NULL from a real 0.
        int value = rs.getInt(columnName);
        if (rs.wasNull()) {
            return null;
        } else {
            return value;
        }
    }


    /**
     * Lit une colonne decimal.
     *
     * @param rs : resultSet.
     * @param columnName : nom de la colonne a lire.
     *
     * @return BigDecimal (Null si null en base).
     *
     * @throws SQLException : echec requete.
     */
    public static BigDecimal readBigDecimal(final ResultSet rs, final String columnName) throws SQLException {
        BigDecimal value = rs.getBigDecimal(columnName);
        if (rs.wasNull()) {
            return null;
        } else {
            return value;
        }
    }






    /**
     * Transforme une date vers format jdbc, pour base de donnes.
     *
     * @param date : date.
     *
     * @return date au format jdbc (ou null si date null).
     */
    public static java.sql.Date dateToSQL(final Date date) {
        if (date == null) {
            return null;
        } else {
            return new java.sql.Date(date.getTime());
        }
    }


    /**
     * Transforme une boolean vers champ char (format propre au ds sqldb).
     *
     * @param value : valeur booleenne.
     *
     * @return String : pour base de donnee ('O' ou 'N').
     */
    public static String booleanToSQL(final boolean value) {
        return value ? DB_CODE_OUI : DB_CODE_NON;
    }


    /**
     * Transforme une string vers champ (format propre au ds sqldb).
     *
     * @param value : string.
     *
     * @return String : pour base de donnee ou Null si string vide.
     */
    public static String stringToSQL(final String value) {
        // Blank values are stored as NULL, so reading them back with readString yields null, not
        // "".
        return ValidateHandler.isNull(value) ? null : value;
    }


    /**
     * Transforme un Date (util) vers Timestamp pour base de données (SQl).
     *
     * @param date : date valeur.
     *
     * @return Timestamps Null si null.
     */
    public static Timestamp timestampToSQL(final Date date) {
        if (date == null) {
            return null;
        } else {
            return new Timestamp(date.getTime());
        }
    }

}
