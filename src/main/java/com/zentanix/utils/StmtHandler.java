/*
 * Runs SQL writes and then records each one as a row in a log table through BeanLogger. The
 * three-argument Save executes a raw statement, and the longer overloads fill in default keys,
 * user and statuses before reaching save. save runs Save, works out the operation type and then
 * calls saveLOG. The savePreparedStatement variants follow the same path with a caller-built
 * statement and a caller-given type. Logging happens only after the statement succeeds, and any
 * exception from the statement skips it.
 */
package com.zentanix.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class StmtHandler
{
    /**
     * Executes SqlClause through a plain Statement on the given connection, or on a fallback
     * connection when that one is null or closed. Failures are traced at level 0 and rethrown, so
     * success is the only way to reach the return.
     */
    public static boolean Save(Connection connection, String SqlClause, boolean commit)
	    throws Exception
    {
		Loggers.getLogger("default").trace(
				"OUTILS NDI - Save : " + SqlClause, 9);
	
		// Set only when this method opened the connection itself, so the finally block closes that
		// connection and never the caller's.
		boolean transConId = false;

		try
		{

			// The null test runs first, so isClosed is never called on null. Reassigning the
			// parameter changes only this method's reference, not the caller's.
			if (connection == null || connection.isClosed())
			{
				Loggers.getLogger("default").trace("StmtHandler - Save : Pb de connexion , on en ouvre une autre", 15);
				connection = ConnectionHandler.getDS();
				transConId = true;
			}
			Statement stmt = connection.createStatement();
            // The inner finally closes the statement even when executeUpdate throws, before the
            // outer catch blocks log and rethrow.
            try
            {
                stmt.executeUpdate(SqlClause);
            }
            finally
            {
                stmt.close();
            }
        }
		catch (SQLException sqle)
		{
			// The SQLException is rethrown unchanged, so callers still see the original SQLState
			// and message.
			Loggers.getLogger("default").trace(
					"OUTILS NDI - SQLState " + sqle.getSQLState()
					+ " , message :" + sqle.getMessage() + " SQLClause : "
					+ SqlClause, 0);
            throw sqle;
        }
		catch (Exception e)
		{
			Loggers.getLogger("default").trace(
					"OUTILS NDI - message :" + e.getMessage() + " SQLClause : "
							+ SqlClause, 0);
            throw e;
        }
		finally
		{
			// Runs on success and on failure alike, so a fallback connection never outlives this
			// call.
			if (transConId)
			{
				Loggers.getLogger("default").trace("StmtHandler - Save : Pb de connexion , on la ferme", 15);
				ConnectionHandler.closeConnection(connection);
            }
        }

		return true;
    }

	/***************************************************************************
	 * Surcharge pour le cas ou j'ai un owner mais sans CRUSR
	 **************************************************************************/
	public static boolean Save(Connection pConnection, String pSqlClause,
			boolean commit, String pTableName, String pVENUM) throws Exception
    {
		// Passes a null CRUSR, which the eight-argument overload forwards to save along with null
		// primary keys.
		return Save(pConnection, pSqlClause, commit, pTableName, pVENUM, null);
    }

	/***************************************************************************
	 * Surcharge pour le cas ou j'ai un owner et un CRUSR
	 **************************************************************************/
	public static boolean Save(Connection pConnection, String pSqlClause,
			boolean commit, String pTableName, String pVENUM, String pCRUSR)
			throws Exception
	{
		// Both primary keys are null here, so the log row carries only the table name, VENUM and
		// user.
		return Save(pConnection, pSqlClause, commit, pTableName, pVENUM, null,
				null, pCRUSR);
	}

	/***************************************************************************
	 * Surcharge pour le cas ou j'ai les pk sans CRUSR
	 **************************************************************************/

	public static boolean Save(Connection pConnection, String pSqlClause,
			boolean commit, String pTableName, String pVENUM, String pPK1,
			String pPK2) throws Exception
    {
		return Save(pConnection, pSqlClause, commit, pTableName, pVENUM, pPK1,
				pPK2, null);
    }

	/***************************************************************************
	 * Surcharge avec les statuts de log par defaut (valeurs possibles O/N)
	 **************************************************************************/
	public static boolean Save(Connection pConnection, String pSqlClause,
			boolean commit, String pTableName, String pVENUM, String pPK1,
			String pPK2, String pCRUSR) throws Exception
	{
		// The four defaults fill pLGSTSIG, pLGSTPAR, pLGSTSAP and pLGSTIEC in that order, giving
		// "N", "N", "N" and "O".
		return save(pConnection, pSqlClause, commit, pTableName, pVENUM, pPK1,
				pPK2, pCRUSR, "N", "N", "N", "O");
	}

	/***************************************************************************
	 * Methode utilisee par les surcharges de Save
	 **************************************************************************/
	public static boolean save(Connection pConnection, String pSqlClause,
			boolean commit, String pTableName, String pVENUM, String pPK1,
			String pPK2, String pCRUSR, String pLGSTSIG, String pLGSTPAR,
			String pLGSTSAP, String pLGSTIEC) throws Exception
    {
        // Actions de la Table
        try
        {
			// If this throws, control leaves before saveLOG, so a failed statement leaves no log
			// row. A null pConnection is passed on as null, so saveLOG opens its own separate
			// fallback connection.
			StmtHandler.Save(pConnection, pSqlClause, commit);
        }
        catch (SQLException sqle)
        {
            // to inform handler (if any)
            throw sqle;
        }

        // Actions de la Table Log
		// The type is the statement's first keyword, whatever its columns or values hold.
		String lsSqlClauseUpper = pSqlClause.trim().toUpperCase();
		// For example, "  update T set X=1" trims and uppercases to "UPDATE T SET X=1" and gives
		// "U". Any other leading keyword, such as SELECT, keeps the empty string, and the log row
		// is still written with it.
		String lsSQLType = "";
		if (lsSqlClauseUpper.startsWith("INSERT"))
        {
			lsSQLType = "I";
        }
		else if (lsSqlClauseUpper.startsWith("UPDATE"))
        {
			lsSQLType = "U";
        }
		else if (lsSqlClauseUpper.startsWith("DELETE"))
        {
			lsSQLType = "D";
        }

		saveLOG(pConnection, lsSQLType, pTableName, pVENUM, pPK1, pPK2,
				pCRUSR, pLGSTSIG, pLGSTPAR, pLGSTSAP, pLGSTIEC);

        return true;
    }

	/**
	 * The SQL type comes from the caller because the prepared statement's text is not inspected
	 * here. pConnection is used only for the log insert, and the statement runs on whatever
	 * connection created it.
	 */
	public static boolean savePreparedStatement(Connection pConnection,
			PreparedStatement pPreparedStatement, String lsSQLType,
			boolean commit, String pTableName, String pVENUM, String pPK1,
			String pPK2, String pCRUSR, String pLGSTSIG, String pLGSTPAR,
			String pLGSTSAP, String pLGSTIEC) throws Exception
	{
		// Actions de la Table
		try
		{
			SavePreparedStatement(pPreparedStatement, commit);
		} catch (SQLException sqle)
		{
			// to inform handler (if any)
			throw sqle;
		}

		// Actions de la Table Log
		saveLOG(pConnection, lsSQLType, pTableName, pVENUM, pPK1, pPK2,
				pCRUSR, pLGSTSIG, pLGSTPAR, pLGSTSAP, pLGSTIEC);

		return true;
	}

	/***************************************************************************
	 * Variante avec une PK3 en plus
	 **************************************************************************/
	public static boolean savePreparedStatement(Connection pConnection,
			PreparedStatement pPreparedStatement, String lsSQLType,
			boolean commit, String pTableName, String pVENUM, String pPK1,
			String pPK2, String pPK3, String pCRUSR, String pLGSTSIG,
			String pLGSTPAR, String pLGSTSAP, String pLGSTIEC) throws Exception
	{
		// Actions de la Table
		try
		{
			// Identical to the eleven-key variant, except that pPK3 is forwarded to the saveLOG
			// overload that sets LGPK3.
			SavePreparedStatement(pPreparedStatement, commit);
		} catch (SQLException sqle)
		{
			// to inform handler (if any)
			throw sqle;
		}

		// Actions de la Table Log
		saveLOG(pConnection, lsSQLType, pTableName, pVENUM, pPK1, pPK2, pPK3,
				pCRUSR, pLGSTSIG, pLGSTPAR, pLGSTSAP, pLGSTIEC);

		return true;
	}

	/**
	 * Executes the caller's prepared statement without closing it, so the caller keeps ownership
	 * and can rebind and reuse it.
	 */
	public static boolean SavePreparedStatement(
			PreparedStatement pPreparedStatement, boolean commit)
			throws Exception
    {
		// What toString prints depends on the JDBC driver and may or may not show the bound
		// parameter values.
		Loggers.getLogger("default").trace(
				"OUTILS NDI - Save : " + pPreparedStatement.toString(), 9);

		try
		{
			pPreparedStatement.executeUpdate();
			return true;

		} catch (SQLException sqle)
		{
			Loggers.getLogger("default").trace(
					"OUTILS NDI - SQLState " + sqle.getSQLState()
							+ " , message :" + sqle.getMessage()
							+ " SQLClause : " + pPreparedStatement.toString(),
					0);
			throw sqle;
		} catch (Exception e)
		{
			Loggers.getLogger("default").trace(
					"OUTILS NDI - message :" + e.getMessage() + " SQLClause : "
							+ pPreparedStatement.toString(), 0);
			throw e;
        }

    }

	/***************************************************************************
	 * Enregistre l'operation dans la table de log
	 **************************************************************************/
	public static void saveLOG(Connection pConnection, String lsSQLType,
			String pTableName, String pVENUM, String pPK1, String pPK2,
			String pCRUSR, String pLGSTSIG, String pLGSTPAR, String pLGSTSAP,
			String pLGSTIEC) throws Exception
	{

		boolean transConId = false;
		// The table name is stored as LGIDMSG and the operation letter as LGIDOP.
		BeanLogger logTo = new BeanLogger();
		logTo.setVENUM(pVENUM);
		logTo.setLGIDOP(lsSQLType);
		logTo.setLGIDMSG(pTableName);
		logTo.setLGPK1(pPK1);
		logTo.setLGPK2(pPK2);
		logTo.setLGSTSIG(pLGSTSIG);
		logTo.setLGSTPAR(pLGSTPAR);
		logTo.setLGSTSAP(pLGSTSAP);
		logTo.setLGSTIEC(pLGSTIEC);
		// Without a user, setCRUSR is skipped, so the bean keeps whatever CRUSR value it starts
		// with.
		if (pCRUSR != null)
		{
			logTo.setCRUSR(pCRUSR);
		}

		try
		{
			// This uses the same fallback rule as Save. When the caller passed null, the log row
			// goes through a connection opened here, separate from the one Save used.
			if (pConnection == null || pConnection.isClosed())
			{
				Loggers.getLogger("default").trace("StmtHandler - Save : Pb de connexion , on en ouvre une autre", 15);
				pConnection = ConnectionHandler.getDS();
				transConId = true;
			}
			logTo.insert(pConnection);
		} catch (SQLException sqle)
		{
			// to inform handler (if any)
			throw sqle;
		}
		finally
		{
			// Closes only the connection this method opened, and does so whether or not insert
			// succeeded.
			if (transConId)
			{
				Loggers.getLogger("default").trace("StmtHandler - Save : Pb de connexion , on la ferme", 15);
				ConnectionHandler.closeConnection(pConnection);
			}
        }
	}

	/***************************************************************************
	 * Variante avec une PK3 en plus
	 **************************************************************************/
	public static void saveLOG(Connection pConnection, String lsSQLType,
			String pTableName, String pVENUM, String pPK1, String pPK2,
			String pPK3, String pCRUSR, String pLGSTSIG, String pLGSTPAR,
			String pLGSTSAP, String pLGSTIEC) throws Exception
	{

		boolean transConId = false;
		BeanLogger logTo = new BeanLogger();
		logTo.setVENUM(pVENUM);
		logTo.setLGIDOP(lsSQLType);
		logTo.setLGIDMSG(pTableName);
		logTo.setLGPK1(pPK1);
		logTo.setLGPK2(pPK2);
		// LGPK3 is the only field this overload sets beyond the eleven-argument saveLOG.
		logTo.setLGPK3(pPK3);
		logTo.setLGSTSIG(pLGSTSIG);
		logTo.setLGSTPAR(pLGSTPAR);
		logTo.setLGSTSAP(pLGSTSAP);
		logTo.setLGSTIEC(pLGSTIEC);
		if (pCRUSR != null)
		{
			logTo.setCRUSR(pCRUSR);
		}

		try
		{
			if (pConnection == null || pConnection.isClosed())
			{
				Loggers.getLogger("default").trace("StmtHandler - Save : Pb de connexion , on en ouvre une autre", 15);
				pConnection = ConnectionHandler.getDS();
				transConId = true;
			}
			logTo.insert(pConnection);
		} catch (SQLException sqle)
		{
			// to inform handler (if any)
			throw sqle;
		}
		finally
		{
			if (transConId)
			{
				Loggers.getLogger("default").trace("StmtHandler - Save : Pb de connexion , on la ferme", 15);
				ConnectionHandler.closeConnection(pConnection);
			}
        }
	}
}
