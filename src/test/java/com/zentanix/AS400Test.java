/*
 * Exercises the AS400 helpers against the IBM i host that is started once on localhost before all
 * tests. The helpers covered are the CL command wrappers of AS400Commands and OutilsAS, user and
 * data area lookups, program calls with text and packed parameters, the ConnectionHandlerAS400
 * pool and a DB2 JDBC connection. The sortie helper swaps System.out while a command runs, so the
 * echoed command lines and the host's rejection messages can be compared exactly. Tests that
 * change system properties put them back, and the pool test closes its pool.
 */
package com.zentanix;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.ConnectionPoolException;
import com.ibm.as400.access.ProgramParameter;
import com.zentanix.as400.AS400Commands;
import com.zentanix.as400.AS400Program;
import com.zentanix.db.ConnectionHandlerAS400;
import com.zentanix.utils.ConnectionHandler;
import com.zentanix.utils.OutilsAS;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Commandes, programmes et connexions AS400 par le vrai client jt400, sur l'hote IBM i de remplacement. */
class AS400Test
{
    private static final String SYSTEME = "localhost";

    /**
     * Runs once for the class. The default locale is set before the host starts and before any
     * parameter text is converted, so every text parameter below goes through the same CCSID path.
     */
    @BeforeAll
    static void demarrer() throws Exception
    {
        // Un poste americain (CCSID 37) : toTextValue lit le texte avec le CCSID du parametre, 1147.
        Locale.setDefault(Locale.US);
        stubs.HoteIbmI.demarrer();
    }

    /** Ce que l'action ecrit sur la sortie standard, hote compris. */
    private static String sortie(Runnable action)
    {
        // The previous stream is kept so the finally block can restore it, even when an assertion
        // fails inside the action.
        PrintStream avant = System.out;
        ByteArrayOutputStream capture = new ByteArrayOutputStream();
        // Autoflush sends each println to the buffer as soon as it is written. toString then
        // decodes the bytes with the platform default charset.
        System.setOut(new PrintStream(capture, true));
        try
        {
            action.run();
        }
        finally
        {
            System.setOut(avant);
        }
        return capture.toString();
    }

    @Test
    void commandesCl()
    {
        // With no as400.user override the connection signs on as AS400_USER. compteDuReglage shows
        // that the setting takes over when it is present.
        AS400Commands as400 = new AS400Commands(SYSTEME);
        assertEquals("AS400_USER", as400.getSys().getUserId());
        String texte = sortie(() -> {
            // Each name is trimmed before the command is built, so " PROTO " and "FICHIER " still
            // give FILE(PROTO/FICHIER).
            assertTrue(as400.createMbr(" PROTO ", "FICHIER ", " MBR1"));
            assertTrue(as400.removeMbr("PROTO", "FICHIER", "MBR1"));
            assertTrue(as400.clrPfm("PROTO", "FICHIER", "MBR2"));
            // SNDCFT passes the file and the library as separate FILE and LIB keywords, unlike the
            // LIB/FILE form that the other commands use.
            assertTrue(as400.sndCFT("IDF1", "PROTO", "FICHIER", "MBR2"));
            assertTrue(as400.crtPF("PROTO", "NOUVEAU", 132));
            // rnmOBJ always adds OBJTYPE(*FILE), so it renames files only.
            assertTrue(as400.rnmOBJ("PROTO", "NOUVEAU", "ANCIEN"));
            assertTrue(as400.rnmMBR("PROTO", "FICHIER", "MBR2", "MBR3"));
            assertTrue(as400.rgzPfm("PROTO", "FICHIER", "MBR3"));
            assertTrue(as400.copyFile("PROTO", "FICHIER", "MBR3", "QGPL", "COPIE", "MBR4", "*REPLACE"));
        });
        // Each successful call adds exactly one echoed line, in call order. The trailing empty
        // string adds the final line separator that println leaves.
        assertEquals(String.join(System.lineSeparator(),
                "IBM i > ADDPFM FILE(PROTO/FICHIER) MBR(MBR1)",
                "IBM i > RMVM FILE(PROTO/FICHIER) MBR(MBR1)",
                "IBM i > CLRPFM FILE(PROTO/FICHIER) MBR(MBR2)",
                "IBM i > SNDCFT IDF(IDF1) FILE(FICHIER) LIB(PROTO) MBR(MBR2)",
                "IBM i > CRTPF FILE(PROTO/NOUVEAU) RCDLEN(132)",
                "IBM i > RNMOBJ OBJ(PROTO/NOUVEAU) OBJTYPE(*FILE) NEWOBJ(ANCIEN)",
                "IBM i > RNMM FILE(PROTO/FICHIER) MBR(MBR2) NEWMBR(MBR3)",
                "IBM i > RGZPFM FILE(PROTO/FICHIER) MBR(MBR3)",
                "IBM i > CPYF FROMFILE(PROTO/FICHIER) TOFILE(QGPL/COPIE) FROMMBR(MBR3) TOMBR(MBR4) MBROPT(*REPLACE)", ""), texte);
        as400.disconnectAS400();
    }

    @Test
    void compteDuReglage()
    {
        // Le compte de connexion est celui des reglages as400.user et as400.password.
        String utilisateur = System.getProperty("as400.user");
        String motDePasse = System.getProperty("as400.password");
        System.setProperty("as400.user", "WSAD");
        System.setProperty("as400.password", "<AS400_PASSWORD>");
        try
        {
            // The AS400 object is created after the properties are set, because the account is
            // taken from them at construction time.
            AS400Commands as400 = new AS400Commands(SYSTEME);
            assertEquals("WSAD", as400.getSys().getUserId());
            // The lookup finds a profile other than the signed-on one.
            assertTrue(as400.isUserExist("INVITE"));
            as400.disconnectAS400();
        }
        finally
        {
            System.setProperty("as400.user", utilisateur);
            System.setProperty("as400.password", motDePasse);
        }
    }

    @Test
    void valeursRefuseesEtCommandesEnEchec()
    {
        AS400Commands as400 = new AS400Commands(SYSTEME);
        String texte = sortie(() -> {
            // A value containing ")", a single quote or a double quote, or a null name, is refused
            // before anything is sent. Each call returns false, and nothing at all is printed.
            assertFalse(as400.createMbr("PROTO", "F)ICHIER", "MBR"));
            assertFalse(as400.crtPF("PRO'TO", "F", 10));
            assertFalse(as400.copyFile("A", "B", "C", "D", "E", "F", "*REPLACE\""));
            assertFalse(as400.removeMbr(null, "F", "M"));
        });
        assertEquals("", texte);
        // Un nom vide est refuse par l'hote : la commande et ses messages sont imprimes, le resultat reste vrai.
        texte = sortie(() -> assertTrue(as400.createMbr(" ", "FICHIER", "MBR")));
        // The blank library is trimmed to empty, which gives FILE(/FICHIER). The command line is
        // printed without the "IBM i > " prefix, then the host message.
        assertEquals(String.join(System.lineSeparator(), "ADDPFM FILE(/FICHIER) MBR(MBR)",
                "Name missing in a parameter of command ADDPFM.", ""), texte);
        // For clrPfm only the message is printed, not the command text, even though the call still
        // returns true.
        texte = sortie(() -> assertTrue(as400.clrPfm("PROTO", "FICHIER", " ")));
        assertEquals("Name missing in a parameter of command CLRPFM." + System.lineSeparator(), texte);
        as400.disconnectAS400();
        // Calling disconnect a second time must not throw.
        as400.disconnectAS400();
    }

    @Test
    void utilisateursEtZonesDeDonnees()
    {
        AS400Commands as400 = new AS400Commands(SYSTEME);
        assertTrue(as400.isUserExist("WSAD"));
        assertTrue(as400.isUserExist("INVITE"));
        assertFalse(as400.isUserExist("PERSONNE"));
        // Data area values come back padded to the area length, hence the trim. An area that does
        // not exist gives null rather than an exception.
        assertEquals("Valeur de la zone", as400.getDATAARA("PROTO", "PARAMS").trim());
        assertEquals("03", as400.getDATAARA("QGPL", "SOCIETE").trim());
        assertNull(as400.getDATAARA("PROTO", "ABSENTE"));
        as400.disconnectAS400();
    }

    @Test
    void outilsAsSousSonPropreUtilisateur()
    {
        // OutilsAS signs on as WSAD rather than AS400_USER. Its command methods return nothing, so
        // only the captured text can show that they ran.
        OutilsAS outils = new OutilsAS(SYSTEME);
        assertEquals("WSAD", outils.getSys().getUserId());
        String texte = sortie(() -> {
            outils.createMbr("PROTO", "FICHIER", "M1");
            outils.removeMbr("PROTO", "FICHIER", "M1");
            outils.clrPfm("PROTO", "FICHIER", "M2");
            outils.sndCFT("IDF1", "PROTO", "FICHIER", "M2");
            outils.CrtPF("PROTO", "NOUVEAU", 80);
            outils.RnmOBJ("PROTO", "NOUVEAU", "ANCIEN");
            outils.RnmMBR("PROTO", "FICHIER", "M2", "M3");
            outils.RgzPFM("PROTO", "FICHIER", "M3");
            outils.CPYF("PROTO", "FICHIER", "M3", "QGPL", "COPIE", "M4", "*ADD");
        });
        assertTrue(texte.contains("IBM i > ADDPFM FILE(PROTO/FICHIER) MBR(M1)"), texte);
        assertTrue(texte.contains("IBM i > SNDCFT IDF(IDF1) FILE(FICHIER) LIB(PROTO) MBR(M2)"), texte);
        assertTrue(texte.contains("IBM i > CRTPF FILE(PROTO/NOUVEAU) RCDLEN(80)"), texte);
        assertTrue(texte.contains("IBM i > RNMM FILE(PROTO/FICHIER) MBR(M2) NEWMBR(M3)"), texte);
        assertTrue(texte.contains("IBM i > CPYF FROMFILE(PROTO/FICHIER) TOFILE(QGPL/COPIE) FROMMBR(M3) TOMBR(M4) MBROPT(*ADD)"), texte);
        // split leaves one more piece than there are separators, so nine calls must produce
        // exactly nine echoed lines.
        assertEquals(9, texte.split("IBM i > ").length - 1);
        // Une copie refusee par l'hote est signalee : la commande, puis ses messages.
        texte = sortie(() -> outils.CPYF("PROTO", "FICHIER", "M3", "", "COPIE", "M4", "*ADD"));
        // The empty library gives TOFILE(/COPIE), which the host rejects.
        assertEquals(String.join(System.lineSeparator(), "CPYF FROMFILE(PROTO/FICHIER) TOFILE(/COPIE) FROMMBR(M3) TOMBR(M4) MBROPT(*ADD)",
                "Name missing in a parameter of command CPYF.", ""), texte);
        assertTrue(outils.isUserExist("AS400_USER"));
        assertFalse(outils.isUserExist("PERSONNE"));
        assertEquals("03", outils.GetDATAARA("QGPL", "SOCIETE").trim());
        assertNull(outils.GetDATAARA("QGPL", "ABSENTE"));
        outils.disconnectAS400();
    }

    @Test
    void appelsDeProgrammes() throws Exception
    {
        // The program calls reuse the signed-on system object of AS400Commands.
        AS400 systeme = new AS400Commands(SYSTEME).getSys();
        // texte and montant are built with true and are read back after the call. entree is built
        // with false and is only passed in.
        ProgramParameter texte = AS400Program.toASTextParameter("Château élevé £", 20, true);
        ProgramParameter montant = AS400Program.toASPackedParameter("-12.5", 7, 2, true);
        ProgramParameter entree = AS400Program.toASTextParameter("ENTREE", 10, false);
        assertTrue(AS400Program.CallProgram(systeme, "PROTO", "PGMECHO", new ProgramParameter[] {texte, montant, entree}));
        // The 20-byte field comes back padded with blanks to 20 characters. The accented letters
        // and the pound sign survive the round trip through CCSID 1147.
        assertEquals("Château élevé £     ", AS400Program.toTextValue(texte, 20));
        // -12.5 in a field of 7 digits with 2 decimals reads back with both decimals, as -12.50.
        assertEquals("-12.50", AS400Program.toPackedValue(montant, 7, 2));

        // 1234.567 has three decimals for a field with 2, and it reads back as 1234.57.
        ProgramParameter grand = AS400Program.toASPackedParameter("1234.567", 9, 2, true);
        // Call takes the full /QSYS.LIB path, the same one that CallProgram builds from the
        // library and the program name, as the error message below shows.
        assertTrue(AS400Program.Call(systeme, "/QSYS.LIB/PROTO.LIB/PGMECHO.PGM", new ProgramParameter[] {grand}));
        assertEquals("1234.57", AS400Program.toPackedValue(grand, 9, 2));

        Exception e = assertThrows(Exception.class,
                () -> AS400Program.CallProgram(systeme, "PROTO", "ABSENT", new ProgramParameter[] {entree}));
        // The failure is rethrown with the full program path and the host message joined into a
        // single text.
        assertEquals("Call() - Execution du Programme /QSYS.LIB/PROTO.LIB/ABSENT.PGM a echoue : Program ABSENT in library PROTO not found.",
                e.getMessage());
        systeme.disconnectAllServices();
    }

    @Test
    void poolDeConnexions() throws Exception
    {
        // setPoolAS400 fills static state. getSystem and getDS work only after it, and until
        // ClosePool.
        ConnectionHandlerAS400.setPoolAS400(SYSTEME, "AS400_USER", "AS400_PASSWORD");
        assertEquals(SYSTEME, ConnectionHandlerAS400.getSystem());
        AS400 connexion = ConnectionHandlerAS400.getDS();
        assertEquals("AS400_USER", connexion.getUserId());
        assertTrue(connexion.isConnected(AS400.COMMAND));
        ConnectionHandlerAS400.closeConnection(connexion);
        // closeConnection hands the object back to the pool, and the next getDS returns that same
        // instance.
        assertSame(connexion, ConnectionHandlerAS400.getDS());
        ConnectionHandlerAS400.ClosePool();
        // After ClosePool the static pool is gone, so getDS fails with NullPointerException.
        assertThrows(NullPointerException.class, ConnectionHandlerAS400::getDS);

        // A wrong password or an unknown user makes the pool setup itself throw, at sign-on.
        assertThrows(ConnectionPoolException.class, () -> ConnectionHandlerAS400.setPoolAS400(SYSTEME, "AS400_USER", "faux"));
        assertThrows(ConnectionPoolException.class, () -> ConnectionHandlerAS400.setPoolAS400(SYSTEME, "PERSONNE", "faux"));
    }

    @Test
    void connexionDb2() throws Exception
    {
        Connection c = ConnectionHandler.db2Connect(SYSTEME, "WSAD", "<AS400_PASSWORD>");
        assertNotNull(c);
        assertFalse(c.isClosed());
        // Toutes les proprietes sont reconnues par le pilote, la liste de bibliotheques comprise.
        assertNull(c.getWarnings());
        ConnectionHandler.db2Close(c);
        assertTrue(c.isClosed());
        // db2Close accepts null without throwing.
        ConnectionHandler.db2Close(null);
        // A failed sign-on makes db2Connect return null instead of throwing.
        assertNull(ConnectionHandler.db2Connect(SYSTEME, "WSAD", "faux"));
        assertNull(ConnectionHandler.db2Connect(SYSTEME, "PERSONNE", "faux"));
    }
}
