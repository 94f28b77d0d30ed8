/*
 * Static helpers used by interface programs: fitting text to a fixed width, formatting dates and
 * numbers, converting status codes and coordinates, mapping company/agency codes through the
 * FICCOM.CORSAP table, and sending mail. The JDBC methods use a Connection owned by the caller and
 * close only the statements and result sets they open. All mail methods end in the three-argument
 * sendMailToAdministrator, which builds a BeanMail from the class's server and host constants.
 * Most errors are printed and swallowed; convSOCAGEexp and convSocAge2to3 rethrow.
 */
package com.zentanix.utils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 *
 * <b>OutilsInterface : outils de conversion, de formatage et d'envoi de mails
 * pour les interfaces.</b>
 *
 */
@Deprecated
public class OutilsInterface {

    /**
     * The primary and backup server names are passed to every BeanMail; nothing in this class
     * changes them.
     */
    private static String MAIL_SRV = "smtp.mail.example";
    private static String MAIL_SRV_SAV = "smtp.mail.example";
    private static String MAIL_HOST = "AS400";
    /**
     * Default recipients used by the two-argument mail methods sendMailToAdministrator and
     * sendMailToNDS.
     */
    private static String toAdmin = "admin@company.example";
    private static String toNDS = "services@company.example";

	public OutilsInterface() {

	}

    /**
     * Methode de conversion d'un Int en String
     */
    public static String convertIntToString(Integer jour) throws Exception {
        // Pads to at least two characters: 5 gives "05", 12 gives "12", -3 gives "-3". A null
        // argument throws inside the try and "" is returned.
        String jourChar = "";
        try {
            jourChar = jour.toString();
            if (ValidateHandler.isNotNull(jourChar) && jourChar.length() < 2) {
                jourChar = "0" + jourChar;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out
                    .println("Une erreur est survenue lors de la convertion d'un int en String");
        }
        return jourChar;
    }

    /**
     * Methode de conversion Soc3-Age3/Soc et Agence expediteur
     */
    public static String convSOCAGEexp(Connection connection, String SGTSOC,
            String SGTAGE) throws Exception {
        // Declarations
        PreparedStatement select = null;
        ResultSet rs = null;
        String SOCAGE = "";
        try {
            // Requete conversion Soc/Agence expediteur
            String query = "SELECT SGTSOC, SGTETA from FICCOM.CORSAP  where  COSOC3 = ?"
                    + " and COAGE3 = ?"
                    + " and COAPLI = 'GAR'";
            select = connection.prepareStatement(query);
            // Null inputs are bound as empty strings, so the query still runs and normally finds
            // no row.
            select.setString(1, SGTSOC == null ? "" : SGTSOC);
            select.setString(2, SGTAGE == null ? "" : SGTAGE);
            rs = select.executeQuery();
            if (rs.next()) {
                // The two columns are joined exactly as returned, so any padding stored in them is
                // kept.
                SOCAGE = rs.getString(1) + rs.getString(2);
            } else {
                if (ValidateHandler.isNotNull(SGTSOC)) {
                    // With no matching row, the first two characters of each input are kept: "031"
                    // and "005" give "0300".
                    SGTSOC = SGTSOC.substring(0, 2);
                } else {
                    SGTSOC = "";
                }
                if (ValidateHandler.isNotNull(SGTAGE)) {
                    SGTAGE = SGTAGE.substring(0, 2);
                } else {
                    SGTAGE = "";
                }
                SOCAGE = SGTSOC + SGTAGE;
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out
                    .println("Une erreur est survenue lors du formatage des societe/agence");
            // The caller receives a plain Exception with no message; the original error only
            // appears in the printed trace.
            throw new Exception();
        } finally {
            // Closes the result set, then the statement; close errors are ignored and the
            // connection stays open for the caller.
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
                if (select != null) {
                    select.close();
                }
                select = null;
            } catch (SQLException sqle) {
            }
        }
        return SOCAGE;
    }

    /**
     * Methode de conversion d'un code statut en libelle
     */
    public static String getStatut(String statut) {
        // Only the exact upper-case codes P, O and N are mapped; any other value gives "", and a
        // null statut throws NullPointerException.
        if (statut.equals("P"))
         {
            return "PREP";
        } else if (statut.equals("O"))
         {
            return "SERV";
        } else if (statut.equals("N"))
         {
            return "CEDE";
        } else
         {
            return "";
        }
    }

    /**
     * Methode de completion d'une chaine a nbCar caracteres (troncature ou
     * remplissage avec car)
     *
     * @param chaine
     */
    @Deprecated
    public static String completeCar(String chaine, int nbCar, String car)
            throws Exception {
        // Trims, then truncates or pads to nbCar: "  AB " with nbCar 4 and car "0" gives "AB00";
        // "ABCDEF" with nbCar 3 gives "ABC". A negative nbCar makes substring throw, and the
        // trimmed text is returned.
        try {
            if (ValidateHandler.isNull(chaine)) {
                chaine = "";
            }
            chaine = chaine.trim();
            int longChaine = chaine.length();

            // recuperer la difference pour voir si troncature ou pas
            int diff = nbCar - longChaine;
            if (diff < 0) {
                // on tronque la chaine
                chaine = chaine.substring(0, nbCar);
            }

            // remplir la chaine pour avoir le nombre de caracteres exact demande
            for (int i = 0; i < (nbCar - longChaine); i++) {
                // car is appended whole each time, so a two-character car adds two characters per
                // missing position.
                chaine = chaine + car;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chaine;
    }

    /**
     * Methode de conversion des degres sur 6 chiffres
     */
    public static String convertCoordonneesDegres(String coord, String type) {
        // A null coordinate or type yields "0" without any parsing.
        if (coord == null || type == null) {
            return "0";
        }

        StringBuffer lBuffer = new StringBuffer();
        try {
            String signe = "";
            // A value that does not parse is caught below and leaves the buffer empty, so "" is
            // returned.
            double lCoord = new Double(coord).doubleValue();
            lCoord = (lCoord / 3600); // conversion sur 3600

            // A negative LON value gets a "+" prefix; for any other type, a negative value gets
            // "-". The prefix goes before the digits of the value without its own sign.
            if (type.trim().equals("LON")) {
                if (lCoord < 0) {
                    signe = "+";
                }
            } else {
                if (lCoord < 0) {
                    signe = "-";
                }
            }

            lBuffer.append(signe);

            // The cast truncates toward zero and drops the fraction: -16200000 / 3600 is -4500.0,
            // which gives "4500".
            String strCoord = String.valueOf(Math.abs((int) lCoord));

            // A dot goes after the first two digits only when there are more than three digits:
            // "4500" becomes "45.00", so "-16200000" with type "LAT" yields "-45.00", while "500"
            // stays unchanged.
            if (strCoord.length() > 3) {
                strCoord = strCoord.substring(0, 2) + "."
                        + strCoord.substring(2, strCoord.length());
            }

            lBuffer.append(strCoord);

        } catch (Exception ex) {

            System.out
                    .println("OutilInterface.convertCoordonneesDegres : impossible de convertir latitude et/ou longitude en Integer");
            ex.printStackTrace();
        }

        return lBuffer.toString();
    }

    /**
     * Methode de mail
     *
     * @param connection
     *            , objet, message
     */
    @Deprecated
	public static void sendMailToAdministrators(String Objet, String Mail, Connection connection) {
		// Declarations
		String strDestinataires = null;
		Statement select = null;
		ResultSet rs = null;
		try {
			// Requete de recuperation des administrateurs workflow
			select = connection.createStatement();
			// The recipient list comes from the rows matching fixed SGTSOC '03' and SGTAGE '00',
			// joined with ", "; with no row the recipient stays null and is passed on as null.
			String query = "SELECT WFMAIL FROM PROTO.WFRESPP WHERE  SGTSOC = '03'  AND SGTAGE = '00' ";
			rs = select.executeQuery(query);
			while (rs.next()) {
				if (strDestinataires == null) {
					strDestinataires = rs.getString("WFMAIL");
				} else {
					strDestinataires += ", " + rs.getString("WFMAIL");
				}
			}
			// The send happens inside the try, so a failure while reading the rows means no mail
			// is sent.
			sendMailToAdministrator(Objet, Mail, strDestinataires);
		} catch (Exception e) {
			System.out.println(
					"OutilsInterface sendMailToAdministators() - Une erreur est survenue lors de la recuperation de la liste des administrateurs du workflow");
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
				if (select != null) {
					select.close();
				}
				select = null;
			} catch (SQLException sqle) {
			}
		}
	}

    /**
     * Methode de mail
     *
     * @param objet
     *            et contenu du mail
     */
    @Deprecated
    public static void sendMailToAdministrator(String Objet, String Mail) {
		// Sends to the fixed address held in toAdmin.
		sendMailToAdministrator(Objet, Mail, OutilsInterface.toAdmin);
	}

	/**
	 * Methode de mail
	 *
	 * @param objet
	 *                 et contenu du mail
	 */
    @Deprecated
    public static void sendMailToNDS(String Objet, String Mail) {
		// Sends to the fixed address held in toNDS.
		sendMailToAdministrator(Objet, Mail, OutilsInterface.toNDS);
	}

    /**
     * Methode de mail
     *
     * @param objet
     *            et contenu du mail
     */
    @Deprecated
	public static void sendMailToAdministrator(String Objet, String Mail, String Desti) {
		BeanMail mail;
		String toAdminCC = "fleet@company.example";
		try {
			// A new BeanMail is built for each message from the two server constants, a fixed
			// label and MAIL_HOST.
			mail = new BeanMail(OutilsInterface.MAIL_SRV, OutilsInterface.MAIL_SRV_SAV, "WAS - Parc Unique",
					OutilsInterface.MAIL_HOST);
			// The same fixed copy address is passed as both the first and the third argument; any
			// exception is printed and the mail is dropped.
			mail.sendMessage(toAdminCC, Desti, toAdminCC, Objet, Mail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Methode de nom des membres
     *
     */
    @Deprecated
    public static String getNomMbr() {
        String NomFic = "";
        // The name is a month letter (A for 01 through L for 12) followed by day, hour, minute and
        // second: 15 March at 09:04:07 gives "C15090407". Two calls within the same second return
        // the same name.
        SimpleDateFormat dateHeure = new SimpleDateFormat("MMddHHmmss");
        Calendar cal = Calendar.getInstance();
        // Every test formats the same Calendar, which holds one instant, so all comparisons see
        // the same month.
        if (dateHeure.format(cal.getTime()).substring(0, 2).equals("01")) {
            NomFic = "A";
        }
        if (dateHeure.format(cal.getTime()).substring(0, 2).equals("02")) {
            NomFic = "B";
        }
        if (dateHeure.format(cal.getTime()).substring(0, 2).equals("03")) {
            NomFic = "C";
        }
        if (dateHeure.format(cal.getTime()).substring(0, 2).equals("04")) {
            NomFic = "D";
        }
        if (dateHeure.format(cal.getTime()).substring(0, 2).equals("05")) {
            NomFic = "E";
        }
        if (dateHeure.format(cal.getTime()).substring(0, 2).equals("06")) {
            NomFic = "F";
        }
        if (dateHeure.format(cal.getTime()).substring(0, 2).equals("07")) {
            NomFic = "G";
        }
        if (dateHeure.format(cal.getTime()).substring(0, 2).equals("08")) {
            NomFic = "H";
        }
        if (dateHeure.format(cal.getTime()).substring(0, 2).equals("09")) {
            NomFic = "I";
        }
        if (dateHeure.format(cal.getTime()).substring(0, 2).equals("10")) {
            NomFic = "J";
        }
        if (dateHeure.format(cal.getTime()).substring(0, 2).equals("11")) {
            NomFic = "K";
        }
        if (dateHeure.format(cal.getTime()).substring(0, 2).equals("12")) {
            NomFic = "L";
        }
		return NomFic + dateHeure.format(cal.getTime()).substring(2, 10);
	}

	/**
	 * Methode de recherche de socA2 en socA3 bd400
	 *
	 */
	public static String convSocAge2to3(Connection connection, String SOC2, String AGE2) throws Exception {
		// Declarations
		PreparedStatement select = null;
		ResultSet rs = null;
		String SOCAGE = "";
		String SOC3 = "";
		String AGE3 = "";
		// If either code is null, "" is returned without a query.
		if (SOC2 != null && AGE2 != null)
		{
			try {
				// Requete conversion Soc/Agence expediteur
				String query = "SELECT COSOC3, COAGE3 FROM FICCOM.CORSAP  WHERE  COAPLI = 'GAR' AND SGTSOC = ?"
						+ " AND SGTETA = ?";
				select = connection.prepareStatement(query);
				select.setString(1, SOC2);
				select.setString(2, AGE2);
				rs = select.executeQuery();
				// Only the first matching row is used; with no row the two-character codes are
				// kept as they are.
				if (rs.next()) {
					SOC3 = rs.getString(1);
					AGE3 = rs.getString(2);
				} else {
					SOC3 = SOC2;
					AGE3 = AGE2;
				}
				// Each part is padded with trailing spaces to three characters; longer values are
				// kept whole. With no row, "03" and "00" give "03 00 ".
				while (SOC3.length() < 3) {
					SOC3 = SOC3 + " ";
				}
				while (AGE3.length() < 3) {
					AGE3 = AGE3 + " ";
				}
				SOCAGE = SOC3 + AGE3;
			} catch (Exception e) {
				System.out.println("OutilsInterface convSocAge2to3() - Une erreur est survenue lors du formatage des societe/agence");
				e.printStackTrace();
				// The original exception is rethrown after it is printed, so the caller sees the
				// real cause.
				throw e;
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
					rs = null;
					if (select != null) {
						select.close();
					}
					select = null;
				} catch (SQLException sqle) {
				}
			}
		}
		return SOCAGE;
	}

	/**
	 * Methode de formatage d'une date au format AAAAMMJJ
	 *
	 * @param date
	 *            date a formater
	 * @return date au format AAAAMMJJ, ou 8 blancs si la date est nulle
	 */
    @Deprecated
	public static String getAAAAMMJJ(Date date) throws Exception {
		String SSAAMMJJ = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			// A non-null date is formatted as eight digits, year first; a null date gives eight
			// spaces through completeCar.
			if (date != null) {
				SSAAMMJJ = sdf.format(date);
			} else {
				SSAAMMJJ = OutilsInterface.completeCar(SSAAMMJJ, 8, " ");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			System.out.println("Une erreur est survenue lors du formatage de la date");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Une erreur est survenue lors du formatage de la date");
		}
		return SSAAMMJJ;
	}

	/**
	 * getNumberSAP() retourne directement formate un numeric en fonction de la
	 * localisation
	 *
	 * @param number
	 *            numerique double !
	 * @return une chaine de caractere avec le format souhaite
	 */
    @Deprecated
	public static String getNumberSAP(double number, String format) throws Exception {
		try {

			// The pattern follows the default locale: format "0.00" with 3.456 gives "3.46" where
			// the decimal separator is a dot, and "3,46" where it is a comma. An invalid pattern
			// is caught and "" is returned.
			DecimalFormat dec = new DecimalFormat(format);
			return dec.format(number);

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

}
