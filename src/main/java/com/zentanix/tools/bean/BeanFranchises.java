/*
 * Looks up one SSGTSOC value in FICCOM.PARSUBP over the connection set on the bean. Rows match on
 * OSGTAGE and OPACOD, and a null column in a row acts as a wildcard. When nothing matches, the
 * caller's value comes back. The SQL text and its bound parameters are built from the same null
 * checks, so placeholders and setString calls stay in step.
 */
package com.zentanix.tools.bean;

import com.zentanix.exception.DroitException;
import com.zentanix.tools.DataFormater;
import com.zentanix.tools.ValidateHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**********************************
 * Gestion des Franchises.
 **********************************/
public class BeanFranchises
{
    //	 *****************************************************************************
  	//	 LoggerFactory
  	//	 *****************************************************************************
  	private static final Logger logger = LoggerFactory.getLogger(BeanFranchises.class);
  	//	 *****************************************************************************	
  	//Description : Connection base AS400.
	private Connection connection;

  	//Methodes Get/Set de l'objet
	public Connection getConnection() { return connection; }
	public void setConnection(Connection connection) { this.connection = connection; }

	
	/**
	 * 
	 * @param pSGTSOC valeur retournee si aucune ligne n'est trouvee
	 * @param pSGTAGE
	 * @param pPACOD
	 * @return un champ SSGTSOC de la table FICCOM.PARSUBP
	 * @throws DroitException
	 */
	public String getSSGTSOC(String pSGTSOC, String pSGTAGE, String pPACOD) throws DroitException
	{
		// Declared outside the try so the catch can log the exact SQL that failed.
		String query = "";
		ResultSet rs = null;
		PreparedStatement select = null;
		
		try
		{
			query = "SELECT SSGTSOC from FICCOM.PARSUBP WHERE (";
			// With both keys given the text becomes ( ( OSGTAGE = ? and (OPACOD = ? or OPACOD is
			// null ) OR OSGTAGE is null)); with neither it is ( OPACOD is null AND OSGTAGE is
			// null).
			if(ValidateHandler.isNotNull(pSGTAGE))
				query = query + " ( OSGTAGE = ? and ";
			if(ValidateHandler.isNotNull(pPACOD))
				query = query + " (OPACOD = ?";
			if(ValidateHandler.isNotNull(pPACOD))
				query = query + " or ";
			query = query + " OPACOD is null";
			if(ValidateHandler.isNotNull(pPACOD))
				query = query + " )";
			if(ValidateHandler.isNotNull(pSGTAGE))
				query = query + " OR ";
			else
				query = query + " AND ";
			query = query + " OSGTAGE is null";
			if(ValidateHandler.isNotNull(pSGTAGE))
				query = query + ")";
			query = query + ") order by OSGTAGE, OPACOD";
			select = getConnection().prepareStatement(query);
			// Parameters are bound in text order: the OSGTAGE placeholder, when present, always
			// comes before OPACOD's.
			int index = 1;
			if(ValidateHandler.isNotNull(pSGTAGE))
				select.setString(index++, pSGTAGE);
			if(ValidateHandler.isNotNull(pPACOD))
				select.setString(index++, pPACOD);
			rs = select.executeQuery();
			// Only the first row in OSGTAGE, OPACOD order is read; with no row pSGTSOC is returned
			// unchanged.
			if(rs.next())
				pSGTSOC = rs.getString(1);
		}
		
		catch(Exception e) { logger.error("BeanFranchises - getSSGTSOC() ->" + query, e); throw new DroitException();}
		
		finally { try
		{
			// Close errors are only logged, so they never replace the result or the
			// DroitException.
			if(rs != null)
				rs.close();
			rs = null;
			if(select != null)
				select.close();
			select = null;
		}catch(java.sql.SQLException e) { logger.error("BeanFranchises - getSSGTSOC() -> Une erreur est survenue lors de la fermeture du rs ou du stmt", e);}}
		
		return pSGTSOC;
	}

}
