package stubs;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

import java.net.InetAddress;

/**
 * Starts the stand-in of the LDAP server (UnboundID's in-memory directory) on the address and port
 * of the settings ldap.host and ldap.port, loaded from annuaire.ldif. Schema checking is off: the
 * entries carry Active Directory attributes.
 */
public final class Annuaire
{
    private Annuaire()
    {
    }

    public static InMemoryDirectoryServer demarrer() throws Exception
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("DC=corp,DC=example");
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
                InetAddress.getByName(System.getProperty("ldap.host")), Integer.getInteger("ldap.port"), null));
        InMemoryDirectoryServer serveur = new InMemoryDirectoryServer(config);
        serveur.importFromLDIF(true, new LDIFReader(Annuaire.class.getResourceAsStream("/annuaire.ldif")));
        serveur.startListening();
        return serveur;
    }
}
