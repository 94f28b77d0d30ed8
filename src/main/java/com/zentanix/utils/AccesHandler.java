package com.zentanix.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Gestion d'un compteur
 */

public class AccesHandler 
{
	
	//Variables globales de la classe
	private static String FILEPATH =  ConfigHandler.getParameter("AppPath")+ ConfigHandler.getParameter("ConnexionHandler");		
	
	/*********************************************************************************
	*	Recuperation d'une propriete dans un fichier properties
	*********************************************************************************/
	private static Properties getProperties()
	{

		// FILEPATH is built from ConfigHandler when the class loads, so the configuration must be
		// set before first use. A missing file gives an empty set, so counters read as 0. A read
		// or close failure returns null instead.
		Properties p = new Properties();
		FileInputStream lecture = null;
		
		// Ouverture du fichier en lecture ; sans fichier, aucune propriete
		try 
		{lecture = new FileInputStream(FILEPATH);} 
		catch (Exception e) { e.printStackTrace();return p;}
	
		// Lecture et chargement du fichier
		try 
		{p.load(lecture);} 
		catch (Exception e) { e.printStackTrace();
							  try { lecture.close(); return null; } catch(Exception e2) {return null;} }
	
		// Fermeture 
		try { lecture.close(); } catch (Exception e) { e.printStackTrace();return null; }
		
		return p;
	
	}
	/*********************************************************************************
	*	Stockage d'une propriete dans un fichier properties
	*********************************************************************************/
	private static void setProperties(Properties p)
	{
	
		// Opening the stream empties the file, so a failed store leaves it empty or partial.
		FileOutputStream ecriture = null;
		
		// Ouverture du fichier en écriture
		try 
		{ecriture = new FileOutputStream(FILEPATH);} 
		catch (Exception e) { e.printStackTrace();return; }
		
		// Ecriture et chargement du fichier
		try
		{p.store(ecriture,"");} 
		catch (Exception e) { e.printStackTrace();
							  try { ecriture.close(); } catch (Exception e2) { return; }
		}
		
		// Fermeture 
		try
		{ecriture.close();} 
		catch (Exception e) { e.printStackTrace();return; }

	}
	/*********************************************************************************
	*	Lecture d'un int dans un fichier properties
	*********************************************************************************/
	public static int getCompteur(String property) 
	{
		// A missing key reads as 0. A value that is not an integer throws NumberFormatException.
		Properties p = getProperties();
		String svalue = p.getProperty(property);
		int value = 0;
		
		if (svalue == null)
		{ value = 0; }
		else
		{ value = new Integer(svalue).intValue(); }
		return value;
		
	}
	/*********************************************************************************
	*	Stockage d'un int dans une propriété fichier properties
	*********************************************************************************/
	public static void setCompteur(String property ,int value) 
	{
	
		// The whole file is read, one key replaced and everything written back, so the other
		// counters are kept.
		Properties p = getProperties();
		String svalue = new Integer(value).toString();
		p.setProperty(property,svalue);
		setProperties(p);

	}
	
}
