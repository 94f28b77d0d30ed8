package com.zentanix.utils;

import java.sql.Connection;
import java.sql.SQLException;

/**********************************
 * Logs: objet cartouche.
 * Fonctionnement standard.
 **********************************/
 
public class BeanLogger
{
	/****************************************
	 * Declaration des variables accessibles *
	 ****************************************/
	private String VENUM; //Id Suivi
	private String LGIDMSG; //Objet. ECHANGE, LTC, ALBRED...
	private String LGIDOP; //Sens. RECEPT, TRANSM...
	/**
	 * Never written: getSQLInsert always puts current timestamp in LGDTE.
	 */
	private String LGDTE; //Date du sceau d'origine.
	private String LGPK1; //1ere Cle didentification.
	private String LGPK2; //2eme Cle.
	private String LGPK3; //3eme Cle.
	private String LGSTSIG; //Statut transmission Web Service.
	private String LGSTPAR; //Statut reception ImportParametre.
	/**
	 * LGMSSIG, LGMSPAR, LGTRSIG and LGTRPAR are not written by getSQLInsert; those columns always
	 * get NULL.
	 */
	private String LGMSSIG; //Message erreur Web Service.
	private String LGMSPAR; //Message erreur reception ImportParametre.
	private String LGTRSIG; //Statut traitement interne Web Service.
	private String LGTRPAR; //Statut traitement interne reception ImportParametre.
	private String LGSTIEC; //Statut integration iECommerce
	private String LGSTSAP; //Statut integration SAP
	String LGSTALL; // "O" si l'etape s'est parfaitement passee, "N" sinon sans message
	private String CRUSR; //Nom de l'user
	private String CRDTE; //Date de creation

	//===========
	// Accesseurs
	//===========
	public String getVENUM() { return VENUM; }
	public void setVENUM(String pVENUM) { this.VENUM = pVENUM; }

	public String getLGIDMSG() { return LGIDMSG; }
	public void setLGIDMSG(String pLGIDMSG) { this.LGIDMSG = pLGIDMSG; }

	public String getLGIDOP() { return LGIDOP;}
	public void setLGIDOP(String pLGIDOP) { this.LGIDOP = pLGIDOP; }

	public String getLGDTE() { return LGDTE; }
	public void setLGDTE(String pLGDTE) { this.LGDTE = pLGDTE; }

	public String getLGPK1() { return LGPK1; }
	public void setLGPK1(String pLGPK1) { this.LGPK1 = pLGPK1; }

	public String getLGPK2() { return LGPK2; 	}
	public void setLGPK2(String pLGPK2) { this.LGPK2 = pLGPK2; }

	public String getLGPK3() { return this.LGPK3; }
	public void setLGPK3(String pLGPK3) { this.LGPK3 = pLGPK3;	}

	/**
	 * An unset status reads as "N", which is also what the insert stores. The same holds for
	 * LGSTPAR, LGSTIEC, LGSTSAP and LGSTALL.
	 */
	public String getLGSTSIG() { if(ValidateHandler.isNotNull(LGSTSIG)){return LGSTSIG;}else{return "N";}}
	public void setLGSTSIG(String pLGSTSIG) { this.LGSTSIG = pLGSTSIG; }

	public String getLGSTPAR() { if(ValidateHandler.isNotNull(LGSTPAR)){return LGSTPAR;}else{return "N";}	}
	public void setLGSTPAR(String pLGSTPAR) { this.LGSTPAR = pLGSTPAR; }

	public String getLGMSSIG() { return LGMSSIG; }
	public void setLGMSSIG(String pLGMSSIG) { this.LGMSSIG = pLGMSSIG; }

	public String getLGMSPAR() { return LGMSPAR; }
	public void setLGMSPAR(String pLGMSPAR) { this.LGMSPAR = pLGMSPAR; }

	public String getLGTRSIG() { return LGTRSIG; }
	public void setLGTRSIG(String pLGTRSIG) { this.LGTRSIG = pLGTRSIG; }

	public String getLGTRPAR() { return LGTRPAR; }
	public void setLGTRPAR(String pLGTRPAR) { this.LGTRPAR = pLGTRPAR;}

	public String getLGSTIEC() { if(ValidateHandler.isNotNull(LGSTIEC)){return LGSTIEC;}else{return "N";}}
	public void setLGSTIEC(String pLGSTIEC) { this.LGSTIEC = pLGSTIEC; }

	public String getLGSTSAP() { if(ValidateHandler.isNotNull(LGSTSAP)){return LGSTSAP;}else{return "N";}}
	public void setLGSTSAP(String pLGSTSAP) { this.LGSTSAP = pLGSTSAP; }

	public String getLGSTALL() { if(ValidateHandler.isNotNull(LGSTALL)){return LGSTALL;}else{return "N";}}
	public void setLGSTALL(String lgstall) { this.LGSTALL = lgstall;}

	public String getCRUSR() { return CRUSR; }
	public void setCRUSR(String pCRUSR) { this.CRUSR = pCRUSR;	}

	public String getCRDTE() { return CRDTE; }
	public void setCRDTE(String pCRDTE) { this.CRDTE = pCRDTE; }

	//=======================================================================
	// getSQLInsert()
	// Retourne la chaine  SQL pour inserer un logs dans la base AS400
	//========================================================================
	public String getSQLInsert()
	{
		String lsSQL = "";
		// The 18 columns and the 18 values must stay in the same order. Adding a column means
		// adding its value at the same position.
		lsSQL += "Insert into PROTO.PARCLOG ( VENUM,  LGIDMSG,  LGIDOP,  LGDTE,  LGPK1,  LGPK2,  LGPK3,  ";
		lsSQL += " LGSTSIG,  LGSTPAR,  LGMSSIG,  LGMSPAR,  LGTRSIG,  LGTRPAR, LGSTIEC,  LGSTSAP, LGSTALL, CRUSR,  CRDTE) values (";
		// VENUM goes through toInt, and every other field goes through toString. The values are
		// concatenated into the statement text, not bound as parameters.
		lsSQL += DataFormater.toInt(getVENUM())		+" , " +
		DataFormater.toString(getLGIDMSG())		+" , " +
		DataFormater.toString(getLGIDOP())       	+" , " +
				" current timestamp , " +
		DataFormater.toString(getLGPK1())		+" , " +
		DataFormater.toString(getLGPK2())		+" , " +
		DataFormater.toString(getLGPK3())		+" , " +
		DataFormater.toString(getLGSTSIG())	+" , " +
		DataFormater.toString(getLGSTPAR())	+", " +
		  			" NULL , " + //Dans LGMSSIG
		  			" NULL , " + //Dans LGMSPAR
		  			" NULL , " + //Dans LGTRSIG
		  			" NULL , " + //Dans LGTRPAR
		DataFormater.toString(getLGSTIEC())	+" , " +
		DataFormater.toString(getLGSTSAP())	+" , "+
		DataFormater.toString(getLGSTALL())	+" , "+
		DataFormater.toString(CRUSR)     + " , " +
		"current timestamp )";

		return lsSQL;
	}

	//==================================================================
	// insert(Connection)
	// Sauvegarde d'un logs dans la base AS400 via la connexion fournie
	//==================================================================
	public void insert(Connection pCon) throws Exception
	{
		// Only SQLException is logged before being rethrown. Any other exception reaches the
		// caller unlogged.
		try{StmtHandler.Save(pCon,getSQLInsert(),true);}
		catch(java.sql.SQLException e){
			Loggers.getLogger("default").traceException(e);
			throw e;
		}
	}
}
