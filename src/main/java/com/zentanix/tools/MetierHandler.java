package com.zentanix.tools;

import com.zentanix.utils.ConnectionHandler;
import com.zentanix.tools.bean.BeanFranchises;

import java.sql.Connection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe reprenant des tools appliques au métier.
 */
public class MetierHandler {
    /**
     * logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(MetierHandler.class);


    /**
     * Mets à jour la société d'un contrat/enguagement en fonction de la SOC gérante,
     * selon les options de regroupements d'agences.
     *
     * @param societe : code société.
     * @param agence : code agence.
     * @param service : code service.
     *
     * @return code société.
     */
    public static String substituteSoc(String societe, final String agence, final String service) {
        // Kept outside the try so the catch block can close it on failure.
        Connection connection = null;
        try {
            // traitement uniquement sur les sociétés à 2 caractères alphabétiques
            if (!isSOCSavam(societe, agence, service)) {
                return societe;
            }

            // ouverture connection
            connection = ConnectionHandler.getDS();

            // récupération de la vraie société
            BeanFranchises franchises = new BeanFranchises();
            franchises.setConnection(connection);
            // The parameter is reassigned, so if a later step fails the catch returns the
            // substituted value rather than the original.
            societe = franchises.getSSGTSOC(societe, agence, service);

            // fermeture connection
            ConnectionHandler.closeConnection(connection);

            return societe;

        } catch (Exception e1) {
            // en cas d'erreur, on garde la société courante
            try {
                // Connection may still be null here if the failure came before it was obtained.
                ConnectionHandler.closeConnection(connection);
            } catch (SQLException e2) {
                // fermeture en échec ignorée
            }
            logger.error("substituteSoc", e1);
            // Errors are logged and swallowed; callers cannot tell a failed lookup from an
            // unchanged code.
            return societe;
        }
    }


    /**
     * Teste si le code société est composé de 2 lettres.
     *
     * @param societe : code société.
     * @param agence : code agence.
     * @param service : code service.
     *
     * @return true si le code société est sur 2 lettres.
     */
    public static boolean isSOCSavam(final String societe, final String agence, final String service) {
        // A null societe throws NullPointerException, which the catch turns into false.
        // Surrounding spaces are ignored, so " AB " passes.
        try {
            // existe il ?
            if (societe.trim().length() < 2) {
                return false;
            }
            // vraiment 2 caractères
            if (societe.trim().length() > 2) {
                return false;
            }
            // alphabétique
            if (!Character.isLetter(societe.trim().charAt(0))) {
                return false;
            }
            // alphabétique
            if (Character.isLetter(societe.trim().charAt(1))) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

}
