package com.zentanix.db;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400ConnectionPool;
import com.ibm.as400.access.ConnectionPoolException;

public class ConnectionHandlerAS400 {
	static AS400ConnectionPool poolconnection = null;
	static int i = 0;
	static String pAS400;
	static String user;
	static String pass;

	/**
	 * Must run before getDS; it replaces any earlier pool without closing it. Credentials are kept
	 * for later getConnection calls.
	 */
	public static void setPoolAS400(String pnameAS400, String puser, String ppassword) throws ConnectionPoolException {
		pAS400 = pnameAS400;
		user = puser;
		pass = ppassword;
		poolconnection = new AS400ConnectionPool(); //signale au systeme qu'il faut creer une instance de la Class AS400ConnectionPool
		poolconnection.setMaxConnections(10);  //definir le nombre maximum de connexion (maxPoolSize)
		poolconnection.setMaxLifetime(1800000);  //definir la longueur de vie de connexion (maxLifeTime) en miliseconde
		// Opens 2 connections to the command service up front; getDS requests the same service.
		poolconnection.fill(pnameAS400, puser, ppassword, AS400.COMMAND, 2); //Fill permet d'ajouter les conn au pool
	}

	/**
	 * Throws NullPointerException if setPoolAS400 was never called or after ClosePool.
	 */
	public static AS400 getDS() throws ConnectionPoolException {
		AS400 connection = poolconnection.getConnection(pAS400, user, pass, AS400.COMMAND);
		return connection;
	}
	public static String getSystem() {
		return pAS400;
	}

	public static void closeConnection(AS400 connection) {
		// Connections that are no longer connected are not returned to the pool: they are removed
		// from it, which frees their place.
		if (connection.isConnected()) {
			poolconnection.returnConnectionToPool(connection);
		} else {
			poolconnection.removeFromPool(connection);
		}
	}
	public static void ClosePool() {
			poolconnection.close();
			poolconnection=null;
	}
}
