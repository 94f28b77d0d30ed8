/*
 * Answers access-right and perimeter questions for a user (sDANPRU) and a population (sDANPGR) by
 * querying FICCOM tables over connections from ConnectionHandler. isDroits, the isDroitsPerimetre
 * methods and isPerimetre wrap the throwing has methods and turn a refusal into false. hasRights
 * lets PARCADM through for rights other than ACC and otherwise calls hasVerification. hasPerimetre
 * and hasPerimetreBU first check through hasUserExist that the user holds an active DRTUSR/DROIT
 * row, then look for a matching perimeter row. Each query compares an integer built from today's
 * date with date columns.
 */
package com.zentanix.droit;

import com.zentanix.utils.ConnectionHandler;
import com.zentanix.exception.DroitException;
import com.zentanix.tools.MetierHandler;
import com.zentanix.tools.ValidateHandler;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DroitsHandler
{

    private static final Logger logger=LoggerFactory.getLogger(DroitsHandler.class);

    /**
     * After trimming, the PARCADM population always gets access, and no lookup is made for it.
     */
    public static boolean isAcces(String sDANPGR, String sDANPGA, String sDACDRO){
    //Le droit ACC est par defaut
	if (sDANPGR!=null && sDANPGR.trim().equals("PARCADM")) return true;
	// Otherwise this returns the negation of isDroits: true when hasRights finds no active
	// matching row or throws for any reason, and false when such a row exists.
	return !isDroits(sDANPGR, sDANPGA, sDACDRO);
    }

    /**
     * Checks the right with no user, so hasVerification looks it up under sDANPGR alone; any
     * exception, not only DroitException, gives false.
     */
    public static boolean isDroits(String sDANPGR, String sDANPGA, String sDACDRO){
    	try{
    		hasRights(null, sDANPGR, sDANPGA, sDACDRO);
    	}catch(Exception e){
    		return false;
    	}
        return true;
    }

    /**
     * Same as the three-argument form, but passes the user, which hasVerification uses in place of
     * an empty population.
     */
    public static boolean isDroits(String sDANPRU, String sDANPGR, String sDANPGA, String sDACDRO){
    	try{
    		hasRights(sDANPRU, sDANPGR, sDANPGA, sDACDRO);
    	}catch(Exception e){
    		return false;
    	}
        return true;
    }

    /**
     * Only DroitException becomes false here; hasPerimetreBU wraps every failure, a BU that is not
     * a number included, into one.
     */
    public static boolean isDroitsPerimetreBU(String sDANPRU, String sDANPGR, String sDANPGA, String sDACDRO, String pBU){
        try
        {
            return hasPerimetreBU(sDANPRU, sDANPGR, sDANPGA, sDACDRO, pBU);
        }
        catch (DroitException de)
        {
            return false;
        }
    }

    public static boolean isDroitsPerimetreSocAge(String sDANPRU, String sDANPGR, String sDANPGA, String sDACDRO, String pSoc, String pAge){
        try
        {
            // hasRights either returns true or throws, so its result is not needed: a missing
            // right throws DroitException and skips the perimeter query. A null sDANPGA or sDACDRO
            // instead raises NullPointerException, which this catch does not take.
            hasRights(sDANPRU, sDANPGR, sDANPGA, sDACDRO);
        	return hasPerimetre(sDANPRU, sDANPGR, sDANPGA, sDACDRO, pSoc, pAge);
        }
        catch (DroitException de)
        {
            return false;
        }
    }

    /**
     *
     *  Vérification des droits
     *
     */
	public static boolean hasRights(String sDANPRU,String sDANPGR, String sDANPGA,String sDACDRO) throws DroitException{
		//Le droit ACC est par defaut
		if (sDANPGR!=null && sDANPGR.trim().equals("PARCADM") && !sDACDRO.equals("ACC")) return true;
        // For PARCADM any right other than ACC is granted without a query, while ACC still goes
        // through hasVerification; PARCADM with a null sDACDRO raises NullPointerException. A
        // refusal is always a thrown DroitException, never false.
        return hasVerification(sDANPRU, sDANPGR, sDANPGA, sDACDRO);
	}

	/**
	 * Only sDANPRU and the caller's connection are used; the connection is left open for the
	 * caller to release.
	 */
	private static void hasUserExist(String sDANPRU,String sDANPGR, String sDANPGA,String sDACDRO, Connection connection) throws DroitException{

		Calendar cal  = Calendar.getInstance();
	 	// Encodes today as year*10000 + month*100 + day; Calendar.MONTH counts from zero, hence
	 	// the +1, so the third month on day 5 adds 305.
	 	Integer iDate = new Integer(   cal.get(Calendar.YEAR) * 10000
							                    + (cal.get(Calendar.MONTH) + 1) * 100
							                    + cal.get(Calendar.DATE)                   );
	 	String lsSQLSelect = null;
	 	// Keeps the user's active DRTUSR/DROIT rows whose end value, built from four columns, is
	 	// on or after today; single quotes are doubled so the value stays inside the SQL literal.
	 	lsSQLSelect= "SELECT "
	 		+ "\tDANPRU, DANPGA, DATDRO, DACDRO, DANPEN "
	 		+ "FROM "
	 		+ "\tFICCOM.DROACCP "
	 		+ "WHERE "
	 		+ " \tDANPRU= '"+sDANPRU.trim().replace("'", "''")+"' "
	 		+ "\tAND DANPGA= 'DRTUSR' and DACDRO= 'DROIT' "
	 		+ "\tAND (DASFDR * 1000000 + DAAFDR * 10000 + DAMFDR *100 + DAJFDR) >= "+iDate+""
	 		+ "\tAND DACACD='O'";
		 Statement select = null;
		 ResultSet rs = null;

		 try {
			 select = connection.createStatement();
			 rs = select.executeQuery(lsSQLSelect);
			 if (!rs.next()) {
					throw new DroitException("perimetre.1"); // L'utilisateur n'est pas enregistre.
			 }
		 } catch (Exception e) {
			// The perimetre.1 thrown just above is caught here as well, so every failure, a
			// missing row included, leaves this method as droit.1.
			throw new DroitException("droit.1"); // Erreur dans le recherche de l'utilisateur
		} finally {
			// Errors while closing are ignored, so they cannot replace the DroitException thrown
			// from the try.
			try {
				if (rs != null) rs.close();
				if (select != null) select.close();
			} catch (SQLException e) {
			}
			rs = null;
			select = null;
		}
	}

	private static boolean hasPerimetreBU(String sDANPRU,String sDANPGR, String sDANPGA,String sDACDRO, String pBU) throws DroitException{
			Connection  connection  = null;
            // The PARCADM and PARCND populations return true without a query, and since this test
            // comes before the user check they pass even with no user.
            if (sDANPGR!=null && (sDANPGR.trim().equals("PARCADM") || sDANPGR.trim().equals("PARCND")) ) return true;

			//Verification de la population
			 if ((sDANPRU == null) ||
			     (sDANPRU.trim().length() == 0)
			    )
			 {
			  // A null or blank user is rejected before any connection is taken.
			  throw new DroitException("droit.1");
			 }

			 Statement select = null;
			 ResultSet rs = null;

			 try {
				 // The connection is held until the outer finally releases it and is shared with
				 // hasUserExist.
				 connection = ConnectionHandler.getDS();
				 Calendar cal  = Calendar.getInstance();
				 Integer iDate = new Integer(   cal.get(Calendar.YEAR) * 10000
									                    + (cal.get(Calendar.MONTH) + 1) * 100
									                    + cal.get(Calendar.DATE)                   );

			   try {
			   	// Any failure, a missing DRTUSR/DROIT row included, is reported as droit.1.
			   	hasUserExist(sDANPRU, sDANPGR, sDANPGR, sDACDRO, connection);
			   } catch (Exception e) {
				 throw new DroitException("droit.1");
			   }
				 // Joins the user's active DRTUSR/DROIT rows to PERENTP on DANPEN for the
				 // requested BU. Each row needs a start on or before today and an end that is
				 // either zeroed in DAJFDR, DAAFDR and DAMFDR or on or after today. pBU is trimmed
				 // and parsed as a long, so " 12 " becomes 12, while a null or non-numeric BU
				 // fails here.
				 String lsSQLSelect= "SELECT "
				  + "\tDANPRU, DANPGA, DATDRO, DACDRO, DANPEN, PECPER "
				  + "FROM "
				  + "\tFICCOM.DROACCP, FICCOM.PERENTP "
				  + "WHERE "
			  	  + "\tDANPRU= '"+sDANPRU.trim().replace("'", "''")+"' "
			  	  + "and DANPGA= 'DRTUSR' and DACDRO= 'DROIT' "
			  	  + "\tAND DACACD='O' "
                  + "and PENPEN = DANPEN "
                  + "\tAND PENPEN = "+Long.parseLong(pBU.trim())+""
			  	  + "\tAND ("
			      + "\t\t(DASDDR * 1000000 + DAADDR * 10000 + DAMDDR *100 + DAJDDR) <= "+iDate+" "
			      + " \t\tAND "
			      + "\t\t\t(\t(DAJFDR=0 and DAAFDR=0 and DAMFDR=0) "
			      + "\t \t\t\tor (DASFDR * 1000000 + DAAFDR * 10000 + DAMFDR *100 + DAJFDR) >= "+iDate+""
			      + "\t\t\t) "
			      + " \t) "
			      ;

				   try {
						select = connection.createStatement();
						rs = select.executeQuery(lsSQLSelect);
					 if (!rs.next()) {
						throw new DroitException("perimetre.1"); // L'utilisateur n'est pas enregistre.
					 }
				   } catch (Exception e) {
					throw new DroitException("perimetre.1"); // Erreur dans le recherche de l'utilisateur
				   }
					finally {
					  	// If createStatement or the query failed, rs or select is null.
					  	try { if (rs != null) rs.close(); if (select != null) select.close(); } catch(SQLException e){}
							rs = null;
							select= null;
					}
			  }
			  catch (Exception e) {
			  	// Also catches the inner perimetre.1, so every refusal from this method carries
			  	// droit.1.
			  	throw new DroitException("droit.1"); // Erreur dans le recherche de l'utilisateur
			  } finally {
					  // The connection is released even when a check failed, and errors while
					  // releasing it are ignored.
					  try { ConnectionHandler.closeConnection(connection); } catch (SQLException sqle){}
					  connection= null;
			  }
			  rs = null;
			  select = null;
			// Reached only when a matching row was found.
			return true;
			}

	private static boolean hasPerimetre(String sDANPRU,String sDANPGR, String sDANPGA,String sDACDRO, String pSOC, String pAGE) throws DroitException{
			Connection  connection  = null;
            // Same population bypass and user check as hasPerimetreBU.
            if (sDANPGR!=null && (sDANPGR.trim().equals("PARCADM") || sDANPGR.trim().equals("PARCND")) ) return true;

			//Verification de la population
			 if ((sDANPRU == null) ||
			     (sDANPRU.trim().length() == 0)
			    )
			 {
			  throw new DroitException("droit.1"); // Erreur dans le recherche de l'utilisateur
			 }

			 Statement select = null;
			 ResultSet rs = null;

			 try {
				 connection = ConnectionHandler.getDS();
				 Calendar cal  = Calendar.getInstance();
				 Integer iDate = new Integer(   cal.get(Calendar.YEAR) * 10000
									                    + (cal.get(Calendar.MONTH) + 1) * 100
									                    + cal.get(Calendar.DATE)                   );

			   try {
			   	// Any failure, a missing DRTUSR/DROIT row included, is reported as droit.1.
			   	hasUserExist(sDANPRU, sDANPGR, sDANPGR, sDACDRO, connection);
			   } catch (Exception e) {
				 throw new DroitException("droit.1"); // Erreur dans le recherche de l'utilisateur
			   }

			   // Remplacement de la valeur de societe
			pSOC = MetierHandler.substituteSoc(pSOC, pAGE, null);

				 // From here on, both the query and the trace logs use the company code that
				 // MetierHandler.substituteSoc returns for pSOC and pAGE, not the caller's value.
				 // The query joins PERLIGP lines on PLNPEN = DANPEN for that company and agency,
				 // where String.valueOf turns a null into the text null. Besides the right's date
				 // window, a line's start, built from PLSDPE, PLADPE, PLMDPE and PLJDPE, must be
				 // on or before today; lines have no end-date test.
				 String lsSQLSelect= "SELECT "
				  + "\tDANPRU, DANPGA, DATDRO, DACDRO, DANPEN,PLNPLI, PLSOPE, PLAGPE "
				  + "FROM "
				  + "\tFICCOM.DROACCP, FICCOM.PERLIGP "
				  + "WHERE "
			  	  + "\tDANPRU= '"+sDANPRU.trim().replace("'", "''")+"' "
			  	  + "and DANPGA= 'DRTUSR' and DACDRO= 'DROIT' "
			  	  + "\tAND DACACD='O' "
                  + "and PLNPEN = DANPEN "
                  + "\tAND PLCSOL = '"+String.valueOf(pSOC).replace("'", "''")+"' and PLCAGL = '"+String.valueOf(pAGE).replace("'", "''")+"' "
			  	  + "\tAND ("
			      + "\t\t(DASDDR * 1000000 + DAADDR * 10000 + DAMDDR *100 + DAJDDR) <= "+iDate+" "
			      + " \t\tAND "
			      + "\t\t\t(\t(DAJFDR=0 and DAAFDR=0 and DAMFDR=0) "
			      + "\t \t\t\tor (DASFDR * 1000000 + DAAFDR * 10000 + DAMFDR *100 + DAJFDR) >= "+iDate+""
			      + "\t\t\t) "
			      + " \t) "
			   	  + " \tAND "
			   	  + " \t(PLSDPE * 1000000 + PLADPE * 10000 + PLMDPE *100 + PLJDPE) <= "+iDate+" "
			      ;
		   // Logs the complete SQL text at trace level.
		   logger.trace("hasPerimetre "+lsSQLSelect);
		   try {
				select = connection.createStatement();
				rs = select.executeQuery(lsSQLSelect);
			 if (!rs.next()) {
				logger.trace("hasPerimetre  - "+sDANPRU + " Non inscrit dans le perimetre "+pSOC+"/"+pAGE);
				throw new DroitException("perimetre.1"); // L'utilisateur n'est pas enregistre.
			 }
		   } catch (Exception e) {
			throw new DroitException("perimetre.1"); // Erreur dans le recherche de l'utilisateur
		   }
			finally {
			  	try { if (rs != null) rs.close(); if (select != null) select.close(); } catch(SQLException e){}
					rs = null;
					select= null;
			}
	  }
	  catch (Exception e) {
	  	// The inner perimetre.1 is replaced here by droit.1, so the trace message above is the
	  	// only sign that the perimeter row was missing.
	  	throw new DroitException("droit.1"); // Erreur dans le recherche de l'utilisateur
	  } finally {
			  // The connection is released even on failure, and errors while releasing it are
			  // ignored.
			  try { ConnectionHandler.closeConnection(connection); } catch (SQLException sqle){}
			  connection= null;
	  }
	  rs = null;
	  select = null;
	  logger.trace("hasPerimetre  - "+sDANPRU + " inscrit dans le perimetre "+pSOC+"/"+pAGE);
	  // Reached only when a matching line was found.
	  return true;
	}

	/**
	 * Unlike the perimeter checks, this opens its own connection and looks the right up in DROACCP
	 * by DANPGA, by DACDRO and by the population stored in DANPRU.
	 */
	private static boolean hasVerification(String sDANPRU,String sDANPGR, String sDANPGA,String sDACDRO) throws DroitException{

		Calendar cal  = Calendar.getInstance();
 	    Integer iDate = new Integer(   cal.get(Calendar.YEAR) * 10000
						                    + (cal.get(Calendar.MONTH) + 1) * 100
						                    + cal.get(Calendar.DATE)                   );
 	    // With no population the user's id takes its place; if both are null, or sDANPGA or
 	    // sDACDRO is null, a trim below throws NullPointerException before the try.
 	    if (ValidateHandler.isNull( sDANPGR))
 	    	sDANPGR= sDANPRU;
	    String lsSQLSelect="";
	    // A right counts when its start, built from DASDDR, DAADDR, DAMDDR and DAJDDR, is on or
	    // before today, and its end is zeroed in DAJFDR, DAAFDR and DAMFDR or is on or after
	    // today.
	    lsSQLSelect= "SELECT"
	      + "\t DANPRU, DANPGA, DATDRO, DACDRO "
	      + "FROM "
	      + "\tFICCOM.DROACCP "
		  + "WHERE "
		  + "\tDACACD='O' "
		  + "\tAND DANPGA='"+sDANPGA.trim().replace("'", "''")+"' "
		  + "\tAND DANPRU='"+sDANPGR.trim().replace("'", "''")+"' "
		  + "\tAND DACDRO='"+sDACDRO.trim().replace("'", "''")+"'"
		  + " \tAND (DASDDR * 1000000 + DAADDR * 10000 + DAMDDR *100 + DAJDDR) <="+iDate
		  + " \tAND ((DAJFDR=0 and DAAFDR=0 and DAMFDR=0)"
		  + " \t\tOR (DASFDR * 1000000 + DAAFDR * 10000 + DAMFDR *100 + DAJFDR) >="+iDate+")";

		   logger.trace("hasVerification "+lsSQLSelect);

		Connection  connection  = null;
		Statement select = null;
		ResultSet rs = null;

		try {
			connection = ConnectionHandler.getDS();
			select = connection.createStatement();
			rs = select.executeQuery(lsSQLSelect);
			if (!rs.next()) {
					logger.trace("hasVerification - Utilisateur " +sDANPGR+ " n'a pas le droit " + sDANPGA + "-" + sDACDRO);
				throw new DroitException("droit.1"); // Erreur dans le recherche de l'utilisateur
			}
		} catch(DroitException e){
			throw e;
		} catch (Exception e) {
			throw new DroitException("droit.1"); // Erreur dans le recherche de l'utilisateur
		} finally {
					try {
						// If an earlier step threw, rs or select may be null.
						if (rs != null) rs.close();
						if (select != null) select.close();
						ConnectionHandler.closeConnection(connection);
					} catch (SQLException e) {
					}
					rs = null;
					select = null;
					 connection= null;
		}
		logger.trace("hasVerification - Utilisateur " +sDANPGR+ " a le droit " + sDANPGA + "-" + sDACDRO);
		// Reached only when a matching row was found.
		return true;
	}

	/**
	 *
	 * Cette methode retourne vrai si la population
	 * a le périmetre accordé
	 *
	 * Cette methode recoit en parametre:
	 * 	- sDANPRU l'utilisateur RU
	 *  - sDANPGR la population RU
	 *
	 *  Et en fonction du périmetre
	 *  - numBU si l'on veut un droit sur une BU
	 *  ou
	 *  - le pSOC et pAGE si l'on veut un droit sur une societe et une agence
	 */
    public static boolean isPerimetre(String sDANPRU, String sDANPGR, String pSoc, String pAge, String numBU){
        // sDANPGA and sDACDRO are passed as null; the perimeter checks only hand them on to
        // hasUserExist, which does not use them.
        try
        {
        	// si la BU est saisie alors elle est prioritaire
        	if (ValidateHandler.isNotNull(numBU)){
        		return hasPerimetreBU(sDANPRU, sDANPGR, null, null, numBU);
        	}
        	// sinon on controle le droit sur le SOC+AGE
        	if (!ValidateHandler.isNotNull(pSoc) || !ValidateHandler.isNotNull(pAge)){
        		// Without a BU, both company and agency must be present, otherwise the result is
        		// false and no query runs.
        		return false;
        	}
        	return hasPerimetre(sDANPRU, sDANPGR, null, null, pSoc, pAge);
        }
        catch (DroitException de)
        {
            return false;
        }
    }

}
