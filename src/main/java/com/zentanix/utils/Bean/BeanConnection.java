package com.zentanix.utils.Bean;

import com.zentanix.utils.ConnectionHandler;
import com.zentanix.utils.Loggers;

import java.sql.Connection;

/**
 * Bean permettant de stocker une connection.<br>
 */
public class BeanConnection
{
	private Connection connection ;



	/**
	 * Permet d'obtenir un objet de type Connection.
	 * Une nouvelle connexion est ouverte si aucune n'existe ou si elle est fermee.
	 *
	 * @return l'objet de type Connection
	 */
	public Connection getConnection()
	{
		try
		{
			// If opening fails, the error is only traced and the method can return null or a
			// closed connection, so callers must check.
			if (connection==null || connection.isClosed())
			{
				connection = ConnectionHandler.getDS();
			}
		}
		catch (Exception e)
		{
			Loggers.getLogger("default").trace("BeanConnection -> Erreur dans l'ouverture de la connexion ",0);

            Loggers.getLogger("default").traceException(e);
		}
		return connection;
	}

	/**
	 * Permet de fermer la connexion.
	 *
	 * @throws Exception si la deconnexion est impossible
	 */
	public void closeConnection() throws Exception
	{
		// Does nothing when no connection was ever opened or it is already closed.
		if (connection!=null &&  !connection.isClosed())
		{
			ConnectionHandler.closeConnection(connection);
		}
	}

	@Override
	public String toString()
	{
		return "Connection : " + connection;
	}
}
