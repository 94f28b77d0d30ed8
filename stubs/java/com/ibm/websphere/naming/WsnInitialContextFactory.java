package com.ibm.websphere.naming;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;

/**
 * Stand-in for WebSphere's naming service (a host these machines lack): its context answers
 * lookup(name) with a DataSource on the JDBC URL that the JNDI environment (jndi.properties) gives
 * under that name. A database that the first connection creates is loaded with the main code's
 * schema script, schema.sql.
 */
public class WsnInitialContextFactory implements InitialContextFactory
{
    @Override
    public Context getInitialContext(Hashtable<?, ?> environment)
    {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class},
                (proxy, method, args) -> {
                    switch (method.getName())
                    {
                        case "lookup":
                            String url = (String) environment.get(String.valueOf(args[0]));
                            if (url == null)
                                throw new NameNotFoundException(String.valueOf(args[0]));
                            return dataSource(url);
                        case "close":
                            return null;
                        default:
                            // Every other Context method throws here, unlike WebSphere's context,
                            // which also binds, lists and renames.
                            throw new OperationNotSupportedException(method.getName());
                    }
                });
    }

    private static DataSource dataSource(String url)
    {
        return (DataSource) Proxy.newProxyInstance(DataSource.class.getClassLoader(), new Class<?>[] {DataSource.class},
                (proxy, method, args) -> {
                    // Only getConnection() without arguments works; a real DataSource also serves
                    // getConnection(user, password).
                    if (!method.getName().equals("getConnection") || args != null)
                        throw new SQLException("non gere par la base de remplacement : " + method.getName());
                    Connection connection = DriverManager.getConnection(url);
                    // Derby warns on connect when the database already existed; no warning: just created.
                    if (connection.getWarnings() == null)
                        creerSchema(connection);
                    return connection;
                });
    }

    private static void creerSchema(Connection connection) throws Exception
    {
        String script;
        try (InputStream in = WsnInitialContextFactory.class.getResourceAsStream("/schema.sql"))
        {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (Statement stmt = connection.createStatement())
        {
            for (String ordre : script.replaceAll("(?m)^--.*$", "").split(";"))
            {
                if (!ordre.isBlank())
                    stmt.execute(ordre);
            }
        }
    }
}
