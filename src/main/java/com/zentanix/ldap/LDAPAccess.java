package com.zentanix.ldap;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;

public class LDAPAccess {

	DirContext ldapContext;
	
	private static final String baseName	= ",OU=AS400websphere,OU=Comptes_Services,OU=Utilisateurs,OU=SITE,DC=corp,DC=example";
	private static final String serverIP = System.getProperty("ldap.host", "10.1.0.171");
	private static final String serverPort = System.getProperty("ldap.port", "389");
	private static final String securityAuthentication = "simple";
	private static final String searchBase = "DC=corp,DC=example";
	
	public Control[] connCtls = null;
	
	
	
	// Constructeur
	public LDAPAccess() throws NamingException {

	    Hashtable ldapEnv = new Hashtable(11);
	    ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
	    ldapEnv.put(Context.PROVIDER_URL, "ldap://" + LDAPAccess.serverIP + ":" + LDAPAccess.serverPort);
	    ldapEnv.put(Context.SECURITY_AUTHENTICATION, LDAPAccess.securityAuthentication);
	    ldapEnv.put(Context.SECURITY_PRINCIPAL, "cn=CS_WPSAdmin,OU=AS400websphere,OU=Comptes_Services,OU=Utilisateurs,OU=SITE,DC=corp,DC=example");
	    // The service account's password comes from the setting ldap.password.
	    ldapEnv.put(Context.SECURITY_CREDENTIALS, System.getProperty("ldap.password"));		
		
	    ldapContext = new InitialDirContext(ldapEnv);
		
	} 
	
	protected void finalize() throws NamingException {
		ldapContext.close();				
	}
	
	public String authentification (String pLogin, String pPassword) throws NamingException
	{
		boolean passwordOK = false;
		boolean loginOK = false;
		
		String CN = getCN(pLogin);
		
		if ( CN != null )
		{
			loginOK = true;
			passwordOK = validePassword( CN, pPassword );
		}
		
		if ( !loginOK )
			return "AUT001";
		if ( !passwordOK )
			return "AUT002";
		
		return "AUT000";
	}
	
	// Retourne true ou false selon que l'utilisateur possede le group passe en param
	public boolean isMemberOf(String login, String group) throws NamingException
	{
        // Specify the search filter to match
        String searchFilter = "(&(objectClass=User) (sAMAccountName=" + escapeFilter(login) + "))";

        // Initialize search control
        SearchControls searchCtls = new SearchControls();

        // Specify the search scope
        searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        
        // Specify the attributes to return
        String returnedAtts[]={"memberOf"};
        searchCtls.setReturningAttributes(returnedAtts);

        // Search for objects that have those matching attributes
        NamingEnumeration answer = ldapContext.search(searchBase, searchFilter, searchCtls);
	
        // On suppose qu'il ne peut y avoir qu'une reponse unique ?
        while (answer.hasMoreElements()) 
        {
        	SearchResult sr = (SearchResult)answer.next();
        	
            // Browse the groups 
            Attributes attrs = sr.getAttributes();
            if (attrs != null) 
                try 
                {
	                for (NamingEnumeration ae = attrs.getAll(); ae.hasMore();) 
	                {
	                    Attribute attr = (Attribute) ae.next();
	                    for (NamingEnumeration e = attr.getAll(); e.hasMore();)
	                    {
		                    String lstGroup = (String)e.next();
		                    String grp = rchCN( lstGroup );
		                    
		                    if ( grp.trim().equals( group.trim() ) )
		                    	return true;
	                    }
	                }
               } catch (NamingException e) 
               {
            	   return false;
               }
        }
        return false;
	}
	
	// Recherche le CN
	private String rchCN( String lstGroup )
	{
		String ret = "";
		
		int j=lstGroup.indexOf(",",0);
		if(j >= 0)
		{
			ret = ret + lstGroup.substring( 3, j );
		}
		
		return ret;
	}
	
	// Retourne le CN a partir du nom de l'utilisateur
	private String getCN( String login ) throws NamingException
	{
        // Specify the search filter to match
        String searchFilter = "(&(objectClass=User) (sAMAccountName=" + escapeFilter(login) + "))";

        // Initialize search control
        SearchControls searchCtls = new SearchControls();

        // Specify the search scope
        searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

        // Specify the attributes to return
        String returnedAtts[]={"user"};
        searchCtls.setReturningAttributes(returnedAtts);

        // Search for objects that have those matching attributes
        NamingEnumeration answer = ldapContext.search(searchBase, searchFilter,
                             searchCtls);

        // On suppose qu'il ne peut y avoir qu'une reponse unique ?
        if (answer.hasMoreElements())
        {
        	SearchResult sr = (SearchResult)answer.next();

        	return sr.getName();
        }
		
        return null;
	}
	
	// Echappe les caracteres speciaux d'une valeur inseree dans un filtre LDAP
	private static String escapeFilter( String value )
	{
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\u0000': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	private boolean validePassword( String cn, String password ) throws NamingException
	{
		    // Un mot de passe vide provoquerait une connexion anonyme acceptee par le serveur
		    if (password == null || password.length() == 0)
		    	return false;
		    Hashtable ldapEnv = new Hashtable(11);
		    ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		    ldapEnv.put(Context.PROVIDER_URL, "ldap://" + LDAPAccess.serverIP + ":" + LDAPAccess.serverPort);
		    ldapEnv.put(Context.SECURITY_AUTHENTICATION, LDAPAccess.securityAuthentication);
		    ldapEnv.put(Context.SECURITY_PRINCIPAL, cn + ",DC=corp,DC=example");
		    ldapEnv.put(Context.SECURITY_CREDENTIALS, password );
		    DirContext ctxtDir;

		    // A wrong password is refused by the bind: the password is not valid.
		    try {
		    	ctxtDir = new InitialDirContext(ldapEnv);
		    } catch (AuthenticationException e) {
		    	return false;
		    }
		    ctxtDir.close();
		    
		    return true;
	}
}
