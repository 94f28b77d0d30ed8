/*
 * Exercises the JDBC side through the data source named by the AS400 setting. It covers
 * ConnectionHandler and BeanConnection, StmtHandler saves with their audit rows in PROTO.PARCLOG,
 * the counters in FICCOM.PARCCOD and FICCOM.PARCCOP, the SqlUtils readers and converters, company
 * and agency conversions through FICCOM.CORSAP, and the counter stored in a properties file. Rows
 * are read back with BaseDeTest.lire and inserted with executer, each on its own connection, so
 * the checks see only committed data. Audit rows are found by their VENUM key, which differs per
 * call.
 */
package com.zentanix;

import static com.zentanix.BaseDeTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zentanix.exception.OutilsNDIException;
import com.zentanix.tools.SqlUtils;
import com.zentanix.utils.AccesHandler;
import com.zentanix.utils.ConnectionHandler;
import com.zentanix.utils.OutilsInterface;
import com.zentanix.utils.StmtHandler;
import com.zentanix.utils.Bean.BeanCompteur;
import com.zentanix.utils.Bean.BeanCompteurs;
import com.zentanix.utils.Bean.BeanConnection;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Connexions, audit, compteurs, lecteurs JDBC et conversions societe/agence sur la base de remplacement. */
class BaseDeDonneesTest
{
    /**
     * The settings are reloaded before every test. Two tests replace them with an empty set to
     * force failures, and without this every later getDS would fail.
     */
    @BeforeEach
    void init()
    {
        reglages();
    }

    @Test
    void connexionParLeNomJndi() throws Exception
    {
        // getDS looks up the data source named by the AS400 setting, jdbc/parc here.
        // closeConnection really closes the connection it is given.
        Connection c = ConnectionHandler.getDS();
        assertFalse(c.isClosed());
        ConnectionHandler.closeConnection(c);
        assertTrue(c.isClosed());

        BeanConnection bean = new BeanConnection();
        Connection premiere = bean.getConnection();
        // BeanConnection keeps its connection. getConnection returns the same object until
        // closeConnection, and after that a new one is opened.
        assertSame(premiere, bean.getConnection());
        bean.closeConnection();
        assertTrue(premiere.isClosed());
        Connection seconde = bean.getConnection();
        assertNotSame(premiere, seconde);
        assertFalse(seconde.isClosed());
        bean.closeConnection();

        com.zentanix.config.ConfigHandler.setProperties(new java.util.Properties());
        assertThrows(Exception.class, ConnectionHandler::getDS);
        // With empty settings getDS throws, while BeanConnection swallows the failure and returns
        // null.
        assertNull(new BeanConnection().getConnection());
    }

    private static int audits(String venum) throws Exception
    {
        // VENUM is numeric, so the string key is converted to Integer before it is bound.
        return Integer.parseInt(lire("SELECT COUNT(*) FROM PROTO.PARCLOG WHERE VENUM = ?", Integer.valueOf(venum)));
    }

    private static String audit(String colonne, String venum) throws Exception
    {
        // The column name is joined into the SQL text; only the fixed PARCLOG column names used
        // below are passed.
        return lire("SELECT " + colonne + " FROM PROTO.PARCLOG WHERE VENUM = ?", Integer.valueOf(venum));
    }

    @Test
    void sauvegardeAvecAudit() throws Exception
    {
        try (Connection c = ConnectionHandler.getDS())
        {
            // With the flag true, Save runs the statement and then writes one audit row under the
            // given number. The operation code comes from the leading keyword, whatever its case.
            StmtHandler.Save(c, "INSERT INTO FICCOM.PERENTP (PENPEN, PECPER) VALUES (9001, 'A')", true, "PERENTP", "101");
            assertEquals("A", lire("SELECT PECPER FROM FICCOM.PERENTP WHERE PENPEN = 9001"));
            assertEquals(1, audits("101"));
            assertEquals("I", audit("LGIDOP", "101"));
            assertEquals("PERENTP", audit("LGIDMSG", "101"));
            assertEquals("N", audit("LGSTSIG", "101") + "");
            // When no flags are given, SIG, PAR, IEC and SAP default to N, N, O and N.
            assertEquals("NNON", audit("LGSTSIG", "101") + audit("LGSTPAR", "101") + audit("LGSTIEC", "101") + audit("LGSTSAP", "101"));
            // With no user argument CRUSR stays null, while the date is filled in.
            assertNull(audit("CRUSR", "101"));
            assertNotNull(audit("LGDTE", "101"));

            // A single value after the number is stored as the user in CRUSR.
            StmtHandler.Save(c, "update FICCOM.PERENTP SET PECPER = 'B' WHERE PENPEN = 9001", true, "PERENTP", "102", "USER1");
            assertEquals("U", audit("LGIDOP", "102"));
            assertEquals("USER1", audit("CRUSR", "102"));
            // Only the first keyword counts: an UPDATE that sets the text 'insert' is still logged
            // as U.
            StmtHandler.Save(c, "UPDATE FICCOM.PERENTP SET PECPER = 'insert' WHERE PENPEN = 9001", true, "PERENTP", "107");
            assertEquals("U", audit("LGIDOP", "107"));
            // With two values after the number they go to LGPK1 and LGPK2 instead of the user.
            StmtHandler.Save(c, "DELETE FROM FICCOM.PERENTP WHERE PENPEN = 9001", true, "PERENTP", "103", "K1", "K2");
            assertEquals("D", audit("LGIDOP", "103"));
            assertEquals("K1K2", audit("LGPK1", "103") + audit("LGPK2", "103"));
            // The lowercase save takes every field in a fixed order: two keys, then the user, then
            // the flags in SIG, PAR, IEC, SAP order. O, O, O, N gives OONO.
            StmtHandler.save(c, "INSERT INTO FICCOM.PERENTP (PENPEN) VALUES (9002)", true, "PERENTP", "104", null, null, "U2", "O", "O", "O", "N");
            assertEquals("OONO", audit("LGSTSIG", "104") + audit("LGSTPAR", "104") + audit("LGSTIEC", "104") + audit("LGSTSAP", "104"));

            // Une instruction en echec n'ecrit aucun audit.
            assertThrows(java.sql.SQLException.class,
                    () -> StmtHandler.Save(c, "INSERT INTO FICCOM.PERENTP (PENPEN) VALUES (9002)", true, "PERENTP", "105"));
            assertEquals(0, audits("105"));
            // The key 9002 already exists, so the insert throws and no audit row is written. A
            // connection passed in by the caller is not closed on failure.
            assertFalse(c.isClosed());
        }
        // Sans connexion, Save ouvre et ferme la sienne.
        StmtHandler.Save(null, "INSERT INTO FICCOM.PERENTP (PENPEN) VALUES (9003)", true, "PERENTP", "106");
        assertEquals("9003", lire("SELECT PENPEN FROM FICCOM.PERENTP WHERE PENPEN = 9003"));
        assertEquals(1, audits("106"));
        // With the flag false nothing is audited, so the count for 106 stays at 1, and Save
        // returns true.
        assertTrue(StmtHandler.Save(null, "DELETE FROM FICCOM.PERENTP WHERE PENPEN = 9003", false));
        assertEquals(1, audits("106"));
    }

    @Test
    void instructionsPrepareesEtAuditSeul() throws Exception
    {
        try (Connection c = ConnectionHandler.getDS())
        {
            PreparedStatement ps = c.prepareStatement("INSERT INTO FICCOM.PERENTP (PENPEN, PECPER) VALUES (?, ?)");
            ps.setInt(1, 9101);
            ps.setString(2, "P");
            // savePreparedStatement executes the caller's statement with its current parameters.
            // The operation code is given as an argument instead of being read from the SQL.
            StmtHandler.savePreparedStatement(c, ps, "I", true, "PERENTP", "201", "K1", null, "U1", "N", "N", "N", "O");
            assertEquals("P", lire("SELECT PECPER FROM FICCOM.PERENTP WHERE PENPEN = 9101"));
            assertEquals("I", audit("LGIDOP", "201"));
            ps.setInt(1, 9102);
            // The variant with three keys also fills LGPK3, and a code such as X is stored exactly
            // as given.
            StmtHandler.savePreparedStatement(c, ps, "X", true, "PERENTP", "202", "K1", "K2", "K3", "U1", "N", "N", "N", "O");
            assertEquals("K3", audit("LGPK3", "202"));
            assertEquals("X", audit("LGIDOP", "202"));
            // 9102 was inserted by the previous call, so this execution hits a duplicate key and
            // no audit row is written for 203.
            assertThrows(java.sql.SQLException.class,
                    () -> StmtHandler.savePreparedStatement(c, ps, "I", true, "PERENTP", "203", null, null, null, "N", "N", "N", "O"));
            assertEquals(0, audits("203"));
            // The caller owns the prepared statement and closes it.
            ps.close();
        }
        // saveLOG writes only the audit row and runs no statement. Like Save, it accepts a null
        // connection.
        StmtHandler.saveLOG(null, "D", "T1", "204", "A", "B", "U", "N", "N", "N", "O");
        StmtHandler.saveLOG(null, "D", "T1", "205", "A", "B", "C", "U", "N", "N", "N", "O");
        assertEquals("D", audit("LGIDOP", "204"));
        assertEquals("C", audit("LGPK3", "205"));
    }

    @Test
    void compteursParTableSocieteAgence() throws Exception
    {
        // Table names are upper-cased, so client and CLIENT share one PARCCOD row and give 1, 2
        // and then 3.
        assertEquals("1", BeanCompteur.getCompteur("client"));
        assertEquals("2", BeanCompteur.getCompteur("client"));
        assertEquals("3", BeanCompteur.getCompteur("CLIENT"));
        assertEquals("1", lire("SELECT COUNT(*) FROM FICCOM.PARCCOD WHERE UPPER(TBLCCD) = 'CLIENT'"));
        // Adding a company and an agency makes a separate row that starts again at 1. The optional
        // fourth argument is stored as UPUSR.
        assertEquals("1", BeanCompteur.getCompteur("client", "03", "01"));
        assertEquals("2", BeanCompteur.getCompteur("client", "03", "01", "JEAN"));
        assertEquals("JEAN", lire("SELECT UPUSR FROM FICCOM.PARCCOD WHERE TBLCCD = 'CLIENT' AND SGTSOC = '03'"));
        try (Connection c = ConnectionHandler.getDS())
        {
            // The overload that takes a connection continues the same row, giving 4, and leaves
            // the connection open.
            assertEquals("4", BeanCompteur.getCompteur("client", c));
            assertEquals("1", BeanCompteur.getCompteur("facture", "03", "02", null, c));
            assertFalse(c.isClosed());
            // A null table name gives an empty string, not an exception.
            assertEquals("", BeanCompteur.getCompteur(null, c));
        }
        Connection fermee = ConnectionHandler.getDS();
        fermee.close();
        // A closed connection and missing settings both come out as OutilsNDIException.
        assertThrows(OutilsNDIException.class, () -> BeanCompteur.getCompteur("client", fermee));
        com.zentanix.config.ConfigHandler.setProperties(new java.util.Properties());
        assertThrows(OutilsNDIException.class, () -> BeanCompteur.getCompteur("client"));
    }

    @Test
    void compteurDemandeEnMemeTemps() throws Exception
    {
        java.util.Set<String> valeurs = java.util.concurrent.ConcurrentHashMap.newKeySet();
        // This call creates the row at 1, so the threads below only increment an existing counter.
        BeanCompteur.getCompteur("simultane");
        Runnable demandes = () -> {
            try (Connection c = ConnectionHandler.getDS())
            {
                for (int i = 0; i < 100; i++)
                    assertTrue(valeurs.add(BeanCompteur.getCompteur("simultane", c)));
            }
            catch (Exception e)
            {
                // Wrapping lets a failure travel out of the thread; Future.get rethrows it and the
                // test fails.
                throw new IllegalStateException(e);
            }
        };
        java.util.concurrent.ExecutorService deux = java.util.concurrent.Executors.newFixedThreadPool(2);
        java.util.concurrent.Future<?> a = deux.submit(demandes);
        java.util.concurrent.Future<?> b = deux.submit(demandes);
        // get waits for each thread and rethrows anything it threw.
        a.get();
        b.get();
        deux.shutdown();
        assertEquals(200, valeurs.size());
        // The initial call plus 200 increments leaves 201 stored.
        assertEquals("201", lire("SELECT TBLNUM FROM FICCOM.PARCCOD WHERE TBLCCD = 'SIMULTANE'"));
    }

    @Test
    void compteursDatesParccop() throws Exception
    {
        try (Connection c = ConnectionHandler.getDS())
        {
            BeanCompteurs b = new BeanCompteurs(c);
            b.setCOMAPP("PARC");
            b.setCOMTYP("VISITE");
            b.setCOMCOD("AG01");
            // Dates can be given as dd/MM/yy or yyyy-MM-dd, and each date keeps its own counter
            // row.
            b.setCOMDAT("05/03/24");
            b.setUPUSR("JEAN");
            // incrementation creates the row at 1 when it is missing, recording the user as CRUSR,
            // and adds one on later calls.
            b.incrementation();
            String valeur = "SELECT COMVAL FROM FICCOM.PARCCOP WHERE COMAPP = 'PARC' AND COMCOD = 'AG01'";
            assertEquals("1", lire(valeur));
            assertEquals("JEAN", lire("SELECT CRUSR FROM FICCOM.PARCCOP WHERE COMCOD = 'AG01'"));
            b.incrementation();
            assertEquals("2", lire(valeur));
            b.setCOMDAT("2024-03-06");
            // The new date has no row yet, so its counter starts again at 1.
            b.incrementation();
            assertEquals("1", lire("SELECT COMVAL FROM FICCOM.PARCCOP WHERE COMCOD = 'AG01' AND COMDAT = '2024-03-06'"));

            BeanCompteurs i = new BeanCompteurs(c);
            i.setCOMAPP("PARC");
            i.setCOMTYP("VISITE");
            i.setCOMCOD("AG02");
            i.setCOMDAT("05/03/24");
            // insert stores COMVAL as given. A second insert with the same key fails in the
            // database.
            i.setCOMVAL("7");
            i.insert();
            assertEquals("7", lire("SELECT COMVAL FROM FICCOM.PARCCOP WHERE COMCOD = 'AG02'"));
            assertThrows(java.sql.SQLException.class, i::insert);
            i.setCOMVAL("sept");
            i.setCOMCOD("AG03");
            // The key is changed to AG03, so the duplicate key cannot be the cause. The
            // non-numeric value alone is refused with NumberFormatException.
            assertThrows(NumberFormatException.class, i::insert);
        }
    }

    @Test
    void lecteursEtConvertisseursJdbc() throws Exception
    {
        try (Connection c = ConnectionHandler.getDS(); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT CAST('AB   ' AS CHAR(5)) AS S, CAST(NULL AS CHAR(5)) AS SN,"
                     + " DATE('2024-03-05') AS D, CAST(NULL AS DATE) AS DN, TIME('09:30:00') AS T, CAST(NULL AS TIME) AS TN,"
                     + " TIMESTAMP('2024-03-05 09:30:00') AS TS, CAST(NULL AS TIMESTAMP) AS TSN, 'O' AS B, 'o' AS BO,"
                     + " CAST(NULL AS CHAR(1)) AS BN, 0 AS I, CAST(NULL AS INT) AS IN1, 12.50 AS BD, CAST(NULL AS DECIMAL(5,2)) AS BDN"
                     + " FROM SYSIBM.SYSDUMMY1"))
        {
            assertTrue(rs.next());
            // readString trims the trailing blanks of CHAR columns and returns null for a null
            // column.
            assertEquals("AB", SqlUtils.readString(rs, "S"));
            assertNull(SqlUtils.readString(rs, "SN"));
            assertEquals(java.sql.Date.valueOf("2024-03-05").getTime(), SqlUtils.readDate(rs, "D").getTime());
            // readDate returns a plain java.util.Date, not the java.sql subclass.
            assertEquals(Date.class, SqlUtils.readDate(rs, "D").getClass());
            assertNull(SqlUtils.readDate(rs, "DN"));
            assertEquals(java.sql.Time.valueOf("09:30:00").getTime(), SqlUtils.readTime(rs, "T").getTime());
            assertNull(SqlUtils.readTime(rs, "TN"));
            assertEquals(java.sql.Timestamp.valueOf("2024-03-05 09:30:00").getTime(), SqlUtils.readTimestamp(rs, "TS").getTime());
            assertNull(SqlUtils.readTimestamp(rs, "TSN"));
            // readBoolean is true only for an uppercase O. A lowercase o and null both give false.
            assertTrue(SqlUtils.readBoolean(rs, "B"));
            assertFalse(SqlUtils.readBoolean(rs, "BO"));
            assertFalse(SqlUtils.readBoolean(rs, "BN"));
            // A numeric zero stays Integer 0 and is not turned into null. Only a SQL null gives
            // null.
            assertEquals(Integer.valueOf(0), SqlUtils.readInteger(rs, "I"));
            assertNull(SqlUtils.readInteger(rs, "IN1"));
            assertEquals(new java.math.BigDecimal("12.50"), SqlUtils.readBigDecimal(rs, "BD"));
            assertNull(SqlUtils.readBigDecimal(rs, "BDN"));
        }
        Date d = new Date(1709627400000L);
        // Both converters keep the exact millisecond value, time of day included, and map null to
        // null.
        assertEquals(d.getTime(), SqlUtils.dateToSQL(d).getTime());
        assertNull(SqlUtils.dateToSQL(null));
        assertEquals(d.getTime(), SqlUtils.timestampToSQL(d).getTime());
        assertNull(SqlUtils.timestampToSQL(null));
        assertEquals("O", SqlUtils.booleanToSQL(true));
        assertEquals("N", SqlUtils.booleanToSQL(false));
        // A string of blanks only becomes null, and any other text passes unchanged.
        assertNull(SqlUtils.stringToSQL("  "));
        assertEquals("x", SqlUtils.stringToSQL("x"));
    }

    @Test
    void conversionsSocieteAgence() throws Exception
    {
        // The GAR row maps the three-digit pair 123/456 to company 03 and agency 00.
        executer("INSERT INTO FICCOM.CORSAP (COAPLI, COSOC3, COAGE3, SGTSOC, SGTETA) VALUES ('GAR', '123', '456', '03', '00')");
        executer("INSERT INTO FICCOM.CORSAP (COAPLI, COSOC3, COAGE3, SGTSOC, SGTETA) VALUES ('AUT', '999', '999', '04', '00')");
        try (Connection c = ConnectionHandler.getDS())
        {
            assertEquals("0300", OutilsInterface.convSOCAGEexp(c, "123", "456"));
            // With no matching row, the first two characters of each value are kept, so ABC and
            // DEF give ABDE.
            assertEquals("ABDE", OutilsInterface.convSOCAGEexp(c, "ABC", "DEF"));
            assertEquals("", OutilsInterface.convSOCAGEexp(c, null, null));
            // A value shorter than two characters cannot be cut down and throws.
            assertThrows(Exception.class, () -> OutilsInterface.convSOCAGEexp(c, "A", "DEF"));

            // The reverse lookup returns the three-digit pair joined, 123456.
            assertEquals("123456", OutilsInterface.convSocAge2to3(c, "03", "00"));
            // The 04/00 row belongs to application AUT and is not used, so each two-character
            // value comes back padded to three with a blank.
            assertEquals("04 00 ", OutilsInterface.convSocAge2to3(c, "04", "00"));
            // A null agency gives an empty string.
            assertEquals("", OutilsInterface.convSocAge2to3(c, "03", null));
        }
    }

    @Test
    void compteurDansLeFichierDeProprietes() throws Exception
    {
        // This is the same path that the AppPath and ConnexionHandler settings point at.
        File fichier = new File(FICHIER_COMPTEUR);
        // Sans fichier, le compteur vaut 0 et le premier stockage cree le fichier.
        fichier.delete();
        // A missing file reads as 0, and the first store creates the file.
        assertEquals(0, AccesHandler.getCompteur("visites"));
        AccesHandler.setCompteur("visites", 2);
        assertEquals(2, AccesHandler.getCompteur("visites"));
        try (FileWriter w = new FileWriter(fichier))
        {
            // Writing the file directly changes what getCompteur returns, so the value is read
            // from the file rather than kept from the last store.
            w.write("visites=4\n");
        }
        assertEquals(4, AccesHandler.getCompteur("visites"));
        AccesHandler.setCompteur("visites", 5);
        assertEquals(5, AccesHandler.getCompteur("visites"));
        assertEquals(0, AccesHandler.getCompteur("absente"));
        // Storing a second key keeps the first one in the file.
        AccesHandler.setCompteur("absente", 1);
        assertEquals(5, AccesHandler.getCompteur("visites"));
        assertEquals(1, AccesHandler.getCompteur("absente"));
    }
}
