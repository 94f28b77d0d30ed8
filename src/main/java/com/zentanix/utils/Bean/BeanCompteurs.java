/*
 * Mirrors one row of FICCOM.PARCCOP, keyed by COMAPP, COMTYP, COMCOD and the date COMDAT, with
 * COMVAL as the counted value. The caller supplies the connection at construction, fills the
 * fields through the setters, then calls insert() or incrementation(). Neither method opens,
 * commits or closes that connection. incrementation() tries an UPDATE first and falls back to
 * insert() only when no row matched, so repeated calls on the same key count up from 1.
 */
package com.zentanix.utils.Bean;

import com.zentanix.utils.DataFormater;
import com.zentanix.utils.Loggers;
import com.zentanix.utils.TimeHandler;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Object metier pour table FICCOM.PARCCOP
 */
public class BeanCompteurs
{
	/**
	 * Shared by both SQL methods and never closed here, so the caller keeps ownership of it and
	 * must keep it open while the bean is used.
	 */
	Connection connection = null;

	private String  COMAPP;
	private String  COMTYP;
	private String  COMCOD;
	/**
	 * Held as text and turned into a SQL date by TimeHandler when bound, so its format must suit
	 * that converter.
	 */
	private String  COMDAT;
	/**
	 * Text form of the counter; insert() parses it as an integer, so it must be numeric and
	 * non-null there.
	 */
	private String  COMVAL;
	private String  CRUSR;
	private String  CRDTE;
	private String  UPUSR;
	private String  UPDTE;

	/**
	 * @return String
	 */
	public String getCOMAPP()
	{
		return COMAPP;
	}

	public void setCOMAPP(String pCOMAPP)
	{
		this.COMAPP = pCOMAPP;
	}

	/**
	 * @return String
	 */
	public String getCOMTYP()
	{
		return COMTYP;
	}

	public void setCOMTYP(String pCOMTYP)
	{
		this.COMTYP = pCOMTYP;
	}

	/**
	 * @return String
	 */
	public String getCOMCOD()
	{
		return COMCOD;
	}

	public void setCOMCOD(String pCOMCOD)
	{
		this.COMCOD = pCOMCOD;
	}

	/**
	 * @return String
	 */
	public String getCOMDAT()
	{
		return COMDAT;
	}

	public void setCOMDAT(String pCOMDAT)
	{
		this.COMDAT = pCOMDAT;
	}

	/**
	 * @return String
	 */
	public String getCOMVAL()
	{
		return COMVAL;
	}

	public void setCOMVAL(String pCOMVAL)
	{
		this.COMVAL = pCOMVAL;
	}

	/**
	 * @return String
	 */
	public String getCRUSR()
	{
		return DataFormater.getNullString(CRUSR);
	}

	public void setCRUSR(String pCRUSR)
	{
		this.CRUSR = pCRUSR;
	}

	/**
	 * @return String
	 */
	public String getCRDTE()
	{
		return DataFormater.getNullString(CRDTE);
	}

	public void setCRDTE(String pCRDTE)
	{
		this.CRDTE = pCRDTE;
	}

	/**
	 * @return String
	 */
	public String getUPUSR()
	{
		return DataFormater.getNullString(UPUSR);
	}

	public void setUPUSR(String pUPUSR)
	{
		this.UPUSR = pUPUSR;
	}


	/**
	 * @return String
	 */
	public String getUPDTE()
	{
		return DataFormater.getNullString(UPDTE);
	}

	public void setUPDTE(String UPDTE)
	{
		this.UPDTE = UPDTE;
	}


    /**
	 * Constructeur.
     * @param pConnection
     */
    public BeanCompteurs( Connection pConnection )
    {
    	this.connection = pConnection;
    }

	/**
	 * Insert des donnees dans la table FICCOM.PARCCOP.
	 *
	 * @exception 	SQLException Exception SQL lors de l'exécution.
	 * @exception 	Exception    Exception lors de la création du ResultSet
	 */
	public void insert() throws Exception
	{
		PreparedStatement insert = null;
		String query = "";
		try
		{
			// CRDTE is set from the database clock, not from the CRDTE field, and UPUSR and UPDTE
			// are not written by the insert.
			query = "INSERT INTO FICCOM.PARCCOP " +
						"(COMAPP, COMTYP, COMCOD, COMDAT, COMVAL, CRUSR, CRDTE) " +
						"VALUES ( ?, ?, ?, ?, ?, ?, current timestamp )";

			insert = connection.prepareStatement(query);
			insert.setString(1, getCOMAPP());
			insert.setString(2, getCOMTYP());
			insert.setString(3, getCOMCOD());
			insert.setDate(4, TimeHandler.getDateSQLFromString(getCOMDAT()));
			// A null or non-numeric COMVAL throws NumberFormatException here, which the catch
			// below logs and rethrows like an SQL error.
			insert.setInt(5, new Integer(getCOMVAL()));
			insert.setString(6, getCRUSR());

			insert.execute();
		}
		catch(Exception e)
		{
			Loggers.getLogger("default").trace("BeanCompteurs - insert() erreur -> " +  query , 0);
			// Logs the key and values of the failing row before the exception goes back to the
			// caller.
			Loggers.getLogger("default").trace(
					"BeanCompteurs - insert() erreur -> " + getCOMAPP() +
				   ", " + getCOMTYP() +
				   ", " + getCOMCOD() +
				   ", " + getCOMDAT() +
				   ", " + getCOMVAL() +
				   ", " + getUPUSR() +
				  "",
				  0);

			Loggers.getLogger("default").traceException(e);
			throw e;
		}
    	finally
		{
    		try
    		{
                if (insert != null)
                {
		    		insert.close();
                }
    		}
    		catch (SQLException e2)
    		{
        		Loggers.getLogger("default").trace("Une erreur est survenue lors de la fermeture du statement", 0);
        		Loggers.getLogger("default").traceException(e2);
    		}
		}
    }    // Fin methode insert


	/**
	 * Incremente le compteur dans la table FICCOM.PARCCOP,
	 * ou le cree a 1 s'il n'existe pas.
     *
     * @exception 	SQLException Exception SQL lors de l'exécution.
	 */
	public void incrementation() throws Exception
	{
		PreparedStatement update = null;
		String query = "";
		Date lDateSQL = null;
		try
		{
			// The database computes COMVAL + 1 itself, so a successful update neither reads nor
			// changes the bean's COMVAL field.
			query = "UPDATE FICCOM.PARCCOP "+
					"set  COMVAL = COMVAL + 1 " +
					", UPUSR = ? , " +
					"UPDTE = current timestamp " +
					" WHERE COMAPP= ? and COMTYP = ? and COMCOD = ? and COMDAT = ? ";

						// The date is converted before the statement is prepared, so a bad COMDAT
						// fails before any SQL runs.
						lDateSQL = TimeHandler.getDateSQLFromString(getCOMDAT());

			update = connection.prepareStatement(query);
			update.setString(1, getUPUSR());
			update.setString(2, getCOMAPP());
			update.setString(3, getCOMTYP());
			update.setString(4, getCOMCOD());
			update.setDate(5, lDateSQL);

			int ret = update.executeUpdate();

			Loggers.getLogger("default").trace("BeanCompteurs - incrementation() -> " +  query , 9);
			Loggers.getLogger("default").trace("BeanCompteurs - incrementation() -> " + getUPUSR() +
					 ", " + getCOMAPP() +
					 ",  " + getCOMTYP() +
					 " , " + getCOMCOD() +
					 " , " + getCOMDAT() +
					 "", 9);

			// No row matched this key, so it is created at 1 with the updater as creator. The
			// first call thus yields 1, and a second call with the same key matches and yields 2.
			// If insert() fails, its exception is logged again by whichever catch below matches it
			// and is then rethrown.
			if(ret == 0)
			{
				this.setCRUSR(getUPUSR());
				this.setCOMVAL("1");
				insert();
			}
		}
		catch(SQLException e)
		{
			Loggers.getLogger("default").trace("BeanCompteurs - incrementation() -> " +  query , 0);
			Loggers.getLogger("default").trace("BeanCompteurs - incrementation() -> " + getUPUSR() +
					 ", " + getCOMAPP() +
					 ",  " + getCOMTYP() +
					 " , " + getCOMCOD() +
					 getCOMDAT() +
					 "", 0);

			Loggers.getLogger("default").traceException(e);
			throw e;
		}
		catch(Exception e)
		{
			Loggers.getLogger("default").trace("BeanCompteurs - incrementation() -> " +  query , 0);
			Loggers.getLogger("default").trace("BeanCompteurs - incrementation() -> " + getUPUSR() +
					 ", " + getCOMAPP() +
					 ",  " + getCOMTYP() +
					 " , " + getCOMCOD() +
					 getCOMDAT() +
					 "", 0);

			Loggers.getLogger("default").traceException(e);
			throw e;
		}
    	finally
		{
    		try
    		{
				if (update != null)
				{
		    		// Reached only after any fallback insert, which prepares and closes its own
		    		// statement.
		    		update.close();
				}
    		}
    		catch (SQLException e2)
    		{
        		Loggers.getLogger("default").trace("BeanCompteurs - update() -> Une erreur est survenue lors de la fermeture du statement", 0);
        		Loggers.getLogger("default").traceException(e2);
    		}
		}
    }
}
