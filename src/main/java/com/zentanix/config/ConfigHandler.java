/*
 * Holds the process-wide configuration, loaded from a properties file or taken from given
 * Properties, and passes each load on to com.zentanix.utils.ConfigHandler.
 */
package com.zentanix.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

public class ConfigHandler
{

    private static Hashtable config = null;

    public static void initFromFilename(String file) throws IOException
    {

        Properties props = new Properties();

        // Chargement du fichier de conf
        InputStream inStream = new FileInputStream(file);
        try
        {
            props.load(inStream);
        }
        finally
        {
            // The stream is closed even when load fails; the exception then propagates and the
            // previous config stays in place.
            inStream.close();
        }

        config = props;

        com.zentanix.utils.ConfigHandler.setProperties(props);
    }

    public static void setProperties(Properties properties)
    {
        // Copies the entries into a new Hashtable, so later changes to the given Properties are
        // not seen here.
        config = new Hashtable(properties);
        com.zentanix.utils.ConfigHandler.setProperties(properties);
    }

    public static String getParameter(String key)
    {
        try
        {
            // Before any init config is null; that NullPointerException, like a ClassCastException
            // for a non-String value, is caught and gives an empty string, while an absent key
            // gives null.
            return (String) config.get(key);
        }
        catch (Exception ex)
        {
            return "";
        }
    }


}
