/*
 * Sends a notification mail to the workflow contacts of one company code. Each public sender fixes
 * a code. sendMailToxx reads the matching addresses through the caller's connection, joins them
 * into one comma-separated recipient list and passes it to sendMail, which builds a BeanMail on
 * fixed servers. The caller keeps the connection: only the statement and result set are closed
 * here. Failures are logged or printed rather than thrown to the caller.
 */
package com.zentanix.mail;

import com.zentanix.utils.BeanMail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailTools {
	
    private static String MAIL_SRV ="smtp.corp.example";
    private static String MAIL_SRV_SAV ="smtp.corp.example";
    private static String MAIL_HOST = "AS400";
    private static String toAdmin ="parc-unique@corp.example";
    
    /**
     * Logger  for this class
     */
    private static final Logger logger = LoggerFactory.getLogger(MailTools.class);
    
	/**
	 * Fonction d'envoi du mail aupres du NDM(s) concerne(s)
	 */	
	public static void sendMailToNDS(String Objet, String Mail, Connection connection) {
		sendMailToxx(Objet, Mail, "03", connection);
	}
	
	public static void sendMailToNDLoc(String Objet, String Mail, Connection connection) {
		sendMailToxx(Objet, Mail, "08", connection);
	}
	
	public static void sendMailToSuperVision(String Objet, String Mail, Connection connection) {
		sendMailToxx(Objet, Mail, "00", connection);
	}
	
	public static void sendMailToNDM(String Objet, String Mail, Connection connection) {
		sendMailToxx(Objet, Mail, "50", connection);
	}
	/**
	 * Fonction d'envoi du mail aupres du NDM(s) concerne(s)
	 */
	public static void sendMailToxx(String Objet, String Mail, String SGTSOC, Connection connection) {
		String strDestinataires = "";	//liste des adresses mails formatees 

		PreparedStatement select  = null;
		ResultSet rs = null;        

		try {
			String query  = "SELECT WFMAIL FROM PROTO.WFRESPP WHERE  SGTSOC = ? ";
			// Only rows with agency code '00' are taken, whatever the company code.
			query += " AND SGTAGE = '00' ";
			select = connection.prepareStatement(query);
			select.setString(1, SGTSOC);
			rs = select.executeQuery();
			while (rs.next()) {
				// Puts a separator before every address but the first, so rows a and b give "a,
				// b".
				if((strDestinataires != null) && (strDestinataires.length() != 0))
					strDestinataires += ", ";
				
				strDestinataires += rs.getString("WFMAIL");
			}
			// Also runs when no row matches, and the recipient string is then empty.
			sendMail(Objet, Mail, strDestinataires);
		} catch (Exception e) {       
			logger.error("OutilsInterface sendMailToNDS() - Une erreur est survenue lors de la recuperation de la liste des administrateurs du workflow",e);
			e.printStackTrace();
	    } finally {
	    	try {
	    	      if (rs != null) {
	    	        rs.close();
	    	      }
	    	      if (select != null) {
	    	    	  select.close();
	    	      }
	    	    } catch (SQLException sqle) {
	    	    }
	}
	}
	private static void sendMail(String Objet, String Mail, String Desti) {
		try {
			BeanMail mail = new BeanMail( MAIL_SRV, MAIL_SRV_SAV, "WAS - Parc Unique", MAIL_HOST);		
			// toAdmin fills the first and third arguments, and the joined recipient list fills the
			// second.
			mail.sendMessage(toAdmin,Desti,toAdmin,Objet,Mail);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}	
}
