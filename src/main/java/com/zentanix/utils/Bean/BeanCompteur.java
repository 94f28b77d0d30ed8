package com.zentanix.utils.Bean;

import com.zentanix.exception.OutilsNDIException;
import com.zentanix.tools.DataFormater;
import com.zentanix.utils.ConnectionHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that hand out per-table sequence numbers stored in FICCOM.PARCCOD, one row per
 * table name, company code and agency code.
 */
public class BeanCompteur
{
	private final static Logger logger = LoggerFactory.getLogger(BeanCompteur.class);

    
    /**
	 * <b>getCompteur</b><br>
	 *
	 * Permet de retourner la valeur d'un compteur pour une chaine passée en paramètre
	 * et d'incrémenter le compteur.<br>
	 * <br>
	 * Les paramètres de la méthode sont les suivants :<br>
	 * 				- le nom de la table - obligatoire
	 * 				- la connexion à utiliser
	 * <br>
	 * La société et l'agence prennent la valeur "00".<br>
	 * <br>
	 * Cette valeur correspond au SGTSOC et SGTAGE de la table FICCOM.PARCCOD<br>
	 *
	 *
	 * @param pTableName 	nom de la table
	 * @param pconnection 	connexion à utiliser
	 *
	 * @return String 		Numéro du compteur correspondant à la table passée en paramètre
	 *
	 * @throws OutilsNDIException
	 */

	public static String getCompteur(String pTableName, Connection pconnection)  throws OutilsNDIException
	{
		// Passing null for company and agency makes the full overload use "00" for both; a null
		// user is written as an empty string.
		return getCompteur( pTableName, null, null, null, pconnection );
	}	//getCompteur()

	/**
	 * <b>getCompteur</b><br>
	 *
	 * Permet de retourner la valeur d'un compteur pour une chaine passée en paramètre
	 * et d'incrémenter le compteur.<br>
	 * <br>
	 * La société et l'agence prennent la valeur "00".<br>
	 * <br>
	 * Cette valeur correspond au SGTSOC et SGTAGE de la table FICCOM.PARCCOD<br>
	 *
	 * @param pTableName 	nom de la table
	 *
	 * @return String 		Numéro du compteur correspondant à la table passée en paramètre
	 *
	 * @exception OutilsNDIException
	 */

	public static String getCompteur(String pTableName)  throws OutilsNDIException
	{
		return getCompteur( pTableName, null, null );
	}	//getCompteur()

	/**
	 * <b>getCompteur</b><br>
	 *
	 * Permet de retourner la valeur d'un compteur pour une chaine passée en paramètre
	 * et d'incrémenter le compteur.<br>
	 * <br>
	 * Les paramètres de la méthode sont les suivants :<br>
	 * 				- le nom de la table 		- obligatoire
	 * 				- la société - facultatif
	 * 				- l'agence   - facultatif
	 * <br>
	 * Concernant les paramètres non obligatoires,
	 * une valeur égale à "00" sera renseignée pour les deux variables.<br>
	 * <br>
	 * Cette valeur correspond au SGTSOC et SGTAGE de la table FICCOM.PARCCOD<br>
	 *
	 * @param pTableName 	nom de la table
	 * @param pSociete 		code de la société
	 * @param pAgence 		code de l'agence
	 *
	 * @return String 		Numéro du compteur correspondant à la table passée en paramètre
	 *
	 * @exception OutilsNDIException
	 */

	public static String getCompteur(String pTableName, String pSociete, String pAgence)  throws OutilsNDIException
	{
		return getCompteur(pTableName, pSociete, pAgence, null);
	}	//getCompteur()

	/**
	 * <b>getCompteur</b><br>
	 *
	 * Permet de retourner la valeur d'un compteur pour une chaine passée en paramètre
	 * et d'incrémenter le compteur.<br>
	 * <br>
	 * Les paramètres de la méthode sont les suivants :<br>
	 * 				- le nom de la table 		- obligatoire
	 * 				- la société - facultatif
	 * 				- l'agence   - facultatif
	 * 				- le user    - facultatif
	 * <br>
	 * Concernant la société et l'agence,
	 * une valeur égale à "00" sera renseignée si elles ne sont pas fournies.<br>
	 * <br>
	 * Cette valeur correspond au SGTSOC et SGTAGE de la table FICCOM.PARCCOD<br>
	 *
	 * @param pTableName 	nom de la table
	 * @param pSociete 		code de la société
	 * @param pAgence 		code de l'agence
	 * @param pUser 		utilisateur
	 *
	 * @return String 		Numéro du compteur correspondant à la table passée en paramètre
	 *
	 * @exception OutilsNDIException
	 */

	public static String getCompteur(String pTableName, String pSociete, String pAgence, String pUser)  throws OutilsNDIException
	{
//		Recherche automatiquement une connexion
		Connection connection = null;
    	// The inner try only wraps obtaining the connection, so a failure there is logged and
    	// rethrown as OutilsNDIException before any SQL runs.
    	try
    	{
    		try
    		{
		    	connection = ConnectionHandler.getDS();
    		}
    		catch (Exception e)
		    {
    			logger.error(e.getMessage(), e);
    			throw new OutilsNDIException();
		    }
    		// The counter is read and incremented on a connection obtained here, and the finally
    		// block closes that connection whether the call returns or throws.
    		return getCompteur( pTableName, pSociete, pAgence, pUser, connection);
    	}
    	finally
		{
    		try
    		{
    			// Runs even when getDS failed and connection is still null; any exception from
    			// closing is logged and swallowed so it never hides the result or the original
    			// error.
    			ConnectionHandler.closeConnection(connection);
    		}
    		catch (Exception e2)
    		{
				logger.error("BeanCompteur - getCompteur() => Une erreur est survenue lors de la fermeture des resulset et stmt");
    		}
		}
	}	//getCompteur()

/**
 * @param pTableName
 * @param pSociete
 * @param pAgence
 * @param pUser
 * @param pconnection
 * @return String
 * @throws OutilsNDIException
 */

public static String getCompteur(String pTableName, String pSociete, String pAgence, String pUser, Connection pconnection) throws OutilsNDIException
    {
    	String  lCompteur  = "";
    	ResultSet	lRs		  = null;
    	PreparedStatement     lStmt      = null;
    	PreparedStatement     lSelectStmt = null;
    	Connection connection = null;
    	boolean lAutoCommit = false;

    	// A null table name returns an empty string with no database access; callers cannot tell
    	// this apart from a counter row that was not found.
    	if(pTableName == null)
    	{
    		return "";
    	}

    	try
    	{
	    	// This method never closes the connection it is given; closing it stays with the
	    	// caller.
	    	connection = pconnection;
	    	/**
	    	 * Renseigne les parametres qui n'ont pas ete passe en parametre
	    	 */
	    	String lSociete     = pSociete 	== null ? "00" : pSociete; //$NON-NLS-1$ //$NON-NLS-2$  //traitement des pointeurs nulls
	    	String lAgence      = pAgence 	== null ? "00" : pAgence; //$NON-NLS-1$ //$NON-NLS-2$  //traitement des pointeurs nulls

	    	/**
	         * Verifie si le compteur existe
	         */
            isCompteurElseCreate( pTableName, lSociete, lAgence, pUser, connection);

            // The UPDATE and the SELECT share this clause, so both always address the same row.
            String lWhereClause =
	    		" WHERE TBLCCD = ?" + //$NON-NLS-1$
			    " and SGTSOC = ?" + //$NON-NLS-1$
			    " and SGTAGE = ?" + //$NON-NLS-1$
			    "";
            String lSQLUpdate =
    			"UPDATE FICCOM.PARCCOD set TBLNUM = TBLNUM + 1, " +
    			" UPUSR = ?, " + //$NON-NLS-1$
			   	" UPDTE = current timestamp " +
			   	lWhereClause;
            String lSQLSelect =
		    		"SELECT TBLNUM from FICCOM.PARCCOD" + //$NON-NLS-1$
		    		lWhereClause;
            // Incrementing before reading means the value returned is the one after this call's
            // increment. For a freshly created row at 0, the first call returns "1" and the next
            // returns "2". On an auto-commit connection both run in one transaction, so the row
            // stays locked until this call has read its own value.
            lAutoCommit = connection.getAutoCommit();
            connection.setAutoCommit(false);
            lStmt = connection.prepareStatement( lSQLUpdate );
            lStmt.setString( 1, pUser == null ? "" : pUser );
            // The table name is upper-cased for matching here and in the existence check, so
            // "client" and "CLIENT" select the same row.
            lStmt.setString( 2, pTableName.toUpperCase() );
            lStmt.setString( 3, lSociete );
            lStmt.setString( 4, lAgence );
            lStmt.executeUpdate();

            lSelectStmt = connection.prepareStatement( lSQLSelect );
            lSelectStmt.setString( 1, pTableName.toUpperCase() );
            lSelectStmt.setString( 2, lSociete );
            lSelectStmt.setString( 3, lAgence );
    		lRs = lSelectStmt.executeQuery();

            // If no row matches, lCompteur keeps its initial empty string and that is what is
            // returned.
            if( lRs.next() )
    		{
                // TBLNUM is read as a string, so the caller gets the database's text form of the
                // number.
                lCompteur = lRs.getString( 1 );
    		}
    		if (lAutoCommit)
    		{
    			connection.commit();
    		}
    	}
    	catch (SQLException e)
		{
    		logger.error( e.getMessage(), e );
    		throw new OutilsNDIException();
		}
		catch (Exception e)
		{
			logger.error( e.getMessage(), e );
    		throw new OutilsNDIException();
		}
    	finally
    	{
    		// Closing the result set and statements is best-effort; a close error is logged and
    		// never replaces the returned value or an exception already in flight.
    		try
    		{
    			// An auto-commit connection gets its mode back first, an unfinished increment
    			// undone.
    			if (lAutoCommit)
    			{
    				connection.rollback();
    				connection.setAutoCommit(true);
    			}

    			/** fermeture ResulSet */
    			if (lRs != null)
    			{
    				lRs.close();
    			}

    			/** fermeture Statement */
    			if (lSelectStmt != null)
    			{
    				lSelectStmt.close();
    			}

    			// The UPDATE statement is closed last, after the SELECT resources.
    			if (lStmt != null)
    			{
    				lStmt.close();
    			}

    		}
    		catch (Exception e2)
    		{
				logger.error("BeanCompteur - getCompteur() => Une erreur est survenue lors de la fermeture des resulset et stmt");
    		}

    	}
    	return lCompteur;

    }	//getCompteur()


	/**
     *
     * <b>isCompteurElseCreate</b><br>
     * 
     * Test l'existence d'un compteur dans la table FICCOM.PARCCOD.<br>
     * Si le compteur n'existe pas, celui-ci est crée.<br>
     * 
	 * @param pTableName	nom de la table dont le compteur est demandé
     * @param pSociete		code de la société
	 * @param pAgence		code de l'agence
	 * @param pUser			utilisateur
	 * @param pConnection	connexion à la base
	 *
	 * @exception OutilsNDIException  Exception lors de la lecture ou de la création du compteur.
	 *
	 **/
		public static void isCompteurElseCreate( String pTableName, String pSociete, String pAgence,String pUser, Connection pConnection)throws OutilsNDIException
		{
			ResultSet	rs		= null;
			PreparedStatement	select	= null;
			PreparedStatement	insert = null;


			try
			{

				String lSQLSelect =
					"select TBLNUM from FICCOM.PARCCOD " +
					"where TBLCCD = ? and SGTSOC = ? and SGTAGE = ?";

					/**
					 *  Création du select
					 */
				select = pConnection.prepareStatement( lSQLSelect );
				// The existence test matches on the upper-cased table name.
				select.setString( 1, pTableName.toUpperCase() );
				select.setString( 2, pSociete );
				select.setString( 3, pAgence );
				rs     = select.executeQuery();
				/**
				 * Si le compteur n'est pas trouvé
				 */

				if( rs.next() == false)
				{
					String lSQLInsert =
							  " INSERT INTO FICCOM.PARCCOD" + //$NON-NLS-1$
							  " (SGTSOC, SGTAGE, TBLCCD, TBLNUM, CRUSR, CRDTE) " + //$NON-NLS-1$
							  " VALUES(" +
							  "?, " + //$NON-NLS-1$
							  "?, " + //$NON-NLS-1$
							  "?, " + //$NON-NLS-1$
							  0 + " , " + //$NON-NLS-1$
							  "?, " + //$NON-NLS-1$
							  "current timestamp" + //$NON-NLS-1$
							  ") "; //$NON-NLS-1$

					logger.debug("BeanCompteur - lSQLInsert :" + lSQLInsert);
					insert = pConnection.prepareStatement( lSQLInsert );
					insert.setString( 1, pSociete );
					insert.setString( 2, pAgence );
					// The row is inserted under the upper-cased name, as every lookup reads it.
					insert.setString( 3, pTableName.toUpperCase() );
					insert.setString( 4, pUser == null ? "" : pUser );
					insert.executeUpdate();
					insert.close();
				}
			}
		    catch (SQLException e)
		    {
		    	logger.error(e.getMessage(), e);
		    	throw new OutilsNDIException();
		    }
		    catch (Exception e)
		    {
		    	logger.error(e.getMessage(), e);
		    	throw new OutilsNDIException();
		    }
			finally
			{
				try
				{
					/** fermeture ResulSet */
					if (rs != null)
					{
						rs.close();
					}

					/** fermeture Statement */
					if (select != null)
					{
						select.close();
					}

					if (insert != null)
					{
						insert.close();
					}

				}
				catch (Exception e2)
				{
					logger.error("BeanCompteur - isCompteurElseCreate() => Une erreur est survenue lors de la fermeture des resulset et stmt");
				}
			}
		}


}
