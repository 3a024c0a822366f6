/*
 * Tests MigrationTool's command line end to end. One group copies preferences between file and
 * database stores in each direction (filetodb, dbtofile, filetofile, dbtodb). Another renames
 * entries in place in a single store (file or db mode with -remap or -upfixwpi), and a third
 * checks that bad argument sets are refused with UsageException. Arguments prefixed -pref1
 * describe the source store and -pref2 the target. dbArgs supplies the database options for either
 * prefix, and run spreads them into main. Results are checked through separate FilePreferenceStore
 * and DBPreferenceStore instances, and setUp and tearDown create, empty and drop the tables.
 */
package oracle.portal.provider.v2.preference;

import static oracle.portal.provider.v2.preference.PrefTestSupport.DEFAULT;
import static oracle.portal.provider.v2.preference.PrefTestSupport.USER;
import static oracle.portal.provider.v2.preference.PrefTestSupport.dbArgs;
import static oracle.portal.provider.v2.preference.PrefTestSupport.listed;
import static oracle.portal.provider.v2.preference.PrefTestSupport.title;
import static oracle.portal.provider.v2.preference.PrefTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MigrationToolTest
{
  /**
   * A second table that resetTables creates and tearDown drops. dbtodb copies into it.
   */
  private static final String COPY_TABLE = "jpdk_pref_copy";

  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  private Connection mConn;
  private DBPreferenceStore mDb;

  @Before
  public void setUp() throws Exception
  {
    mConn = PrefTestSupport.resetTables(COPY_TABLE);
    // Empties the main table so each test starts with no preferences.
    mConn.createStatement().execute("DELETE FROM jpdk_preference_store2");
    mDb = new DBPreferenceStore();
    mDb.setDataSource(PrefTestSupport.dataSource());
  }

  @After
  public void tearDown() throws Exception
  {
    mConn.createStatement().execute("DELETE FROM jpdk_preference_store2");
    mConn.createStatement().execute("DROP TABLE " + COPY_TABLE);
    mConn.close();
  }

  /**
   * The hashing flag must match the one used to write the files, since hashed files sit one
   * directory deeper.
   */
  private FilePreferenceStore fileStore(File pRoot, boolean pHashing)
  {
    FilePreferenceStore lStore = new FilePreferenceStore();
    lStore.setRootDirectory(pRoot.getPath());
    lStore.setUseHashing(pHashing);
    return lStore;
  }

  /** Runs the tool's main with the parts, String[] parts spread out. */
  private static void run(Object... pParts) throws Exception
  {
    // Arrays from dbArgs are spread into single arguments, so they can sit beside literal options
    // in one call.
    List lArgs = new ArrayList();
    for (Object lPart : pParts)
    {
      if (lPart instanceof String[])
        lArgs.addAll(Arrays.asList((String[])lPart));
      else
        lArgs.add(lPart);
    }
    MigrationTool.main((String[])lArgs.toArray(new String[0]));
  }

  @Test
  public void testFileToDbAndBack() throws Exception
  {
    File lSrc = mTmp.newFolder("src");
    FilePreferenceStore lFiles = fileStore(lSrc, true);
    write(lFiles, "59044/1/w_1", "", DEFAULT, "d");
    write(lFiles, "59044/1/w_1/scott", "a b", USER, "u");
    write(lFiles, "59044/1", "x", "oracle.portal.page.Page", "p");

    // Source is the hashed file store, and target is the database described by dbArgs("-pref2").
    run(dbArgs("-pref2"), "-mode", "filetodb", "-pref1UseHashing", "true", "-pref1RootDirectory", lSrc.getPath());
    assertEquals(Arrays.asList("Page:59044/1/x", "default:59044/1/w_1/", "user:59044/1/w_1/scott/a b"),
      listed(mDb.list("")));
    assertEquals("u2", title(mDb, "59044/1/w_1/scott/a b", USER));

    File lOut = mTmp.newFolder("out");
    // The target is a file store without hashing. The name "a b" lands in the flat file
    // "a%2Bb.dat", with the user name encoded twice.
    run(dbArgs("-pref1"), "-mode", "dbtofile", "-pref2RootDirectory", lOut.getPath());
    assertTrue(new File(lOut, "59044/1/w_1/_default.dat").isFile());
    assertTrue(new File(lOut, "59044/1/w_1/scott/a%2Bb.dat").isFile());
    assertEquals("p2", title(fileStore(lOut, false), "59044/1/x", "oracle.portal.page.Page"));
  }

  @Test
  public void testFileToFileWithRemapAndDbToDb() throws Exception
  {
    File lSrc = mTmp.newFolder("src");
    File lOut = mTmp.newFolder("out");
    FilePreferenceStore lFiles = fileStore(lSrc, false);
    write(lFiles, "59044/1/w_1", "en_US", DEFAULT, "us");
    write(lFiles, "59044/1/w_1", "en_GB", DEFAULT, "gb");

    // The copy takes the remapped name; with GB first, en_GB wins "en" and en_US keeps its name.
    run("-mode", "filetofile", "-remap", "language", "-countries", "GB,US", "-pref1RootDirectory", lSrc.getPath(),
      "-pref2RootDirectory", lOut.getPath());
    FilePreferenceStore lCopy = fileStore(lOut, false);
    // With GB listed first, en_GB takes the name "en". en_US keeps its own name because "en" is
    // already taken.
    assertEquals(Arrays.asList("default:59044/1/w_1/en", "default:59044/1/w_1/en_US"), listed(lCopy.list("")));
    assertEquals("gb2", title(lCopy, "59044/1/w_1/en", DEFAULT));
    // The source still has both entries, so the file-to-file copy leaves it unchanged.
    assertEquals(2, listed(lFiles.list("")).size());

    write(mDb, "7/1/q_1", "n", USER, "db");
    run(dbArgs("-pref1"), dbArgs("-pref2"), "-pref2Table", COPY_TABLE, "-mode", "dbtodb");
    // Switching mDb to the copy table checks the row that dbtodb wrote there.
    mDb.setTable(COPY_TABLE);
    assertEquals("db2", title(mDb, "7/1/q_1/n", USER));
  }

  @Test
  public void testUpgradeRemapLocaleCountries() throws Exception
  {
    write(mDb, "59044/1/w_1", "es_AR", DEFAULT, "ar");
    write(mDb, "59044/1/w_1", "es_BO", DEFAULT, "bo");
    write(mDb, "59044/1/w_1", "pt", DEFAULT, "pt");
    write(mDb, "59044/1/w_1", "en", DEFAULT, "en");
    write(mDb, "59044/1/w_1", "en_US", DEFAULT, "us");
    write(mDb, "59044/1/w_1/scott", "de", USER, "de");

    // Remaps locale names in place in the database, with countries BO before AR.
    run(dbArgs("-pref1"), "-mode", "db", "-remap", "locale", "-countries", "BO,AR");
    // The result: "bo" moved from es_BO to es_MX, "pt" moved from pt to pt_PT, es_AR, en and en_US
    // kept their names, and the user entry "de" stayed as it was.
    assertEquals(Arrays.asList("default:59044/1/w_1/en", "default:59044/1/w_1/en_US", "default:59044/1/w_1/es_AR",
      "default:59044/1/w_1/es_MX", "default:59044/1/w_1/pt_PT", "user:59044/1/w_1/scott/de"),
      listed(mDb.list("")));
    assertEquals("bo2", title(mDb, "59044/1/w_1/es_MX", DEFAULT));
    assertEquals("pt2", title(mDb, "59044/1/w_1/pt_PT", DEFAULT));
    assertEquals("us2", title(mDb, "59044/1/w_1/en_US", DEFAULT));
  }

  @Test
  public void testUpfixwpiRenamesInstances() throws Exception
  {
    File lRoot = mTmp.newFolder("root");
    FilePreferenceStore lFiles = fileStore(lRoot, true);
    write(lFiles, "59044/1/weather_1", "", DEFAULT, "d1");
    write(lFiles, "59044/1/weather_1/scott", "x", USER, "u1");
    write(lFiles, "59044/1/weather_2", "", DEFAULT, "d2");
    write(lFiles, "59044/1/newsfeed_2", "", DEFAULT, "keep");
    write(lFiles, "59044/1/other_1", "", DEFAULT, "o");
    File lList = mTmp.newFile("upfixwpi.txt");
    // The first line asks for weather instances to be renamed to newsfeed. The second line names
    // nothing that is stored, so it changes nothing.
    Files.write(lList.toPath(), "weather newsfeed\nnothing here\n".getBytes("UTF-8"));

    // weather_1 becomes newsfeed_1, together with its user entry beneath it. other_1 is not in the
    // list and is untouched.
    run("-upfixwpi", lList.getPath(), "-mode", "file", "-pref1UseHashing", "true", "-pref1RootDirectory",
      lRoot.getPath());
    // weather_2 stays: its new name is taken, and that entry is not overwritten.
    assertEquals(Arrays.asList("default:59044/1/newsfeed_1/", "default:59044/1/newsfeed_2/",
      "default:59044/1/other_1/", "default:59044/1/weather_2/", "user:59044/1/newsfeed_1/scott/x"),
      listed(lFiles.list("")));
    assertEquals("u12", title(lFiles, "59044/1/newsfeed_1/scott/x", USER));
    assertEquals("keep2", title(lFiles, "59044/1/newsfeed_2/", DEFAULT));
    // Nothing remains at the old weather_1 path.
    assertNull(title(lFiles, "59044/1/weather_1/", DEFAULT));
  }

  @Test
  public void testUsageErrors() throws Exception
  {
    String lRoot = mTmp.getRoot().getPath();
    String[][] lBad = {
      {},
      { "-mode", "tape" },
      { "-mode", "file", "-mode", "db" },
      { "-mode", "file", "-pref1RootDirectory", lRoot },
      { "-mode", "filetofile", "-upfixwpi", "list.txt" },
      { "-mode", "file", "-remap", "locale", "-remap", "language" },
      { "-mode", "file", "-remap", "locale", "-countries", "GB,us" },
      { "-mode", "file", "-remap", "locale", "-pref1Colour", "red" },
      { "-mode", "file", "-remap", "locale", "-pref1RootDirectory", "/" },
      { "-mode", "filetofile", "-pref1RootDirectory", lRoot, "-verbose" },
      { "-mode", "filetodb", "-pref1RootDirectory", lRoot, "-pref2URL", "jdbc:none:x" },
    };
    // The tool writes its usage messages to System.err, so it is captured here and restored in
    // finally, even when an assertion fails.
    PrintStream lErr = System.err;
    ByteArrayOutputStream lCaught = new ByteArrayOutputStream();
    System.setErr(new PrintStream(lCaught, true));
    try
    {
      for (String[] lArgs : lBad)
      {
        try
        {
          // Only the constructor runs, so each bad argument set must be refused while it is
          // parsed, before any copying starts.
          new MigrationTool(lArgs);
          fail("accepted " + Arrays.asList(lArgs));
        }
        catch (Exception e)
        {
          // The argument list is the assertion's message, so a failure shows which set was
          // accepted or gave the wrong exception.
          assertEquals(Arrays.asList(lArgs).toString(), "UsageException", e.getClass().getSimpleName());
        }
      }
    }
    finally
    {
      System.setErr(lErr);
    }
    String lText = lCaught.toString().replace("\r", "");
    // Each of these texts comes from one of the argument sets above. Together they show that both
    // the mode checks and the store validation print their reasons before UsageException is
    // thrown.
    assertTrue(lText, lText.contains("For mode file/db it is mandatory that you specify -remap or -upfixwpi"));
    assertTrue(lText, lText.contains("MigrationTool/MigrationDBPreferenceStore(pref2)\n    User must be set\n"));
    assertTrue(lText, lText.contains("Couldn't find the jdbc class driver. oracle.jdbc.driver.OracleDriver"));
  }
}
