package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plain stand-in of an IBM i's host servers (a host these machines lack), for the real jt400 client
 * on this machine: the port mapper on port 449 (root only), the sign-on server, the remote command
 * server (CL commands and program calls) and the database server (connect, library list and close only).
 * <p>
 * Users (id, password, status), data areas and programs come from a data file: the resource
 * hote-ibmi.txt, or the file that the system property ibmi.donnees names. Sign-on checks the
 * password substitute of password level 2 (SHA-1). The CL commands the library sends are accepted
 * and printed on one line, unless a parameter holds an empty name (CPD0071); any other command
 * fails with CPD0030. QSYS/QSYRUSRI answers a user's
 * status and QSYS/QWCRDTAA a data area's value; a program of the data file gives its input-output
 * parameters back as received; any other program fails with a "not found" message.
 */
public final class HoteIbmI
{
    private static final Charset EBCDIC = Charset.forName("IBM037");
    private static final int CCSID = 37;
    private static final Set<String> COMMANDES = Set.of("ADDPFM", "RMVM", "CLRPFM", "SNDCFT", "CRTPF", "RNMOBJ", "RNMM",
            "RGZPFM", "CPYF");
    private static final List<String> SERVICES = List.of("as-signon", "as-rmtcmd", "as-database");

    private static HoteIbmI hote;

    private final Map<String, String[]> utilisateurs = new HashMap<>();
    private final Map<String, String> zonesDeDonnees = new HashMap<>();
    private final Set<String> programmes = new HashSet<>();
    private final Map<String, Integer> ports = new HashMap<>();
    private final SecureRandom hasard = new SecureRandom();

    private HoteIbmI()
    {
    }

    /** Starts the host once per JVM: jt400 keeps the ports it learnt for the life of the JVM. */
    public static synchronized void demarrer() throws IOException
    {
        if (hote != null)
            return;
        HoteIbmI h = new HoteIbmI();
        h.charger();
        // Every service listens on the loopback address only, unlike a real IBM i reached over the
        // network, so clients must connect through loopback.
        InetAddress boucle = InetAddress.getLoopbackAddress();
        for (String service : SERVICES)
        {
            ServerSocket serveur = new ServerSocket(0, 50, boucle);
            h.ports.put(service, serveur.getLocalPort());
            h.ecouter(serveur, service);
        }
        h.ecouter(new ServerSocket(449, 50, boucle), "port-mapper");
        hote = h;
    }

    private void charger() throws IOException
    {
        String fichier = System.getProperty("ibmi.donnees");
        try (InputStream in = fichier != null ? new FileInputStream(fichier) : HoteIbmI.class.getResourceAsStream("/hote-ibmi.txt"))
        {
            for (String ligne : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n"))
            {
                String[] champs = ligne.trim().split("\\s+", 3);
                if (champs[0].equals("USER"))
                    utilisateurs.put(champs[1].toUpperCase(), champs[2].split("\\s+"));
                else if (champs[0].equals("DTAARA"))
                    zonesDeDonnees.put(champs[1].toUpperCase(), champs.length > 2 ? champs[2] : "");
                else if (champs[0].equals("PGM"))
                    programmes.add(champs[1].toUpperCase());
            }
        }
    }

    private void ecouter(ServerSocket serveur, String service)
    {
        Thread t = new Thread(() -> {
            while (true)
            {
                try
                {
                    Socket s = serveur.accept();
                    Thread c = new Thread(() -> servir(s, service), service);
                    c.setDaemon(true);
                    c.start();
                }
                catch (IOException e)
                {
                    return;
                }
            }
        }, service);
        t.setDaemon(true);
        t.start();
    }

    private void servir(Socket socket, String service)
    {
        try (Socket s = socket)
        {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            if (service.equals("port-mapper"))
            {
                portMapper(in, out);
                return;
            }
            Session session = new Session();
            while (true)
            {
                int longueur = in.readInt();
                byte[] req = new byte[longueur];
                ByteBuffer.wrap(req).putInt(longueur);
                in.readFully(req, 4, longueur - 4);
                byte[] rep = repondre(session, req);
                if (rep == null)
                    continue;
                out.write(rep);
                out.flush();
            }
        }
        catch (IOException e)
        {
            // the client closed the connection
        }
    }

    private void portMapper(InputStream in, OutputStream out) throws IOException
    {
        StringBuilder nom = new StringBuilder();
        while (!ports.containsKey(nom.toString()))
        {
            int c = in.read();
            if (c < 0 || nom.length() > 32)
                return;
            nom.append((char) c);
        }
        out.write(ByteBuffer.allocate(5).put((byte) '+').putInt(ports.get(nom.toString())).array());
        out.flush();
    }

    /** State of one connection: the seeds that its password substitute is made from. */
    private static final class Session
    {
        byte[] graineClient;
        byte[] graineServeur;
    }

    private byte[] repondre(Session session, byte[] req) throws IOException
    {
        ByteBuffer r = ByteBuffer.wrap(req);
        int serveur = r.getShort(6) & 0xFFFF;
        int demande = r.getShort(18) & 0xFFFF;
        switch (demande)
        {
            case 0x7003: // sign-on: exchange attributes
                session.graineClient = Arrays.copyOfRange(req, 44, 52);
                session.graineServeur = graine();
                return reponse(req, 0xF003, 0, new Flux().int32(0).cp(0x1101, new Flux().int32(0x00070500))
                        .cp(0x1102, new Flux().int16(10)).cp(0x1103, new Flux().octets(session.graineServeur))
                        .cp(0x1119, new Flux().octets(new byte[] {2})));
            case 0x7004: // sign-on: user and password substitute
                return reponse(req, 0xF004, 0, new Flux().int32(verifier(session, req, 21)).cp(0x1114, new Flux().int32(CCSID)));
            case 0x7001: // exchange random seeds
                session.graineClient = Arrays.copyOfRange(req, 20, 28);
                session.graineServeur = graine();
                return reponse(req, 0xF001, 2, new Flux().int32(0).octets(session.graineServeur));
            case 0x7002: // start server
                int rc = verifier(session, req, 22);
                Flux f = new Flux().int32(rc);
                if (rc == 0)
                    f.cp(0x111F, new Flux().int32(CCSID).octets(("123456/QUSER/" + (serveur == 0xE004 ? "QZDASOINIT" : "QZRCSRVS")).getBytes(EBCDIC)));
                return reponse(req, 0xF002, 0, f);
            case 0x1001: // remote command: exchange attributes
                return reponse(req, 0x8001, 0, new Flux().int16(0).int32(CCSID).octets("2924".getBytes(EBCDIC)).int32(1).int16(10));
            case 0x1002:
                return commande(req);
            case 0x1003:
                return appel(req);
            case 0x1F80: // database: set server attributes
                if ((r.getInt(20) & 0x80000000) == 0)
                    return null;
                return reponse(req, 0x2800, 0, gabaritBase()
                        .cp(0x3804, new Flux().int16(CCSID).octets(attributsBase())));
            default: // end of job or session, database requests that want no reply, and the library list (0x180C, server id E005)
                // Any other database request that asks for a reply gets an all-zero template, that
                // is success, though nothing runs.
                if ((serveur == 0xE004 || serveur == 0xE005) && demande != 0x1FFF && (r.getInt(20) & 0x80000000) != 0)
                    return reponse(req, 0x2800, 0, gabaritBase());
                return null;
        }
    }

    /** Template of a database reply: bitmap, compression, function id, error class and return code, all 0. */
    private static Flux gabaritBase()
    {
        return new Flux().int32(0).int32(0).int16(0).int16(0).int16(0).int16(0).int32(0);
    }

    private byte[] graine()
    {
        byte[] g = new byte[8];
        hasard.nextBytes(g);
        return g;
    }

    /** Checks the user id and the level 2 (SHA-1) password substitute of the code points from offset. */
    private int verifier(Session session, byte[] req, int offset) throws IOException
    {
        byte[] substitut = null;
        String id = null;
        ByteBuffer r = ByteBuffer.wrap(req);
        while (offset + 6 <= req.length)
        {
            int l = r.getInt(offset);
            int cp = r.getShort(offset + 4) & 0xFFFF;
            if (cp == 0x1105)
                substitut = Arrays.copyOfRange(req, offset + 6, offset + l);
            else if (cp == 0x1104)
                id = new String(req, offset + 6, l - 6, EBCDIC).trim();
            offset += l;
        }
        String[] utilisateur = id == null ? null : utilisateurs.get(id);
        if (utilisateur == null)
            return 0x00020001;
        try
        {
            byte[] u = String.format("%-10s", id).getBytes(StandardCharsets.UTF_16BE);
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(u);
            byte[] jeton = sha.digest(utilisateur[0].getBytes(StandardCharsets.UTF_16BE));
            sha.update(jeton);
            sha.update(session.graineServeur);
            sha.update(session.graineClient);
            sha.update(u);
            byte[] attendu = sha.digest(new byte[] {0, 0, 0, 0, 0, 0, 0, 1});
            return Arrays.equals(attendu, substitut) ? 0 : 0x0003000B;
        }
        catch (java.security.NoSuchAlgorithmException e)
        {
            throw new IOException(e);
        }
    }

    private byte[] commande(byte[] req)
    {
        ByteBuffer r = ByteBuffer.wrap(req);
        int l = r.getInt(21);
        String texte = (r.getShort(25) == 0x1104) ? new String(req, 31, l - 10, StandardCharsets.UTF_16BE)
                : new String(req, 27, l - 6, EBCDIC);
        String verbe = texte.trim().split("[\\s(]", 2)[0].toUpperCase();
        // Only these three patterns count as an empty name; a real IBM i checks each parameter
        // against the command's definition.
        if (texte.contains("(/") || texte.contains("/)") || texte.contains("()"))
            return reponse(req, 0x8002, 0, new Flux().int16(0x0400).int16(1)
                    .message("CPD0071", "Name missing in a parameter of command " + verbe + "."));
        if (COMMANDES.contains(verbe))
        {
            System.out.println("IBM i > " + texte);
            return reponse(req, 0x8002, 0, new Flux().int16(0).int16(0));
        }
        return reponse(req, 0x8002, 0, new Flux().int16(0x0400).int16(1)
                .message("CPD0030", "Command " + verbe + " in library *LIBL not found."));
    }

    private byte[] appel(byte[] req)
    {
        String programme = new String(req, 20, 10, EBCDIC).trim();
        String bibliotheque = new String(req, 30, 10, EBCDIC).trim();
        String chemin = bibliotheque + "/" + programme;
        ByteBuffer r = ByteBuffer.wrap(req);
        int nombre = r.getShort(41);
        byte[][] donnees = new byte[nombre][];
        int[] usages = new int[nombre];
        int offset = 43;
        for (int i = 0; i < nombre; i++)
        {
            int l = r.getInt(offset);
            donnees[i] = Arrays.copyOf(Arrays.copyOfRange(req, offset + 12, offset + l), r.getInt(offset + 6));
            usages[i] = r.getShort(offset + 10) % 10;
            offset += l;
        }
        String echec;
        if (chemin.equals("QSYS/QSYRUSRI"))
            echec = utilisateur(donnees);
        else if (chemin.equals("QSYS/QWCRDTAA"))
            echec = zoneDeDonnees(donnees);
        else if (programmes.contains(chemin))
            echec = null;
        else
            echec = "CPF9811 Program " + programme + " in library " + bibliotheque + " not found.";
        if (echec != null)
            return reponse(req, 0x8003, 0, new Flux().int16(0x0500).int16(1).message(echec.substring(0, 7), echec.substring(8)));
        Flux f = new Flux().int16(0).int16(0);
        for (int i = 0; i < nombre; i++)
        {
            if (usages[i] == 2 || usages[i] == 3)
                f.int32(12 + donnees[i].length).int16(0x1103).int32(donnees[i].length).int16(12).octets(donnees[i]);
        }
        return reponse(req, 0x8003, 0, f);
    }

    /** QSYRUSRI, format USRI0300: the user's status; CPF2204 for an unknown user. */
    private String utilisateur(byte[][] p)
    {
        String id = new String(p[3], EBCDIC).trim();
        String[] u = utilisateurs.get(id.toUpperCase());
        if (u == null)
            return "CPF2204 User profile " + id + " not found.";
        // Only the lengths, user id, status and two offsets are set; the other USRI0300 fields
        // stay as received, where a real system fills them all.
        ByteBuffer b = ByteBuffer.wrap(p[0]);
        b.putInt(0, p[0].length).putInt(4, p[0].length);
        b.put(8, String.format("%-10s", id.toUpperCase()).getBytes(EBCDIC));
        b.put(36, String.format("%-10s", u.length > 1 ? u[1] : "*ENABLED").getBytes(EBCDIC));
        // home directory and locale path point past the fixed part, at a zero CCSID and length
        b.putInt(600, 800).putInt(624, 800);
        return null;
    }

    /** QWCRDTAA: a character data area's value from the start position; CPF1015 when unknown. */
    private String zoneDeDonnees(byte[][] p)
    {
        String nom = new String(p[2], 0, 10, EBCDIC).trim();
        String bib = new String(p[2], 10, 10, EBCDIC).trim();
        String valeur = zonesDeDonnees.get((bib + "/" + nom).toUpperCase());
        if (valeur == null)
            return "CPF1015 Data area " + nom + " in " + bib + " not found.";
        ByteBuffer r = ByteBuffer.wrap(p[3]);
        int debut = r.getInt(0);
        int longueur = ByteBuffer.wrap(p[4]).getInt(0);
        byte[] tout = valeur.getBytes(EBCDIC);
        byte[] partie = debut == -1 ? tout : Arrays.copyOfRange(tout, debut - 1, Math.min(tout.length, debut - 1 + longueur));
        int copie = Math.min(partie.length, p[0].length - 36);
        ByteBuffer b = ByteBuffer.wrap(p[0]);
        b.putInt(0, 36 + partie.length).putInt(4, 36 + copie);
        // The type is always *CHAR with no decimal positions, even for values a real system would
        // keep in *DEC or *LGL areas.
        b.put(8, "*CHAR     ".getBytes(EBCDIC)).put(18, String.format("%-10s", bib.toUpperCase()).getBytes(EBCDIC));
        b.putInt(28, tout.length).putInt(32, 0);
        b.put(36, partie, 0, copie);
        return null;
    }

    /** Server attributes of the database server (code point 0x3804). */
    private static byte[] attributsBase()
    {
        // Fixed attributes whatever the client asked for; a real database server reports its own
        // release and job.
        ByteBuffer b = ByteBuffer.allocate(116);
        b.putShort(19, (short) CCSID);
        b.put(46, "2924".getBytes(EBCDIC)).put(50, "V7R5M00016".getBytes(EBCDIC));
        b.put(60, String.format("%-18s", "").getBytes(EBCDIC)).put(78, String.format("%-10s", "").getBytes(EBCDIC));
        b.put(88, "QZDASOINITQUSER     123456".getBytes(EBCDIC));
        return b.array();
    }

    /** A reply: the 20-byte header (the request's correlation), then the template and code points. */
    private static byte[] reponse(byte[] req, int idReponse, int attributs, Flux corps)
    {
        byte[] c = corps.toByteArray();
        ByteBuffer b = ByteBuffer.allocate(20 + c.length);
        b.putInt(20 + c.length).put((byte) 0).put((byte) attributs).put(req, 6, 2).putInt(0).put(req, 12, 4);
        b.putShort((short) Math.min(c.length, 20)).putShort((short) idReponse).put(c);
        return b.array();
    }

    /** Big-endian writer of template fields, code points and command messages. */
    private static final class Flux extends ByteArrayOutputStream
    {
        Flux int16(int v)
        {
            write(v >>> 8);
            write(v);
            return this;
        }

        Flux int32(int v)
        {
            return int16(v >>> 16).int16(v);
        }

        Flux octets(byte[] o)
        {
            writeBytes(o);
            return this;
        }

        Flux cp(int cp, Flux donnees)
        {
            return int32(6 + donnees.size()).int16(cp).octets(donnees.toByteArray());
        }

        /** A message entry (code point 0x1102): escape message of severity 30 from QSYS/QCPFMSG. */
        Flux message(String id, String texte)
        {
            byte[] t = texte.getBytes(EBCDIC);
            return int32(41 + t.length).int16(0x1102).octets(id.getBytes(EBCDIC)).octets("15".getBytes(EBCDIC)).int16(30)
                    .octets("QCPFMSG   QSYS      ".getBytes(EBCDIC)).int16(0).int16(t.length).octets(t);
        }
    }
}
