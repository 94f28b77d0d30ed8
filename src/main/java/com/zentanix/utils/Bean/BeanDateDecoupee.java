/*
 * Holds a date split into text parts, from century down to second, with one getter and one setter
 * per part. Nothing here parses, checks or combines the parts. Each part stays null until it is
 * set.
 */
package com.zentanix.utils.Bean;

/**
 * Date decoupee (siecle, annee, mois,...)
 */
@Deprecated
public class BeanDateDecoupee
{

	private String siecle;
	private String annee ;
	private String mois ;
	private String jour ;
	private String heure ;
	private String minute ;
	private String seconde ;


	/**
	 * Each accessor stores or returns the value exactly as given, with no padding or range check.
	 */
	public String getSiecle ()
	{
		return siecle;
	}

	public void setSiecle ( String pSiecle )
	{
		this.siecle = pSiecle;
	}

	public String getAnnee ()
	{
		return annee;
	}

	public void setAnnee ( String pAnnee )
	{
		this.annee = pAnnee;
	}

	public String getMois ()
	{
		return mois;
	}

	public void setMois ( String pMois )
	{
		this.mois = pMois;
	}

	public String getJour ()
	{
		return jour;
	}

	public void setJour ( String pJour )
	{
		this.jour = pJour;
	}

	public String getHeure ()
	{
		return heure;
	}

	public void setHeure ( String pHeure )
	{
		this.heure = pHeure;
	}

	public String getMinute ()
	{
		return minute;
	}

	public void setMinute ( String pMinute )
	{
		this.minute = pMinute;
	}

	public String getSeconde ()
	{
		return seconde;
	}

	public void setSeconde ( String pSeconde )
	{
		this.seconde = pSeconde;
	}

}
