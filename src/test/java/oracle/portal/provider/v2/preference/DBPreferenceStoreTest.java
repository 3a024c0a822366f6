/*
 * Tests DBPreferenceStore and FCFDBPreferenceStore against tables that PrefTestSupport resets
 * before each test. Preferences are written through PrefTestSupport.write, and the stored columns
 * are checked with direct SQL on mConn. Listings are compared as "type:path" strings through
 * listed. tearDown empties the table and undoes the JNDI factory property and BINDINGS that the
 * validate test sets, so tests do not depend on their order. failingOnce wraps a real data source
 * in proxies that inject a single statement failure, which lets the failover retry be counted.
 */
package oracle.portal.provider.v2.preference;

import static oracle.portal.provider.v2.preference.PrefTestSupport.DEFAULT;
import static oracle.portal.provider.v2.preference.PrefTestSupport.USER;
import static oracle.portal.provider.v2.preference.PrefTestSupport.listed;
import static oracle.portal.provider.v2.preference.PrefTestSupport.title;
import static oracle.portal.provider.v2.preference.PrefTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;

import javax.sql.DataSource;

import oracle.portal.provider.v2.utils.ValidationError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DBPreferenceStoreTest
{
  private Connection mConn;
  private DBPreferenceStore mStore;

  @Before
  public void setUp() throws Exception
  {
    // The returned connection stays open for the raw SQL checks and is closed in tearDown.
    mConn = PrefTestSupport.resetTables();
    mStore = new DBPreferenceStore();
    mStore.setDataSource(PrefTestSupport.dataSource());
  }

  @After
  public void tearDown() throws Exception
  {
    mConn.createStatement().execute("DELETE FROM jpdk_preference_store2");
    mConn.close();
    // testValidateLooksUpDataSource makes PrefTestSupport the initial context factory and binds a
    // DataSource. Clearing both here keeps that binding from reaching other tests.
    System.clearProperty("java.naming.factory.initial");
    PrefTestSupport.BINDINGS.clear();
  }

  @Test
  public void testRowsSearchAndOverwrite() throws Exception
  {
    // '_' and '%' are SQL LIKE wildcards. These four rows put each wildcard next to a look-alike
    // ("axb", "50x") that a wildcard would also match.
    write(mStore, "59044/a_b", "x y", USER, "1");
    write(mStore, "59044/axb", "x", USER, "2");
    // An empty name with the default type stores a default for the context itself. It lists as
    // "default:59044/50%/".
    write(mStore, "59044/50%", "", DEFAULT, "3");
    write(mStore, "59044/50x", "", DEFAULT, "4");

    PreparedStatement lStmt = mConn.prepareStatement(
      "SELECT search_path, reference_path, data_class FROM jpdk_preference_store2 WHERE path_type = ? ORDER BY 1");
    lStmt.setString(1, USER);
    ResultSet lRs = lStmt.executeQuery();
    lRs.next();
    // search_path is context, then name, with the space stored as '+'. reference_path holds the
    // same three segments in reverse: "x+y/a_b/59044".
    assertEquals("59044/a_b/x+y", lRs.getString(1));
    assertEquals("x+y/a_b/59044", lRs.getString(2));
    // data_class records the class of the object that write stored, so a reader can rebuild it.
    assertEquals(NameValuePreferenceDataObject.class.getName(), lRs.getString(3));

    // '_' and '%' in a context match themselves only.
    assertEquals(Arrays.asList("user:59044/a_b/x y"), listed(mStore.list("59044/a_b")));
    // If '%' were a wildcard, "59044/50%" would also list "59044/50x". Only the exact context
    // matches.
    assertEquals(Arrays.asList("default:59044/50%/"), listed(mStore.list("59044/50%")));
    // An empty context with a type filter lists every default in the table, in sorted order.
    assertEquals(Arrays.asList("default:59044/50%/", "default:59044/50x/"),
      listed(mStore.list("", Collections.singletonList(DEFAULT))));
    // The value "1" passed to write reads back as "12". Every test in these files sees the same
    // "2" appended by the helpers.
    assertEquals("12", title(mStore, "59044/a_b/x y", USER));

    try
    {
      // Writing the same context, name and type again is refused, not overwritten. The message
      // names the full path.
      write(mStore, "59044/axb", "x", USER, "again");
      fail("overwrite refused");
    }
    catch (EntryAlreadyExistsException e)
    {
      assertEquals("Preference 59044/axb/x already exists", e.getMessage());
    }
    try
    {
      // A read of a preference that is not stored fails with EntryNotFoundException rather than
      // returning null.
      mStore.getInputStream(new Preference("59044/none", "x", USER, (String)null));
      fail("missing preference");
    }
    catch (EntryNotFoundException e)
    {
    }

    // With null types, everything in context "59044/50%" is removed. "59044/50x" survives, so the
    // delete treats '%' literally as well.
    mStore.destroy("59044/50%", null);
    mStore.destroy(new Preference("59044/axb/x", USER, (String)null));
    // The listing shows exactly the two rows left after the two destroys.
    assertEquals(Arrays.asList("default:59044/50x/", "user:59044/a_b/x y"), listed(mStore.list("59044")));
  }

  @Test
  public void testValidateLooksUpDataSource() throws Exception
  {
    // The store has only a JNDI path for its connection, so validate must look the DataSource up.
    DBPreferenceStore lStore = new DBPreferenceStore();
    lStore.setName("db");
    lStore.setConnection("jdbc/prefs");
    ValidationError lErrs = new ValidationError();
    // No initial context factory is set yet, so the lookup fails. The error's context joins the
    // caller's context "P" with the store's kind and name.
    lStore.validate("P", lErrs);
    ValidationError.Error lErr = (ValidationError.Error)lErrs.iterator().next();
    assertEquals("P/DBPreferenceStore(db)", lErr.getContext());
    assertEquals("Error obtaining DataSource with path \"jdbc/prefs\"", lErr.getError());

    // PrefTestSupport now acts as the initial context factory and serves BINDINGS. Binding
    // "jdbc/prefs" lets validate succeed and keep the DataSource it found.
    System.setProperty("java.naming.factory.initial", PrefTestSupport.class.getName());
    DataSource lDs = PrefTestSupport.dataSource();
    PrefTestSupport.BINDINGS.put("jdbc/prefs", lDs);
    lErrs = new ValidationError();
    lStore.validate("P", lErrs);
    assertTrue(lErrs.isEmpty());
    assertSame(lDs, lStore.mDataSource);
  }

  /** A data source whose first prepareStatement fails with the failover error. */
  private static DataSource failingOnce(final DataSource pDs, final int[] pCalls)
  {
    // Any call on the outer proxy returns a new Connection proxy over a real connection. pCalls[0]
    // counts prepareStatement calls across all of those connections, so only the very first
    // prepareStatement fails.
    return (DataSource)Proxy.newProxyInstance(DataSource.class.getClassLoader(), new Class[] { DataSource.class },
      (p, m, a) ->
      {
        final Connection lConn = pDs.getConnection();
        return Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] { Connection.class },
          (cp, cm, ca) ->
          {
            // The counter is only incremented when the method is prepareStatement, because the
            // name test runs first. Other Connection calls are therefore not counted.
            if (cm.getName().equals("prepareStatement") && pCalls[0]++ == 0)
              throw new SQLException("ORA-17008: Closed Connection");
            try
            {
              return cm.invoke(lConn, ca);
            }
            catch (InvocationTargetException e)
            {
              // Unwrapping the InvocationTargetException makes the store see the real SQLException
              // thrown by the connection, as it would without a proxy.
              throw e.getCause();
            }
          });
      });
  }

  @Test
  public void testFailoverRetry() throws Exception
  {
    // Writes through the ordinary store, so the row exists before the failing data source is used.
    write(mStore, "1", "x", USER, "t");
    Preference lPref = new Preference("1/x", USER, (String)null);
    int[] lCalls = { 0 };

    FCFDBPreferenceStore lStore = new FCFDBPreferenceStore();
    lStore.setDataSource(failingOnce(PrefTestSupport.dataSource(), lCalls));
    assertTrue(lStore.exists(lPref));
    // The first prepareStatement fails, and the store retries once and succeeds. That makes two
    // calls in all.
    assertEquals(2, lCalls[0]);

    // Without write retries a failed destroy is reported, and the row stays.
    DBPreferenceStore lDb = new DBPreferenceStore(true);
    // A fresh counter makes the injected failure land on the destroy itself.
    lDb.setDataSource(failingOnce(PrefTestSupport.dataSource(), lCalls = new int[] { 0 }));
    lStore = new FCFDBPreferenceStore(lDb, false);
    try
    {
      lStore.destroy(lPref);
      fail("no retry");
    }
    catch (PreferenceStoreException e)
    {
      assertEquals("ORA-17008: Closed Connection", e.getCause().getMessage());
    }
    // One call means the failed destroy was not retried.
    assertEquals(1, lCalls[0]);
    // The row is still present. This exists call passes because the counter is already past its
    // single failure.
    assertTrue(lStore.exists(lPref));
  }
}
