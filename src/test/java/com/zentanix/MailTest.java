/*
 * Sends mail through BeanMail, MailTools and OutilsInterface to a GreenMail SMTP server on
 * loopback, started once on the port given by the mail.smtp.port system property. PROTO.WFRESPP is
 * seeded with recipient addresses keyed by company and agency, and the workflow helpers build
 * their To lists from it. Before each test, reglages() runs and every mailbox is emptied, so the
 * message counts seen by a test come only from that test. GreenMail stores one copy per recipient,
 * which is why the tests expect a count equal to the number of To, Cc and Bcc addresses.
 */
package com.zentanix;

import static com.zentanix.BaseDeTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.zentanix.mail.MailTools;
import com.zentanix.utils.BeanMail;
import com.zentanix.utils.ConnectionHandler;
import com.zentanix.utils.OutilsInterface;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Envoi de mails sur le serveur SMTP de remplacement (GreenMail), hotes pointes par le fichier hosts de stubs/. */
class MailTest
{
    private static GreenMail smtp;

    @TempDir
    File dossier;

    @BeforeAll
    static void demarrer() throws Exception
    {
        // Integer.getInteger returns null when mail.smtp.port is missing or not an integer, and
        // unboxing it then throws, so the property must be set before this class runs.
        smtp = new GreenMail(new ServerSetup(Integer.getInteger("mail.smtp.port"), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // Company 03 with agency 00 has two rows so that a To list with two addresses can be
        // checked. The agency 01 row is never chosen by sendMailToNDS.
        String sql = "INSERT INTO PROTO.WFRESPP (SGTSOC, SGTAGE, WFMAIL) VALUES (?, ?, ?)";
        executer(sql, "03", "00", "nds1@corp.example");
        executer(sql, "03", "00", "nds2@corp.example");
        executer(sql, "03", "01", "agence@corp.example");
        executer(sql, "08", "00", "ndloc@corp.example");
        executer(sql, "00", "00", "supervision@corp.example");
        executer(sql, "50", "00", "ndm@corp.example");
    }

    @AfterAll
    static void arreter()
    {
        smtp.stop();
    }

    @BeforeEach
    void vider() throws Exception
    {
        reglages();
        smtp.purgeEmailFromAllMailboxes();
    }

    private static String adresses(Address[] a)
    {
        // A missing header array gives an empty string, and several addresses are joined with a
        // comma and a space, in the order they appear in the header.
        return a == null ? "" : String.join(", ", Arrays.stream(a).map(Address::toString).toArray(String[]::new));
    }

    private static MimeMessage unSeul() throws Exception
    {
        // Waits up to five seconds for at least one delivery and returns the first stored copy.
        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        return smtp.getReceivedMessages()[0];
    }

    @Test
    void messageHtmlAvecPiecesJointes() throws Exception
    {
        File piece = new File(dossier, "rapport.txt");
        try (FileWriter w = new FileWriter(piece))
        {
            w.write("contenu");
        }
        Vector<String> pieces = new Vector<>();
        pieces.add(piece.getPath());
        // The four-argument constructor also takes a secondary host, null here. With two To
        // addresses, one Cc and one Bcc, four copies arrive, and the Bcc address never appears in
        // the headers.
        new BeanMail("smtp.corp.example", null, "Parc Mailer", "AS400").sendMessage("moi@corp.example",
                "a@corp.example, b@corp.example", "c@corp.example", "d@corp.example", "Été chargé", "<p>Le contrat 4412 est échu.</p>", pieces);
        assertTrue(smtp.waitForIncomingEmail(5000, 4));
        MimeMessage m = smtp.getReceivedMessages()[0];
        assertEquals(4, smtp.getReceivedMessages().length);
        assertEquals("moi@corp.example", adresses(m.getFrom()));
        assertEquals("a@corp.example, b@corp.example", adresses(m.getRecipients(Message.RecipientType.TO)));
        assertEquals("c@corp.example", adresses(m.getRecipients(Message.RecipientType.CC)));
        assertNull(m.getRecipients(Message.RecipientType.BCC));
        assertEquals("Été chargé", m.getSubject());
        // The accented subject is sent as an RFC 2047 encoded word in UTF-8 and decoded back by
        // getSubject.
        assertTrue(m.getHeader("Subject")[0].startsWith("=?UTF-8?"));
        assertEquals("Parc Mailer", m.getHeader("X-Mailer")[0]);
        // The body is multipart: first the HTML text, then one part per attachment path, named
        // after the file.
        Multipart parts = (Multipart) m.getContent();
        assertEquals(2, parts.getCount());
        assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
        assertEquals("<p>Le contrat 4412 est échu.</p>", parts.getBodyPart(0).getContent());
        assertEquals("rapport.txt", parts.getBodyPart(1).getFileName());
        assertEquals("contenu", parts.getBodyPart(1).getContent());
    }

    @Test
    void formesCourtesEtErreurs() throws Exception
    {
        // The three-argument form has no secondary host. The short sendMessage forms, and null Cc
        // and Bcc, send no Cc header.
        BeanMail mail = new BeanMail("smtp.mail.example", "Parc", "AS400");
        mail.sendMessage("moi@corp.example", "x@corp.example", "Objet", "Corps");
        MimeMessage m = unSeul();
        assertEquals("Objet", m.getSubject());
        assertNull(m.getRecipients(Message.RecipientType.CC));
        smtp.purgeEmailFromAllMailboxes();
        mail.sendMessage("moi@corp.example", "x@corp.example", null, null, "Objet 2", "Corps");
        assertEquals("Objet 2", unSeul().getSubject());
        smtp.purgeEmailFromAllMailboxes();

        // Without a mail host the send fails before any connection, with the message "Mailhost
        // inconnu".
        Exception e = assertThrows(Exception.class, () -> new BeanMail().sendMessage("a@x.example", "b@x.example", "o", "c"));
        assertEquals("Mailhost inconnu", e.getMessage());

        // Le serveur refuse ce destinataire (RCPT hors syntaxe) : sans secours, l'envoi echoue.
        String refuse = "\"a>b\"@corp.example";
        e = assertThrows(Exception.class, () -> new BeanMail("smtp.corp.example", "Parc", "AS400")
                .sendMessage("moi@corp.example", refuse, "o", "c"));
        // The generic "Cas 1" error replaces the SMTP rejection when there is no secondary host.
        assertEquals("Cas 1 : Impossible d'envoyer le mail", e.getMessage());
        // Avec un secours, le second essai part vers lui (ici une adresse ou rien n'ecoute).
        e = assertThrows(Exception.class, () -> new BeanMail("smtp.corp.example", "127.0.0.2", "Parc", "AS400")
                .sendMessage("moi@corp.example", refuse, "o", "c"));
        // The error of the second attempt is a MessagingException whose message names the
        // secondary host, and no copy reaches GreenMail.
        assertTrue(e instanceof javax.mail.MessagingException, e.toString());
        assertTrue(String.valueOf(e.getMessage()).contains("127.0.0.2"), e.getMessage());
        assertEquals(0, smtp.getReceivedMessages().length);
        // Hote principal injoignable : le mail part par le secours.
        new BeanMail("127.0.0.2", "smtp.corp.example", "Parc", "AS400").sendMessage("moi@corp.example", "x@corp.example", "Secours", "c");
        // The message arrives once through the secondary host after the first host refuses the
        // connection.
        assertEquals("Secours", unSeul().getSubject());
    }

    @Test
    void mailsAuxResponsablesDuWorkflow() throws Exception
    {
        try (Connection c = ConnectionHandler.getDS())
        {
            // The To list comes from the WFRESPP rows for company 03 and agency 00, and the sender
            // is also copied in Cc, which makes three copies. The X-Mailer header is fixed by
            // MailTools.
            MailTools.sendMailToNDS("Objet NDS", "Texte", c);
            assertTrue(smtp.waitForIncomingEmail(5000, 3));
            MimeMessage m = smtp.getReceivedMessages()[0];
            assertEquals("nds1@corp.example, nds2@corp.example", adresses(m.getRecipients(Message.RecipientType.TO)));
            assertEquals("parc-unique@corp.example", adresses(m.getFrom()));
            assertEquals("parc-unique@corp.example", adresses(m.getRecipients(Message.RecipientType.CC)));
            assertEquals("WAS - Parc Unique", m.getHeader("X-Mailer")[0]);
            assertEquals("Objet NDS", m.getSubject());

            // Each pair gives the company code whose agency 00 rows a helper is expected to use,
            // together with the single address seeded for it.
            String[][] cas = {{"08", "ndloc@corp.example"}, {"00", "supervision@corp.example"}, {"50", "ndm@corp.example"}};
            for (String[] un : cas)
            {
                smtp.purgeEmailFromAllMailboxes();
                switch (un[0])
                {
                    case "08": MailTools.sendMailToNDLoc("o", "t", c); break;
                    case "00": MailTools.sendMailToSuperVision("o", "t", c); break;
                    default: MailTools.sendMailToNDM("o", "t", c);
                }
                assertEquals(un[1], adresses(unSeul().getRecipients(Message.RecipientType.TO)));
            }
            smtp.purgeEmailFromAllMailboxes();
            // A company with no WFRESPP rows still sends, with no To header, so the only copy goes
            // to the Cc address.
            MailTools.sendMailToxx("o", "t", "99", c);
            assertTrue(smtp.waitForIncomingEmail(5000, 1));
            assertNull(smtp.getReceivedMessages()[0].getRecipients(Message.RecipientType.TO));
        }
    }

    @Test
    void mailsAuxAdministrateurs() throws Exception
    {
        try (Connection c = ConnectionHandler.getDS())
        {
            // sendMailToAdministrators reads the same rows as sendMailToNDS but uses a different
            // sender.
            OutilsInterface.sendMailToAdministrators("Alerte", "Texte", c);
            assertTrue(smtp.waitForIncomingEmail(5000, 3));
            MimeMessage m = smtp.getReceivedMessages()[0];
            assertEquals("nds1@corp.example, nds2@corp.example", adresses(m.getRecipients(Message.RecipientType.TO)));
            assertEquals("fleet@company.example", adresses(m.getFrom()));
            assertEquals("fleet@company.example", adresses(m.getRecipients(Message.RecipientType.CC)));
        }
        smtp.purgeEmailFromAllMailboxes();
        // These forms take no connection, and their recipients do not come from WFRESPP. The
        // three-argument form sends to the address it is given.
        OutilsInterface.sendMailToAdministrator("o", "t");
        assertEquals("admin@company.example", adresses(unSeul().getRecipients(Message.RecipientType.TO)));
        smtp.purgeEmailFromAllMailboxes();
        OutilsInterface.sendMailToNDS("o", "t");
        assertEquals("services@company.example", adresses(unSeul().getRecipients(Message.RecipientType.TO)));
        smtp.purgeEmailFromAllMailboxes();
        OutilsInterface.sendMailToAdministrator("o", "t", "x@corp.example");
        assertEquals("x@corp.example", adresses(unSeul().getRecipients(Message.RecipientType.TO)));
    }
}
