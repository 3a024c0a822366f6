/*
 * Tests FilePreferenceStore against a fresh TemporaryFolder root per test. The tests cover how
 * contexts, names and types map to file paths, including URL encoding, the default-file naming and
 * the optional hash directory. They also cover listing with type filters, destroy, refusal to
 * overwrite, rejection of paths that leave the root, validate, and how preInitialize and
 * postInitialize choose the root. tearDown clears the JNDI factory property and BINDINGS that
 * testValidateAndInitialize sets.
 */
package oracle.portal.provider.v2.preference;

import static oracle.portal.provider.v2.preference.PrefTestSupport.DEFAULT;
import static oracle.portal.provider.v2.preference.PrefTestSupport.USER;
import static oracle.portal.provider.v2.preference.PrefTestSupport.listed;
import static oracle.portal.provider.v2.preference.PrefTestSupport.title;
import static oracle.portal.provider.v2.preference.PrefTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import oracle.portal.provider.v2.ProviderContext;
import oracle.portal.provider.v2.ProviderDefinition;
import oracle.portal.provider.v2.utils.ValidationError;
import oracle.portal.utils.xml.v2.NodeHandlerException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilePreferenceStoreTest
{
  /**
   * A type other than user or default. Its files sit under a directory named by the type, and
   * listings show only its last segment, "Page".
   */
  private static final String PAGE = "oracle.portal.page.Page";

  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  private File mRoot;
  private FilePreferenceStore mStore;

  @Before
  public void setUp() throws Exception
  {
    mRoot = mTmp.newFolder("root");
    mStore = new FilePreferenceStore();
    mStore.setRootDirectory(mRoot.getPath());
  }

  @After
  public void tearDown()
  {
    System.clearProperty("java.naming.factory.initial");
    PrefTestSupport.BINDINGS.clear();
  }

  /**
   * True only for a regular file, so a directory at that path does not count.
   */
  private boolean onDisk(String pPath)
  {
    return new File(mRoot, pPath).isFile();
  }

  @Test
  public void testLayoutAndDecoding() throws Exception
  {
    write(mStore, "59044/basics", "a b#c", USER, "u");
    write(mStore, "59044/basics", "", DEFAULT, "d");
    write(mStore, "59044/basics", "fr#1", DEFAULT, "f");
    write(mStore, "59044/basics", "n", PAGE, "p");
    // A user name is URL-encoded twice. "a b#c" becomes "a+b%23c", and encoding that again gives
    // "a%2Bb%2523c" (each '+' becomes %2B and each '%' becomes %25).
    assertTrue(onDisk("59044/basics/a%2Bb%2523c.dat"));
    assertTrue(onDisk("59044/basics/_default.dat"));
    // A default's file starts with "_default". A name is added after "_" and is encoded only once:
    // "fr#1" becomes "fr%231".
    assertTrue(onDisk("59044/basics/_default_fr%231.dat"));
    assertTrue(onDisk(PAGE + "/59044/basics/n.dat"));
    // list("") returns everything under the root, sorted as these "type:path" strings.
    assertEquals(Arrays.asList("Page:59044/basics/n", "default:59044/basics/", "default:59044/basics/fr#1",
      "user:59044/basics/a b#c"), listed(mStore.list("")));
    assertEquals("u2", title(mStore, "59044/basics/a b#c", USER));

    // Old default files are still read back as defaults.
    assertTrue(new File(mRoot, "59044/basics/edit_defaults_de.ser").createNewFile());
    // An empty file named edit_defaults_<name>.ser counts as a default whose name is <name>, here
    // "de".
    assertTrue(listed(mStore.list("59044", Collections.singletonList(DEFAULT))).contains("default:59044/basics/de"));

    // With hashing, a directory named from the file name's hash sits between context and file.
    FilePreferenceStore lHashed = new FilePreferenceStore();
    lHashed.setRootDirectory(mTmp.newFolder("hashed").getPath());
    lHashed.setUseHashing("TRUE");
    write(lHashed, "59044/basics", "name", USER, "h");
    // The directory name is the absolute value of the file name's hash modulo 251, written in base
    // 16. That is a value from 0 to 250, so one or two hex digits.
    String lHash = Integer.toString(Math.abs("name.dat".hashCode() % 251), 16);
    assertTrue(new File(mTmp.getRoot(), "hashed/59044/basics/" + lHash + "/name.dat").isFile());
    // The listing hides the hash directory and gives the same path as an unhashed store.
    assertEquals(Arrays.asList("user:59044/basics/name"), listed(lHashed.list("")));
    assertEquals("h2", title(lHashed, "59044/basics/name", USER));
  }

  @Test
  public void testListDestroyOverwriteAndEscape() throws Exception
  {
    write(mStore, "59044/one", "x", USER, "1");
    write(mStore, "59044/two", "x", USER, "2");
    write(mStore, "59044/two", "", DEFAULT, "3");
    write(mStore, "59044/two", "x", PAGE, "4");
    assertEquals(Arrays.asList("Page:59044/two/x", "default:59044/two/", "user:59044/two/x"),
      listed(mStore.list("59044/two")));
    // The type "../x" matches nothing and raises no error. Only the Page entry is listed.
    assertEquals(Arrays.asList("Page:59044/two/x"), listed(mStore.list("59044", Arrays.asList(PAGE, "../x"))));
    // A context is found in its stored, encoded form.
    write(mStore, "59044/a b", "x", USER, "5");
    assertEquals(Arrays.asList("user:59044/a b/x"), listed(mStore.list("59044/a b")));
    mStore.destroy("59044/a b", null);
    // The context "a b" is stored as the directory "a+b". destroy finds it there and removes the
    // file.
    assertFalse(new File(mRoot, "59044/a+b/x.dat").exists());

    try
    {
      write(mStore, "59044/one", "x", USER, "again");
      fail("overwrite refused");
    }
    catch (EntryAlreadyExistsException e)
    {
      assertEquals("Preference 59044/one/x already exists", e.getMessage());
    }

    // Only the user and default entries of "59044/two" go. The Page entry lives under the Page
    // directory and stays, and the emptied context directory is removed.
    mStore.destroy("59044/two", Arrays.asList(USER, DEFAULT));
    assertEquals(Arrays.asList("Page:59044/two/x", "user:59044/one/x"), listed(mStore.list("")));
    assertFalse(new File(mRoot, "59044/two").exists());
    mStore.destroy(new Preference("59044/one/x", USER, (String)null));
    // After the last preference is gone, title gives null for it. The empty root directory itself
    // is kept.
    assertNull(title(mStore, "59044/one/x", USER));
    assertTrue(mRoot.isDirectory());

    try
    {
      // A name holding '/' is refused when the Preference is built, before any store sees it.
      new Preference("59044", "a/b", USER, (String)null);
      fail("a name holding '/'");
    }
    catch (PreferenceStoreException e)
    {
      assertEquals("Invalid Preference name \"a/b\"", e.getMessage());
    }
    // A context or a type made of ".." segments would resolve outside the root. Both are refused
    // with the "Invalid data file location" message.
    for (Preference lPref : new Preference[] { new Preference("../../etc", "x", USER, (String)null),
      new Preference("59044", "x", "../../t", (String)null) })
    {
      try
      {
        mStore.exists(lPref);
        fail("path outside the root");
      }
      catch (PreferenceStoreException e)
      {
        assertTrue(e.getMessage().startsWith("Invalid data file location"));
      }
    }
  }

  @Test
  public void testValidateAndInitialize() throws Exception
  {
    ValidationError lErrs = new ValidationError();
    FilePreferenceStore lStore = new FilePreferenceStore();
    lStore.setName("p");
    // A store with no root directory gives exactly one error, in context
    // "Tool/FilePreferenceStore(p)".
    lStore.validate("Tool", lErrs);
    Iterator lItr = lErrs.iterator();
    ValidationError.Error lErr = (ValidationError.Error)lItr.next();
    assertEquals("Tool/FilePreferenceStore(p)", lErr.getContext());
    assertEquals("root directory must be set", lErr.getError());
    assertFalse(lItr.hasNext());

    lErrs = new ValidationError();
    // A store with a root validates with no errors, even with a null context.
    mStore.validate(null, lErrs);
    assertTrue(lErrs.isEmpty());

    try
    {
      // The file system root is refused with SecurityException.
      lStore.setRootDirectory("/");
      fail("the file system root is refused");
    }
    catch (SecurityException e)
    {
    }
    try
    {
      // preInitialize takes its parent object, and anything other than a ProviderDefinition fails
      // with NodeHandlerException.
      lStore.preInitialize("not a definition");
      fail("parent must be a ProviderDefinition");
    }
    catch (NodeHandlerException e)
    {
    }

    // With no root set and no runtime setting, the repository path is used.
    File lRepository = mTmp.newFolder("repository");
    ProviderContext lContext = new ProviderContext(lRepository.getPath());
    lContext.setAttribute("serviceName", "svc");
    // With no root set, the repository path of the definition's context becomes the root. The
    // "serviceName" attribute names the service for the later runtime lookup.
    lStore.preInitialize(new ProviderDefinition(lContext));
    lStore.postInitialize();
    write(lStore, "1", "x", USER, "r");
    assertTrue(new File(lRepository, "1/x.dat").isFile());

    // A runtime rootDirectory for the service replaces the configured root.
    File lRuntime = mTmp.newFolder("runtime");
    System.setProperty("java.naming.factory.initial", PrefTestSupport.class.getName());
    // Bound under java:comp/env/<serviceName>/rootDirectory, with serviceName "svc" here.
    // postInitialize then switches the store to this directory.
    PrefTestSupport.BINDINGS.put("java:comp/env/svc/rootDirectory", lRuntime.getPath());
    lStore.postInitialize();
    // The same preference can be written again only because the new root is empty. It would
    // otherwise be refused as already existing.
    write(lStore, "1", "x", USER, "r");
    assertTrue(new File(lRuntime, "1/x.dat").isFile());
  }
}
