/*
 * Runs LDAPAccess against an in-memory UnboundID directory that stubs.Annuaire starts once before
 * the tests and that is shut down after them. The tests check the result codes of authentication
 * for a valid account, an unknown account and a missing or wrong password, and show that filter
 * characters in a user name match no entry. They also check that the constructor binds with the
 * service password read from the ldap.password system property, and that group membership is
 * tested on trimmed group names.
 */
package com.zentanix;

import static org.junit.jupiter.api.Assertions.*;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.zentanix.ldap.LDAPAccess;

import javax.naming.NamingException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Authentification et groupes sur l'annuaire de remplacement. */
class LdapTest
{
    private static InMemoryDirectoryServer annuaire;

    @BeforeAll
    static void demarrer() throws Exception
    {
        annuaire = stubs.Annuaire.demarrer();
    }

    @AfterAll
    static void arreter()
    {
        // shutDown(true) also closes the client connections still open, so LDAPAccess instances
        // left by the tests do not keep the server alive.
        annuaire.shutDown(true);
    }

    @Test
    void authentification() throws Exception
    {
        LDAPAccess ldap = new LDAPAccess();
        // AUT000 is returned for a matching password, AUT001 when the user is not found, and
        // AUT002 for an empty, null or wrong password.
        assertEquals("AUT000", ldap.authentification("jdupont", "secret-jean"));
        assertEquals("AUT001", ldap.authentification("inconnu", "secret-jean"));
        assertEquals("AUT002", ldap.authentification("jdupont", ""));
        assertEquals("AUT002", ldap.authentification("mcurie", null));
        assertEquals("AUT002", ldap.authentification("jdupont", "secret-marie"));
        // Les caracteres de filtre ne trouvent personne.
        assertEquals("AUT001", ldap.authentification("*", "secret-jean"));
        assertEquals("AUT001", ldap.authentification("jdupont)(sAMAccountName=*", "secret-jean"));
    }

    @Test
    void compteDeServiceDuReglage()
    {
        // Le mot de passe du compte de service est celui du reglage ldap.password.
        String motDePasse = System.getProperty("ldap.password");
        // The constructor already binds with the service account, so a wrong ldap.password makes
        // new LDAPAccess throw NamingException. The property is restored in finally because other
        // tests read it.
        System.setProperty("ldap.password", "faux");
        try
        {
            assertThrows(NamingException.class, LDAPAccess::new);
        }
        finally
        {
            System.setProperty("ldap.password", motDePasse);
        }
    }

    @Test
    void appartenanceAuxGroupes() throws Exception
    {
        LDAPAccess ldap = new LDAPAccess();
        assertTrue(ldap.isMemberOf("jdupont", "GRP_ADMIN"));
        // The group name is trimmed before the comparison. An unknown user or a wildcard user name
        // belongs to no group.
        assertTrue(ldap.isMemberOf("jdupont", " GRP_PARC "));
        assertFalse(ldap.isMemberOf("jdupont", "GRP_LECTURE"));
        assertFalse(ldap.isMemberOf("inconnu", "GRP_PARC"));
        assertFalse(ldap.isMemberOf("*", "GRP_PARC"));
    }
}
