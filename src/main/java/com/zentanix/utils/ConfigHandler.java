/*
 * Keeps one process-wide table of configuration strings: setProperties replaces it, setProperty
 * adds entries, and getParameter reads them.
 */
package com.zentanix.utils;

import java.util.Hashtable;
import java.util.Properties;

public class ConfigHandler {
	private static Hashtable config = null;

	public static void setProperties(Properties properties){
		config = new Hashtable(properties);
	}
	
	public static void setProperty(String pKey, String pValue){
		if(config==null){
			config = new Hashtable();
		}
		config.put(pKey,pValue);
	}
	
	public static String getParameter(String key) {
		try	{
			// An absent key gives null; before any table exists this yields "".
			return (String)config.get(key);
		}
		catch(Exception ex){
			return "";
		}
	}


}
