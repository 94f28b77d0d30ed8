/*
 * Exercises the rights checks of DroitsHandler, BeanFranchises and MetierHandler against FICCOM
 * tables that donnees() seeds once for the whole class. DROACCP holds rights that give a
 * population a right on a program between two dates. PERENTP and PERLIGP hold BU perimeters and
 * their company/agency lines, and PARSUBP holds company substitutions. reglages() from BaseDeTest
 * runs before every test, and two tests end by installing an empty Properties in ConfigHandler to
 * show what happens without a database. Because the seeded rows persist across tests, an insert
 * that one test adds for itself is removed in a finally block.
 */
package com.zentanix;

import static com.zentanix.BaseDeTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zentanix.droit.DroitsHandler;
import com.zentanix.exception.DroitException;
import com.zentanix.tools.MetierHandler;
import com.zentanix.tools.bean.BeanFranchises;
import com.zentanix.utils.ConnectionHandler;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Droits, perimetres BU et societe/agence, et substitution de societe, sur FICCOM. */
class DroitsTest
{
    /** Un droit de debut a fin, dates en SSAAMMJJ ; "00000000" pour une fin a zero. */
    private static void droit(String pru, String pga, String cdro, int pen, String debut, String fin) throws Exception
    {
        // Each date string is cut into four two-character pieces, century, year, month and day, so
        // both strings must have at least eight characters or substring throws. "00000000" becomes
        // four "00" pieces, which stand for a zero end. The DACACD column is always written as
        // 'O'.
        executer("INSERT INTO FICCOM.DROACCP (DANPRU, DANPGA, DACDRO, DANPEN, DACACD, DASDDR, DAADDR, DAMDDR, DAJDDR,"
                + " DASFDR, DAAFDR, DAMFDR, DAJFDR) VALUES (?, ?, ?, ?, 'O', ?, ?, ?, ?, ?, ?, ?, ?)",
                pru, pga, cdro, pen,
                debut.substring(0, 2), debut.substring(2, 4), debut.substring(4, 6), debut.substring(6, 8),
                fin.substring(0, 2), fin.substring(2, 4), fin.substring(4, 6), fin.substring(6, 8));
    }

    @BeforeEach
    void init()
    {
        // Runs before every test, including those that follow a test that replaced the
        // configuration with an empty Properties.
        reglages();
    }

    @BeforeAll
    static void donnees() throws Exception
    {
        // The five populations cover a range around today, a range already ended, a past start
        // with a zero end, a future start with an end, and a future start with a zero end.
        // droitsDuJour expects only the first and the third to be valid.
        droit("POPA", "PROG1", "MODIF", 0, "20000101", "20991231");
        droit("POPB", "PROG1", "MODIF", 0, "20000101", "20010101");
        droit("POPC", "PROG1", "MODIF", 0, "20000101", "00000000");
        droit("POPD", "PROG1", "MODIF", 0, "20990101", "20991231");
        droit("POPE", "PROG1", "MODIF", 0, "20990101", "00000000");
        // This LIRE right is stored with the user itself as the population, so it is found when a
        // caller passes an empty population.
        droit("JEAN", "PROG1", "LIRE", 0, "20000101", "20991231");
        // Utilisateurs inscrits (DRTUSR / DROIT) rattaches a un perimetre.
        droit("JEAN", "DRTUSR", "DROIT", 501, "20000101", "20991231");
        // This registration has already ended, so perimeter 502 is attached to its user only on
        // dates that are now past.
        droit("PAUL", "DRTUSR", "DROIT", 502, "20000101", "20010101");
        // Both perimeter headers have the BU type, so they can be used by the BU perimeter checks.
        executer("INSERT INTO FICCOM.PERENTP (PENPEN, PECPER) VALUES (501, 'BU')");
        executer("INSERT INTO FICCOM.PERENTP (PENPEN, PECPER) VALUES (502, 'BU')");
        executer("INSERT INTO FICCOM.PERLIGP (PLNPLI, PLNPEN, PLCSOL, PLCAGL, PLSDPE, PLADPE, PLMDPE, PLJDPE)"
                + " VALUES (1, 501, '03', '01', 20, 0, 1, 1)");
        executer("INSERT INTO FICCOM.PERLIGP (PLNPLI, PLNPEN, PLCSOL, PLCAGL, PLSDPE, PLADPE, PLMDPE, PLJDPE)"
                + " VALUES (2, 501, 'XYZ', '77', 20, 0, 1, 1)");
        // The year column is 99 here, so this line only starts in the future and must not grant
        // company 04.
        executer("INSERT INTO FICCOM.PERLIGP (PLNPLI, PLNPEN, PLCSOL, PLCAGL, PLSDPE, PLADPE, PLMDPE, PLJDPE)"
                + " VALUES (3, 501, '04', '01', 20, 99, 1, 1)");
        // With a NULL OPACOD this substitution applies to agency 77 whatever code the caller
        // gives. The agency 66 row is restricted to the code SRV.
        executer("INSERT INTO FICCOM.PARSUBP (SSGTSOC, OSGTAGE, OPACOD) VALUES ('XYZ', '77', NULL)");
        executer("INSERT INTO FICCOM.PARSUBP (SSGTSOC, OSGTAGE, OPACOD) VALUES ('QQQ', '66', 'SRV')");
    }

    @Test
    void droitsDuJour() throws Exception
    {
        // isDroits with three arguments looks up population, program and right. It is true only
        // when a row exists for that exact triple and today falls inside the row's dates.
        assertTrue(DroitsHandler.isDroits("POPA", "PROG1", "MODIF"));
        assertFalse(DroitsHandler.isDroits("POPB", "PROG1", "MODIF"));
        assertTrue(DroitsHandler.isDroits("POPC", "PROG1", "MODIF"));
        assertFalse(DroitsHandler.isDroits("POPD", "PROG1", "MODIF"));
        // Sans fin, le droit ne vaut qu'a partir de son debut.
        assertFalse(DroitsHandler.isDroits("POPE", "PROG1", "MODIF"));
        assertFalse(DroitsHandler.isDroits("POPA", "PROG1", "SUPPR"));
        assertFalse(DroitsHandler.isDroits("POPA", "PROG2", "MODIF"));
        // Population vide : le droit est cherche sous l'utilisateur.
        assertTrue(DroitsHandler.isDroits("JEAN", "", "PROG1", "LIRE"));
        // In the four-argument form, a non-empty population is checked instead of the user, so it
        // inherits that population's date rules.
        assertTrue(DroitsHandler.isDroits("JEAN", "POPA", "PROG1", "MODIF"));
        assertFalse(DroitsHandler.isDroits("JEAN", "POPB", "PROG1", "MODIF"));
        // PARCADM a tout droit sauf ACC, qui se verifie en base.
        assertTrue(DroitsHandler.isDroits("PARCADM", "PROGX", "MODIF"));
        assertFalse(DroitsHandler.isDroits("PARCADM", "PROGX", "ACC"));
        // hasRights throws instead of returning false. The DroitException carries the key droit.1
        // as its original message.
        DroitException e = assertThrows(DroitException.class, () -> DroitsHandler.hasRights(null, "POPB", "PROG1", "MODIF"));
        assertEquals("droit.1", e.getOriginalMessage());
        assertTrue(DroitsHandler.hasRights(null, "POPA", "PROG1", "MODIF"));
    }

    @Test
    void accesParDefaut()
    {
        // isAcces reads the table in the opposite sense from isDroits. A row found for POPA means
        // no access, while POPB has no matching valid row and is granted access.
        assertTrue(DroitsHandler.isAcces("PARCADM", "PROG1", "ACC"));
        // Un enregistrement trouve refuse l'acces, son absence l'accorde.
        assertFalse(DroitsHandler.isAcces("POPA", "PROG1", "MODIF"));
        assertTrue(DroitsHandler.isAcces("POPB", "PROG1", "MODIF"));
    }

    @Test
    void perimetreBu()
    {
        // The last argument is the perimeter number as a string. It is accepted here because the
        // user holds an active DRTUSR/DROIT registration on 501, and it is refused on 502, which
        // belongs to another user's registration.
        assertTrue(DroitsHandler.isDroitsPerimetreBU("JEAN", "POP", "PROG1", "LIRE", "501"));
        assertFalse(DroitsHandler.isDroitsPerimetreBU("JEAN", "POP", "PROG1", "LIRE", "502"));
        // Inscription expiree.
        assertFalse(DroitsHandler.isDroitsPerimetreBU("PAUL", "POP", "PROG1", "LIRE", "502"));
        assertFalse(DroitsHandler.isDroitsPerimetreBU("INCONNU", "POP", "PROG1", "LIRE", "501"));
        // A blank user is refused like an unknown one.
        assertFalse(DroitsHandler.isDroitsPerimetreBU(" ", "POP", "PROG1", "LIRE", "501"));
        // The PARCADM and PARCND populations accept any perimeter number even when user, program
        // and right are null.
        assertTrue(DroitsHandler.isDroitsPerimetreBU(null, "PARCADM", null, null, "999"));
        assertTrue(DroitsHandler.isDroitsPerimetreBU(null, "PARCND", null, null, "999"));
    }

    @Test
    void perimetreSocieteAgence()
    {
        assertTrue(DroitsHandler.isDroitsPerimetreSocAge("JEAN", "", "PROG1", "LIRE", "03", "01"));
        // Le droit lui-meme manque.
        assertFalse(DroitsHandler.isDroitsPerimetreSocAge("JEAN", "", "PROG1", "MODIF", "03", "01"));
        // Agency 02 appears on no active line of the user's perimeter.
        assertFalse(DroitsHandler.isDroitsPerimetreSocAge("JEAN", "", "PROG1", "LIRE", "03", "02"));
        // Ligne de perimetre qui ne commence qu'en 2099.
        assertFalse(DroitsHandler.isDroitsPerimetreSocAge("JEAN", "", "PROG1", "LIRE", "04", "01"));
        // Societe a deux lettres remplacee par PARSUBP avant la recherche.
        assertTrue(DroitsHandler.isDroitsPerimetreSocAge("JEAN", "", "PROG1", "LIRE", "AB", "77"));
        // PARCND n'a que le perimetre d'office, pas le droit.
        assertFalse(DroitsHandler.isDroitsPerimetreSocAge("JEAN", "PARCND", "PROGX", "LIRE", "ZZ", "99"));
        // PARCADM, unlike PARCND, is granted both the right and the perimeter for an unlisted
        // company and agency.
        assertTrue(DroitsHandler.isDroitsPerimetreSocAge("X", "PARCADM", "PROGX", "MODIF", "ZZ", "99"));
        // Sans base, pas de droit.
        com.zentanix.config.ConfigHandler.setProperties(new java.util.Properties());
        // After the configuration is emptied, the check returns false rather than throwing.
        assertFalse(DroitsHandler.isDroitsPerimetreSocAge("JEAN", "", "PROG1", "LIRE", "03", "01"));
    }

    @Test
    void perimetre()
    {
        // With a null company and agency, only the perimeter number is checked. With a null or
        // empty number, the company/agency pair is checked instead, and an empty agency never
        // matches.
        assertTrue(DroitsHandler.isPerimetre("JEAN", "POP", null, null, "501"));
        assertFalse(DroitsHandler.isPerimetre("JEAN", "POP", "03", "01", "502"));
        assertTrue(DroitsHandler.isPerimetre("JEAN", "POP", "03", "01", ""));
        assertFalse(DroitsHandler.isPerimetre("JEAN", "POP", "03", "", null));
        assertFalse(DroitsHandler.isPerimetre("PAUL", "POP", "03", "01", null));
        assertTrue(DroitsHandler.isPerimetre(null, "PARCND", "ZZ", "99", null));
    }

    @Test
    void substitutionDeSociete() throws Exception
    {
        // The substituted value is compared after trim, so padding in the SSGTSOC column does not
        // affect the test. Agency 78 has no PARSUBP row and keeps the original company.
        assertEquals("XYZ", MetierHandler.substituteSoc("AB", "77", null).trim());
        assertEquals("AB", MetierHandler.substituteSoc("AB", "78", null));
        // "12" is not two letters, so it fails isSOCSavam and is returned unchanged even though
        // agency 77 has a substitution.
        assertEquals("12", MetierHandler.substituteSoc("12", "77", null));
        // isSOCSavam trims its input and then accepts exactly two letters. Digits, three letters,
        // one letter and null are all rejected.
        assertTrue(MetierHandler.isSOCSavam(" AB ", null, null));
        assertFalse(MetierHandler.isSOCSavam("A1", null, null));
        assertFalse(MetierHandler.isSOCSavam("1A", null, null));
        assertFalse(MetierHandler.isSOCSavam("ABC", null, null));
        assertFalse(MetierHandler.isSOCSavam("A", null, null));
        assertFalse(MetierHandler.isSOCSavam(null, null, null));

        // getSSGTSOC reads through the connection given to setConnection, which must be set before
        // the lookups.
        BeanFranchises f = new BeanFranchises();
        try (Connection c = ConnectionHandler.getDS())
        {
            f.setConnection(c);
            // The agency 66 row needs the code SRV, so a null code finds nothing and the company
            // comes back unchanged. The agency 77 row has a NULL code and therefore matches SRV
            // too.
            assertEquals("QQQ", f.getSSGTSOC("AB", "66", "SRV").trim());
            assertEquals("AB", f.getSSGTSOC("AB", "66", null));
            assertEquals("XYZ", f.getSSGTSOC("AB", "77", "SRV").trim());
        }
        f.setConnection(null);
        // With the connection removed, the lookup fails with a DroitException.
        assertThrows(DroitException.class, () -> f.getSSGTSOC("AB", "66", null));
        // Agence vide : traitee comme sans agence, la ligne generique repond.
        executer("INSERT INTO FICCOM.PARSUBP (SSGTSOC, OSGTAGE, OPACOD) VALUES ('GEN', NULL, NULL)");
        try
        {
            assertEquals("GEN", MetierHandler.substituteSoc("GH", "", null));
        }
        finally
        {
            executer("DELETE FROM FICCOM.PARSUBP WHERE SSGTSOC = 'GEN'");
        }
        // Sans base, la societe reste celle donnee.
        com.zentanix.config.ConfigHandler.setProperties(new java.util.Properties());
        // Without a configured database, the substitution falls back to returning the given
        // company.
        assertEquals("AB", MetierHandler.substituteSoc("AB", "77", null));
    }
}
