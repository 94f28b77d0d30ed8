/*
 * Covers three groups of code. The first is fixed-width IPC messages, whose text buffer is cut
 * into fields with bounds checks. The second is the two ConfigHandler classes, in the config and
 * utils packages, which read and change one shared set of properties. The third is the named
 * loggers, which write to a file or fall back to standard output, filter by level and decorate
 * some levels. The journal tests capture System.out and restore it in finally blocks so that later
 * tests print normally.
 */
package com.zentanix;

import static org.junit.jupiter.api.Assertions.*;

import com.zentanix.as400.ipc.ASException;
import com.zentanix.as400.ipc.Message;
import com.zentanix.as400.ipc.ParameterMessage;
import com.zentanix.as400.ipc.ReturnMessage;
import com.zentanix.utils.Loggers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Messages a largeur fixe, reglages et journaux fichiers. */
class MessagesEtReglagesTest
{
    @TempDir
    Path dossier;

    @Test
    void messagesALargeurFixe()
    {
        // The ParameterMessage header holds the return queue name in ten characters and the
        // service name in the next twenty, and user data starts at offset 30. Example:
        // "RETOURQUEUEXX" is cut to its first ten characters.
        ParameterMessage p = new ParameterMessage("");
        p.setReturnDataQueueName("RETOURQUEUEXX");
        p.setServicesName("SERVICE");
        p.setString(30, 5, "AB");
        // setString pads a short value with spaces and truncates a long one to the given width, so
        // "TRONQUE" in two characters is stored as "TR".
        p.setString(35, 2, "TRONQUE");
        assertEquals("RETOURQUEU", p.getReturnDataQueueName());
        assertEquals("SERVICE", p.getServiceName());
        assertEquals("AB   TR", p.getString(30, 7));
        assertEquals("AB", p.getStringTrim(30, 5));
        assertEquals(Message.LENGTH, p.getBuffer().length());
        assertTrue(p.getBuffer().startsWith("RETOURQUEUSERVICE             AB   TR "));
        // A null queue name is stored as blanks and read back as an empty string.
        p.setReturnDataQueueName(null);
        assertEquals("", p.getReturnDataQueueName());
        // Offsets below 30 are rejected for reading and writing alike, which protects the header.
        assertThrows(IllegalArgumentException.class, () -> p.setString(10, "X"));
        assertThrows(IllegalArgumentException.class, () -> p.getString(29, 2));

        ReturnMessage r = new ReturnMessage();
        // In ReturnMessage the return code is seven space-padded characters, data begins at offset
        // 7, and reading at offset 6 is rejected.
        r.setReturnCode("OK");
        assertEquals("OK     ", r.getReturnCode());
        r.setString(7, "DONNEES");
        assertEquals("OK     DONNEES", r.getBuffer().trim());
        assertThrows(IllegalArgumentException.class, () -> r.getString(6, 1));

        // Short text is padded with spaces. A read of ten characters from offset 490 passes and
        // eleven fails, which fixes the buffer at 500 characters. A negative offset, a zero length
        // and a null array are rejected.
        Message m = new Message("abc");
        assertEquals("abc  ", m.getString(0, 5));
        m.getString(490, 10);
        assertThrows(IllegalArgumentException.class, () -> m.getString(490, 11));
        assertThrows(IllegalArgumentException.class, () -> m.getString(-1, 1));
        assertThrows(IllegalArgumentException.class, () -> m.getString(0, 0));
        assertThrows(IllegalArgumentException.class, () -> m.setArray(0, null));

        ASException e = new ASException(ASException.ERROR_TIMEOUT);
        // The exception exposes its code and also ends its message with that code.
        assertEquals("JPC0003", e.getCode());
        assertTrue(e.getMessage().endsWith("JPC0003"));
    }

    @Test
    void reglagesPartages() throws Exception
    {
        File fichier = dossier.resolve("app.properties").toFile();
        try (FileWriter w = new FileWriter(fichier))
        {
            w.write("AS400=jdbc/test\nAppPath=/tmp/\n");
        }
        // After loading the file, both ConfigHandler classes return the same values. An unknown
        // key gives null and a missing file throws FileNotFoundException.
        com.zentanix.config.ConfigHandler.initFromFilename(fichier.getPath());
        assertEquals("jdbc/test", com.zentanix.config.ConfigHandler.getParameter("AS400"));
        assertEquals("/tmp/", com.zentanix.utils.ConfigHandler.getParameter("AppPath"));
        assertNull(com.zentanix.config.ConfigHandler.getParameter("absente"));
        assertThrows(java.io.FileNotFoundException.class,
                () -> com.zentanix.config.ConfigHandler.initFromFilename(dossier.resolve("rien").toString()));

        Properties p = new Properties();
        p.setProperty("AS400", "jdbc/autre");
        // setProperties replaces the whole set, so AppPath disappears. setProperty then adds a
        // single key to the new set.
        com.zentanix.config.ConfigHandler.setProperties(p);
        assertEquals("jdbc/autre", com.zentanix.utils.ConfigHandler.getParameter("AS400"));
        assertNull(com.zentanix.utils.ConfigHandler.getParameter("AppPath"));
        com.zentanix.utils.ConfigHandler.setProperty("AppPath", "/x/");
        assertEquals("/x/", com.zentanix.utils.ConfigHandler.getParameter("AppPath"));
    }

    @Test
    void journauxFichiers() throws Exception
    {
        Path log = dossier.resolve("logs/appli.log");
        // The logger writes to the given path and creates the missing logs directory. With level
        // 15, a message of level 16 is dropped, and levels 7, 8 and 15 get the title, section and
        // debug decorations.
        Loggers.createLogger(log.toString(), 15, "appliTest");
        Loggers l = Loggers.getLogger("appliTest");
        l.trace("simple", 0);
        l.trace("trop bavard", 16);
        l.trace("titre", 7);
        l.trace("section", 8);
        l.trace("detail", 15);
        l.traceException(new IllegalStateException("boum"));
        String texte = Files.readString(log);
        assertTrue(texte.contains(" - appliTest : simple"), texte);
        assertFalse(texte.contains("trop bavard"));
        assertTrue(texte.contains("appliTest : ---------- titre"));
        assertTrue(texte.contains("appliTest : **************************************************"));
        assertTrue(texte.contains("appliTest : ***** section ***** "));
        assertTrue(texte.contains("appliTest : ***** DEBUG -> detail ***** "));
        assertTrue(texte.contains("appliTest : ERREUR"));
        assertTrue(texte.contains("IllegalStateException: boum"));

        // Un second journal sur le meme fichier renomme l'ancien avec sa date.
        Loggers.createLogger(log.toString(), 0, "appliTest2");
        // After the rename, the directory holds the old file, renamed with its date, and a new
        // empty appli.log.
        assertEquals(2, log.getParent().toFile().list().length);
        assertFalse(Files.readString(log).contains("simple"));
    }

    @Test
    void journauxSansFichierOuvert() throws Exception
    {
        // Un nom de fichier seul s'ouvre dans le dossier courant.
        File nu = new File("journal-nu.log");
        try
        {
            Loggers.createLogger(nu.getName(), 0, "nomNuTest");
            Loggers.getLogger("nomNuTest").trace("ecrit", 0);
            assertTrue(Files.readString(nu.toPath()).contains(" - nomNuTest : ecrit"));
        }
        finally
        {
            // The file is created in the working directory, so it is deleted even when the
            // assertion fails.
            nu.delete();
        }
        // Un journal qui n'a pu s'ouvrir n'est pas garde : getLogger sert la sortie standard.
        Files.writeString(dossier.resolve("fichier"), "");
        PrintStream sortie = System.out;
        ByteArrayOutputStream capture = new ByteArrayOutputStream();
        System.setOut(new PrintStream(capture, true));
        try
        {
            // A blank path and a path under a regular file both fail to open, and getLogger then
            // serves these names on standard output.
            Loggers.createLogger(" ", 0, "sansCheminTest");
            Loggers.createLogger(dossier.resolve("fichier/appli.log").toString(), 0, "sansFichierTest");
            Loggers.getLogger("sansCheminTest").trace("a", 0);
            Loggers.getLogger("sansFichierTest").trace("b", 0);
        }
        finally
        {
            System.setOut(sortie);
        }
        String texte = capture.toString();
        assertTrue(texte.contains(" - sansCheminTest : a") && texte.contains(" - sansFichierTest : b"), texte);
    }

    @Test
    void journalParDefautSurLaSortieStandard()
    {
        PrintStream sortie = System.out;
        ByteArrayOutputStream capture = new ByteArrayOutputStream();
        System.setOut(new PrintStream(capture, true));
        try
        {
            // A name never registered gets a standard-output logger at level 0, which prints level
            // 0 messages and hides level 1 messages.
            Loggers l = Loggers.getLogger("parDefautTest");
            l.trace("visible", 0);
            l.trace("cache", 1);
        }
        finally
        {
            System.setOut(sortie);
        }
        String texte = capture.toString();
        assertTrue(texte.contains(" - parDefautTest : visible"), texte);
        assertFalse(texte.contains("cache"));
    }
}
