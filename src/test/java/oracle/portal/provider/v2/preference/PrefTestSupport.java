/*
 * Supports the preference-store tests against a PostgreSQL database whose URL, user and password
 * come from the pg.url, pg.user and pg.password system properties, with local defaults.
 * resetTables runs the schema script, clones the structure of jpdk_preference_store2 into each
 * named table, empties those tables and hands back the open connection. dataSource and dbArgs pass
 * the same settings to stores that take a DataSource or name/value arguments. write and title form
 * a round trip through a PreferenceStore. getInitialContext serves JNDI lookups from the static
 * BINDINGS map, so a test fills that map before a store looks anything up.
 */
package oracle.portal.provider.v2.preference;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

import org.postgresql.ds.PGSimpleDataSource;

/**
 * Shared by the preference tests: the PostgreSQL settings, the table, a
 * JNDI context over a map, and writing/reading name/value preferences.
 */
public class PrefTestSupport implements InitialContextFactory
{
  /**
   * listed keeps only the text after the last dot of a type, so these two types appear there as
   * "user:" and "default:".
   */
  static final String USER = "oracle.portal.provider.v2.user";
  static final String DEFAULT = "oracle.portal.provider.v2.default";
  static final String URL = System.getProperty("pg.url", "jdbc:postgresql://localhost:5432/prefstore");
  static final String DB_USER = System.getProperty("pg.user", "prefstore");
  static final String DB_PASSWORD = System.getProperty("pg.password", "prefstore");
  /**
   * Static, so it is shared by every test in the JVM; lookups compare String.valueOf of the
   * argument, so keys must be strings.
   */
  static final Map BINDINGS = new HashMap();

  /** Connects, creates the table from the shipped schema if absent, and empties the given tables. */
  static Connection resetTables(String... pTables) throws Exception
  {
    Connection lConn = DriverManager.getConnection(URL, DB_USER, DB_PASSWORD);
    Statement lStmt = lConn.createStatement();
    // The path is relative, so the tests must run with the project root as the working directory.
    lStmt.execute(new String(Files.readAllBytes(Paths.get("src/main/sql/jpdk_preference_store2.sql")), "UTF-8"));
    for (String lTable : pTables)
    {
      // LIKE ... INCLUDING ALL copies columns, defaults, constraints and indexes, so the script
      // above must already have created jpdk_preference_store2; naming that table itself makes
      // this a no-op, and it is still emptied.
      lStmt.execute("CREATE TABLE IF NOT EXISTS " + lTable + " (LIKE jpdk_preference_store2 INCLUDING ALL)");
      lStmt.execute("DELETE FROM " + lTable);
    }
    lStmt.close();
    // The statement is closed here, but the caller owns the connection and must close it.
    return lConn;
  }

  static PGSimpleDataSource dataSource()
  {
    PGSimpleDataSource lDs = new PGSimpleDataSource();
    lDs.setURL(URL);
    lDs.setUser(DB_USER);
    lDs.setPassword(DB_PASSWORD);
    return lDs;
  }

  /**
   * Alternating keys and values prefixed by the store name, eight entries in all; for "Db" the
   * keys are DbDriver, DbURL, DbUser and DbPassword.
   */
  static String[] dbArgs(String pStore)
  {
    return new String[] { pStore + "Driver", "org.postgresql.Driver", pStore + "URL", URL,
      pStore + "User", DB_USER, pStore + "Password", DB_PASSWORD };
  }

  static void write(PreferenceStore pStore, String pContext, String pName, String pType, String pTitle)
    throws Exception
  {
    NameValuePreferenceDataObject lData = new NameValuePreferenceDataObject();
    lData.putString("title", pTitle);
    lData.putIntegerArray("sizes", new Integer[] { 1, 2 });
    OutputStream lOut = pStore.getOutputStream(new Preference(pContext, pName, pType, lData), false);
    lData.write(lOut);
    lOut.close();
  }

  /** Reads back the title that {@link #write} stored, or null if the preference is missing. */
  static String title(PreferenceStore pStore, String pRefPath, String pType) throws Exception
  {
    // The cast picks the constructor overload whose third parameter is a String.
    Preference lPref = new Preference(pRefPath, pType, (String)null);
    if (!pStore.exists(lPref))
      return null;
    NameValuePreferenceDataObject lData = new NameValuePreferenceDataObject();
    InputStream lIn = pStore.getInputStream(lPref);
    lData.read(lIn);
    lIn.close();
    // Appends the length of the sizes array to the title, so a title "News" written by write reads
    // back as "News2", which also shows that the array survived.
    return lData.getString("title") + lData.getIntegerArray("sizes").length;
  }

  /** The listed preferences as sorted "type-initial:reference path" strings. */
  static List listed(Iterator pItr)
  {
    List lResult = new ArrayList();
    while (pItr.hasNext())
    {
      Preference lPref = (Preference)pItr.next();
      // For example, type oracle.portal.provider.v2.user with path a/b gives "user:a/b"; a type
      // without a dot is kept whole, since lastIndexOf returns -1.
      lResult.add(lPref.getType().substring(lPref.getType().lastIndexOf('.') + 1) + ":" + lPref.getReferencePath());
    }
    // Sorting makes the result independent of the order in which the store iterates.
    java.util.Collections.sort(lResult);
    return lResult;
  }

  /** JNDI over {@link #BINDINGS}, for java.naming.factory.initial. */
  public Context getInitialContext(Hashtable pEnv)
  {
    // pEnv is ignored; the proxy answers only lookups of bound names and close, and every other
    // call, including a lookup of an unbound name, throws NameNotFoundException.
    return (Context)Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
      (p, m, a) ->
      {
        if (m.getName().equals("lookup") && BINDINGS.containsKey(String.valueOf(a[0])))
          return BINDINGS.get(String.valueOf(a[0]));
        if (m.getName().equals("close"))
          return null;
        throw new NameNotFoundException(m.getName());
      });
  }
}
