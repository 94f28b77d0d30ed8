package stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.zentanix.as400.AS400Commands;
import com.zentanix.config.ConfigHandler;
import com.zentanix.droit.DroitsHandler;
import com.zentanix.ldap.LDAPAccess;
import com.zentanix.utils.BeanMail;
import com.zentanix.utils.ConnectionHandler;
import com.zentanix.utils.StmtHandler;
import com.zentanix.utils.Bean.BeanCompteur;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Example of the library, run against the stand-ins: does a calling application's part (settings,
 * then a few jobs) and prints each result.
 */
public final class Exemple
{
    private Exemple()
    {
    }

    public static void main(String[] args) throws Exception
    {
        HoteIbmI.demarrer();
        InMemoryDirectoryServer annuaire = Annuaire.demarrer();
        GreenMail smtp = new GreenMail(new ServerSetup(Integer.getInteger("mail.smtp.port"), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try
        {
            ConfigHandler.initFromFilename("stubs/exemple.properties");

            System.out.println("Compteur CLIENT : " + BeanCompteur.getCompteur("client"));
            System.out.println("Compteur CLIENT : " + BeanCompteur.getCompteur("client"));

            try (Connection c = ConnectionHandler.getDS();
                 PreparedStatement droit = c.prepareStatement("INSERT INTO FICCOM.DROACCP (DANPRU, DANPGA, DACDRO, DACACD,"
                         + " DASDDR, DAADDR, DAMDDR, DAJDDR, DASFDR, DAAFDR, DAMFDR, DAJFDR) VALUES (?, ?, ?, 'O', 20, 0, 1, 1, 0, 0, 0, 0)"))
            {
                droit.setString(1, "GESTION");
                droit.setString(2, "PARC01");
                droit.setString(3, "MODIF");
                StmtHandler.savePreparedStatement(c, droit, "I", true, "DROACCP", "1", "GESTION", "PARC01", "EXEMPLE", "N", "N", "N", "O");
            }
            System.out.println("Droit MODIF de GESTION sur PARC01 : " + DroitsHandler.isDroits("GESTION", "PARC01", "MODIF"));
            System.out.println("Droit SUPPR de GESTION sur PARC01 : " + DroitsHandler.isDroits("GESTION", "PARC01", "SUPPR"));

            System.out.println("Authentification de jdupont : " + new LDAPAccess().authentification("jdupont", "secret-jean"));

            new BeanMail("smtp.corp.example", null, "Exemple", "AS400").sendMessage("parc@corp.example", "jdupont@corp.example",
                    "Bienvenue", "<p>Votre compte est pret.</p>");
            smtp.waitForIncomingEmail(5000, 1);
            System.out.println("Mail recu : " + smtp.getReceivedMessages()[0].getSubject() + " pour "
                    + smtp.getReceivedMessages()[0].getAllRecipients()[0]);

            AS400Commands as400 = new AS400Commands("localhost");
            System.out.println("ADDPFM : " + as400.createMbr("PROTO", "FICHIER", "EXEMPLE"));
            System.out.println("Zone PROTO/PARAMS : " + as400.getDATAARA("PROTO", "PARAMS"));
            as400.disconnectAS400();
        }
        finally
        {
            smtp.stop();
            annuaire.shutDown(true);
        }
    }
}
