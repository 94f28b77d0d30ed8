package com.zentanix.utils;

import com.ibm.as400.access.AS400JDBCDriver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class ConnectionHandler
{

	/** <p>M&eacute;thode getDS()</p>
	 * <i>M&eacute;thode permettant la connexion &agrave; la base de donn&eacute;es AS400.</i>
	 * @return			la connexion sur la Base de donn&eacute;es AS400.
	 * @throws Exception 
	 */
	public static Connection getDS() throws Exception
	{
		// Looked up through the WebSphere naming context under the JNDI name held in config key
		// "AS400". The caller must close the returned connection.
		Connection connection = null;
		Hashtable parms = new Hashtable();
		DataSource ds = null;
		parms.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
		
		InitialContext ctx = new InitialContext(parms);
		ds = (DataSource)ctx.lookup( ConfigHandler.getParameter("AS400")  );
		
		connection = ds.getConnection();
		
		return connection;
	}
	
	/** <p>M&eacute;thode closeConnection(Connection connection)</p>
	 * <i>M&eacute;thode permettant la fermeture de la connection &agrave; la base de donn&eacute;es AS400.</i>
	 * @param 		pCon, la connexion &agrave; la base de donn&eacute;es AS400
	 */
	public static void closeConnection(Connection pCon) throws SQLException
	{
		// Any failure, a null connection included, is only logged and not thrown.
		try{if(!pCon.isClosed()){pCon.close();}}
		catch(Exception e) {Loggers.getLogger("default").trace("ConnectionHandler -> Une erreur est survenue lors de la fermeture de la connexion",0);}
	}
	
	/**
	 * <p>M&eacute;thode de connexion à la base DB2</p>
	 * @param 		 pSystem, le nom du system DB2 (auquel nous nous connectons)
	 * @param 		 pUser, l'identifiant de connexion
	 * @param 		 pPwd, le mot de passe de connexion
	 * @return       la connexion retour
	 */
	public static Connection db2Connect(String pSystem, String pUser, String pPwd)
	{
		// Returns null when the driver class is missing or the connection fails, so callers must
		// check for null.
		Connection connection;
		try
		{
			Properties p 				= new Properties();
			// With SQL naming, PROTO is the default schema for unqualified tables, and names are
			// written schema.table.
			p.put("libraries", "PROTO, *LIBL");
			p.put("naming", "sql"); 
			p.put("errors", "full");
			// Dates are exchanged as dd/mm/yy.
			p.put("date format", "dmy");	
			p.put("date separator", "/");	
			p.put ("decimal separator",".");
			p.put("user", pUser);
			p.put("password", pPwd);
			p.put("errors", "full");
			
			Class.forName("com.ibm.as400.access.AS400JDBCDriver");
			DriverManager.registerDriver(new AS400JDBCDriver());	
			connection = DriverManager.getConnection("jdbc:as400://" + pSystem, p);	
		}
		catch(ClassNotFoundException f)
		{
			Loggers.getLogger("default").trace(f.getLocalizedMessage()+"ERROR: "+f.getMessage(),0);
			return null;
		}
		catch(SQLException e)
		{
			Loggers.getLogger("default").trace(e.getErrorCode()+"ERROR: "+e.getMessage(),0);
			return null;
		}
		return connection;
	}
	
	/**
	 * <p>M&eacute;thode de déconnexion à la base DB2</p>
	 * @param        pConnection, la connection en cours
	 */
	public static void db2Close(Connection pConnection)
	{
		try
		{
			// A null connection is allowed. Close errors are only logged.
			if(pConnection!=null)
			pConnection.close();
		}
		catch (Exception e) 
		{
			Loggers.getLogger("default").trace("db2Close - ERROR",0);
			Loggers.getLogger("default").traceException(e);
		}
	}

}
