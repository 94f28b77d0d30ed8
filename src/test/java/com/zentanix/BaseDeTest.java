package com.zentanix;

import com.zentanix.utils.ConnectionHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/** Reglages des tests et acces direct a la base de remplacement (Derby derriere le nommage WebSphere). */
public final class BaseDeTest
{
    /** Fichier du compteur d'AccesHandler, lu une fois au chargement de sa classe. */
    public static final String FICHIER_COMPTEUR = "target/compteur.properties";

    /**
     * Static helpers only.
     */
    private BaseDeTest()
    {
    }

    /** Les cles que le code lit, comme l'appli les charge. */
    public static void reglages()
    {
        // AS400 names the data source. AppPath followed by ConnexionHandler gives
        // target/compteur.properties, which must stay equal to FICHIER_COMPTEUR.
        Properties p = new Properties();
        p.setProperty("AS400", "jdbc/parc");
        p.setProperty("AppPath", "target/");
        p.setProperty("ConnexionHandler", "compteur.properties");
        com.zentanix.config.ConfigHandler.setProperties(p);
    }

    public static void executer(String sql, Object... valeurs) throws Exception
    {
        // Settings are reset first, because the calling test may have emptied them.
        reglages();
        try (Connection c = ConnectionHandler.getDS(); PreparedStatement ps = c.prepareStatement(sql))
        {
            for (int i = 0; i < valeurs.length; i++)
                ps.setObject(i + 1, valeurs[i]);
            ps.executeUpdate();
        }
    }

    /** Premiere colonne de la premiere ligne (sans blancs de fin), ou null. */
    public static String lire(String sql, Object... valeurs) throws Exception
    {
        reglages();
        try (Connection c = ConnectionHandler.getDS(); PreparedStatement ps = c.prepareStatement(sql))
        {
            for (int i = 0; i < valeurs.length; i++)
                ps.setObject(i + 1, valeurs[i]);
            try (ResultSet rs = ps.executeQuery())
            {
                // No row and a NULL value both give null.
                return rs.next() && rs.getString(1) != null ? rs.getString(1).trim() : null;
            }
        }
    }
}
