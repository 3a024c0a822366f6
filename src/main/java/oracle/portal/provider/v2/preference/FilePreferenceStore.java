package oracle.portal.provider.v2.preference;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Stack;

import javax.naming.NamingException;

import oracle.portal.log.LogManager;
import oracle.portal.provider.v2.ProviderContext;
import oracle.portal.provider.v2.ProviderDefinition;
import oracle.portal.provider.v2.utils.ValidationError;
import oracle.portal.utils.EnvLookup;
import oracle.portal.utils.xml.v2.InitializableXMLObject;
import oracle.portal.utils.xml.v2.NodeHandlerException;
import oracle.webdb.utils.HTTPUtils;
import oracle.webdb.utils.SimpleStringBuffer;

/**
 * A PreferenceStore that stores data in the file system.
 *
 * <p><table>
 * <tr><th>Mapping of preferences to files</th></tr>
 * <tr>
 * <td> A Preference is mapped directly to a data file that is stored under a root directory.
 * The Preference's name is converted to a relative pathname <code>relative-path</code>, and
 * the data files are of the form <code>root-dir/[type-dir/]relative-path.dat</code>.
 * If useHashing is false (the default), the relative-path is
 * <code>context-path/encoded-name</code>. If useHashing is true,
 * the relative-path is <code>context-path/optional-subdir/encoded-name</code>.
 * <p><table border=1 width=90%>
 * <tr><th>Field</th><th>Description</th><th>Example</th></tr>
 * <tr><td>root-dir</td><td>Set using the setRootDirectory() property setter.</td><td>/ifs/files/prefstore/filepref</td></tr>
 * <tr><td>type-dir</td><td>Directory named after the preference type. Not used for the 'user' and 'default'
 * types.</td><td>oracle.portal.page.Page</td></tr>
 * <tr><td>relative-path</td><td>Derived from the preference's fully-qualified name.</td><td>59044/basics/name</td></tr>
 * <tr><td>context-path</td><td>Includes all path components from the fully-qualified preference name, except for
 * the name itself, leaving the context path.</td><td>59044/basics</td></tr>
 * <tr><td>optional-subdir</td><td>Directory with hexadecimal name derived from a hash of the data file name.
 * Only used when useHashing is true.</td><td>b7</td></tr>
 * <tr><td>encoded-name</td><td>Derived from the preference's simple name, which is the last component in
 * the preference's fully-qualified name. The name component is extracted using the slash (/) character
 * as a delimeter.</td><td>page%252346%252524name</td></tr>
 * </table>
 * </td>
 * </tr>
 * <tr><th>Reconstructing Preference objects from Files</th></tr>
 * <tr>
 * <td> All Preference object information, including the preference type, is derived from the
 * file pathname. The type is taken from the type directory, or is 'user' or 'default' for files
 * stored under provider directories of the root directory.
 * </td>
 * </tr>
 *<tr><th>oracle.portal.provider.v2.PreferenceTypes 'user' and 'default' Types</th></tr>
 *<tr><td>The special type 'user' is stored in the root directory, whereas
 * other types are stored in a sub-directory named after the type.<td>
 *<tr><td>The special type 'oracle.portal.provider.v2.default' is used for each
 * preference type's default. Its data file is named "_default.dat", or "_default_<i>name</i>.dat"
 * for a named default; older "edit_defaults" files are also recognized.</td>
 *</tr>
 * </table>
 */
public class FilePreferenceStore extends PreferenceStore
  implements InitializableXMLObject
{
  //These 2 prefixes are used for the same type. First - was the old one,
  //the second is new, and includes the name.
  private static final String DEFAULT_FILE_PREFIX = "_default";
  /**
   * Files with this prefix are still read back as default preferences, but encodeFileName only
   * writes DEFAULT_FILE_PREFIX names.
   */
  private static final String DEFAULT_FILE_PREFIX_OLD = "edit_defaults";

  private static final String FILE_SUFFIX = ".dat";
  private static final String FILE_SUFFIX_OLD = ".ser";
  private static final int HASH_BASE = 16;
  /**
   * hashName yields 0..250 in base 16, so names run from "0" to "fa". Example: hashCode 1000 gives
   * 1000 % 251 = 247, which is "f7".
   */
  private static final int HASH_SIZE = 251;

  private File mRoot = null;
  private boolean mUseHashing = false;

  private ProviderDefinition mParent = null;

  //
  // InitializableXMLObject interface.
  //

  /**
   * Stores this Object's parent (a ProviderDefinition).
   *
   * @param   parent  The parent ProviderDefinition of this object
   */
  public void preInitialize(Object parent)
    throws NodeHandlerException
  {
    // postInitialize needs the parent's ProviderContext.
    if (!(parent instanceof ProviderDefinition)) {
      throw new NodeHandlerException("Parent of a PreferenceStore must be a ProviderDefinition");
    }
    mParent = (ProviderDefinition) parent;
  }

  /**
   * Called when all subnodes have been processed.  As rootDirectory can be set using
   * a "rootDirectory" runtime parameter used to implement multi-tenancy the initialization
   * code is:
   * <li>Check for runtime "rootDirectory" parameter.  If present use it.
   * <li>If no directory is set, use the provider's repository path.
   *
   * @see oracle.portal.provider.v2.preference.PreferenceStore
   */
  public void postInitialize()
  {
    // Without a parent, mRoot stays whatever setRootDirectory set, possibly null.
    if (mParent != null)
    {
      EnvLookup envLookup = new EnvLookup();
      ProviderContext pc = mParent.getProviderContext();
      String setting = null;
      try
      {
        setting = (String) envLookup.lookup("rootDirectory", (String) pc.getAttribute("serviceName"));
      }
      catch (NamingException ne)
      {}
      // Applied after configuration, so a non-empty runtime value replaces a configured root
      // directory; an empty value is ignored.
      if (setting != null && setting.length() > 0) {
        setRootDirectory(setting);
      }
      // The repository path is used only when neither a configured nor a runtime root is set.
      if (mRoot == null) {
        setRootDirectory(pc.getRepositoryPath());
      }
    }
  }

  //
  // Special methods for this PreferenceStore.
  //

  /**
   * The root directory for the file preference repository.
   *
   * @param      rootString    Path of the top directory.
   */
  public void setRootDirectory(String rootString)
  {
    File root = new File(rootString);

    /*
     * A valid root directory must be:
     * a) a directory
     * b) not the top-level / directory
     */
    if (!root.isDirectory() || root.toString().equals("/")) {
      throw new SecurityException("Invalid root directory specified for FilePreferenceStore");
    }
    mRoot = root;
  }

  /**
   * Whether to divide the preferences into sub-directories based on a hash
   * of the name.  By default, this has a false value.
   *
   * @param      value    What to use.
   */
  public void setUseHashing(boolean value)
  {
    mUseHashing = value;
  }

  /**
   * Convenience method for setUseHashing(boolean).
   * @see #setUseHashing(boolean)
   */
  public void setUseHashing(String value)
  {
    // Only "true", in any case, gives true; null or any other text gives false.
    setUseHashing(Boolean.valueOf(value).booleanValue());
  }

  //
  // PreferenceStore abstract class and PreferenceStore2
  //

  /**
   * List preferences in this preference store that match the context and
   * have their type in the list.
   *
   * @param pContextPath List preferences of this context prefix.
   * @param pTypes     List preferences with a type that is in list. If null,
   *                  then list preferences of all types.
   * @exception   PreferenceStoreException    On failure.
   */
  public Iterator list(String pContextPath, List pTypes)
    throws PreferenceStoreException
  {
    return new FilePreferenceIterator(pContextPath, pTypes);
  }

  /**
   * Destroy all preferences in this preference store that match the context
   * and have their type in the list.
   *
   * @param pContextPath Destroy preferences with this context prefix.
   * @param pTypes     Destroy preferences with a type that is in list. If null,
   *                  then list preferences of all types.
   * @exception   PreferenceStoreException    On failure.
   */
  public void destroy(String pContextPath, List pTypes)
    throws PreferenceStoreException
  {
    Iterator iter = list(pContextPath, pTypes);
    while (iter.hasNext()) {
      // next() fetches the following preference before returning the current one, so deleting the
      // current file does not disturb the walk.
      destroy((Preference) iter.next());
    }
  }

  /**
   * Checks if a preference exists.
   *
   * @param       pref            The preference to check.
   * @return      Whether the data file for the preference exists.
   * @exception   PreferenceStoreException    On failure.
   */
  public boolean exists(Preference pref)
    throws PreferenceStoreException
  {
    File file = encodeFileName(pref);
    try {
      // False for a directory or a missing file.
      return file.isFile();
    } catch (SecurityException e) {
      throw new PreferenceStoreException(null, e.getMessage(), null, e);
    }
  }

  /**
   * Get an InputStream for the content of the preference.
   *
   * @param   pref    The preference to get.
   * @return  The <code>InputStream</code> for the preference.
   * @exception   EntryNotFoundException  No such preference exists.
   * @exception   PreferenceStoreException    On failure.
   */
  public InputStream getInputStream(Preference pref)
    throws EntryNotFoundException, PreferenceStoreException
  {
    File file = encodeFileName(pref);
    try {
      return new FileInputStream(file);
    } catch (SecurityException e) {
      throw new PreferenceStoreException(null, e.getMessage(), null, e);
    } catch (FileNotFoundException e) {
      throw new EntryNotFoundException(null, e.getMessage(), null, e);
    }
  }

  /**
   * Get an OutputStream used to set the content of the preference.
   *
   * @param   pref    The preference to get.
   * @param   overwrite   If a preference already exists, overwrite it.
   * @return  An <code>OutputStream</code> to set the preference content.
   * @exception   EntryAlreadyExists  A preference exists, and overwrite == false.
   * @exception   PreferenceStoreException    On failure.
   */
  public OutputStream getOutputStream(Preference pref, boolean overwrite)
    throws EntryAlreadyExistsException, PreferenceStoreException
  {
    File file = encodeFileName(pref);
    try
    {
      if (file.exists())
      {
        // With overwrite true an existing file is truncated by FileOutputStream.
        if (overwrite == false)
        {
          Object[] params = new Object[] {pref.getReferencePath()};
          throw new EntryAlreadyExistsException(null, "Preference {0} already exists", params);
        }
      }
      else
      {
        File parent = file.getParentFile();
        // The mkdirs result is ignored; a failure shows up as FileNotFoundException, an
        // IOException, and goes to the retry below.
        if (!parent.exists())
          parent.mkdirs();
      }
      return new FileOutputStream(file);
    }
    catch (SecurityException ex)
    {
      throw new PreferenceStoreException(null, ex.getMessage(), null, ex);
    }
    //On a file system error, wait a random delay and try once more.
    catch(IOException ex)
    {
      //Put a bit of randomness in there so that all threads don't wake up
      //at the same time
      try
      {
        // Delay is 0 to 4999 ms, since Math.random() is below 1.
        int sleepTime = (int)((double)5000 * Math.random());
        try
        {
          LogManager.debug("File system problem creation of personalization file delayed for: " + sleepTime + "ms");
          // An interrupt only ends the wait early; the retry still happens.
          Thread.sleep(sleepTime);
        }
        catch(InterruptedException e)
        {}

        // Directories are created again because they may have gone, e.g. removed by deleteFile
        // once empty.
        File parent = file.getParentFile();
        if (!parent.exists())
          parent.mkdirs();
        // try it one more time

        return new FileOutputStream(file);
      }
      catch (IOException exx)
      {
        //Throw the original exception,
       throw new PreferenceStoreException(null, ex.getMessage(), null, ex);
      }
    }
  }

  /**
   * Destroy a preference.  Expected errors are consumed and suitable messages
   * logged.  Otherwise, exceptions are propagated to the caller.
   *
   * @param       pref            The preference to destroy.
   * @exception   PreferenceStoreException  On failure.
   */
  public void destroy(Preference pref) throws PreferenceStoreException
  {
    File file = encodeFileName(pref);
    // A missing file or a failed delete is not reported to the caller.
    deleteFile(file);
  }

  /**
   * Subclasses implement this method to validate their configuration information.
   */
  public void validate(String pContext, ValidationError pErrorHandler)
  {
      String errorContext = ValidationError.newContext(pContext,"FilePreferenceStore", getName());

      super.validate(errorContext, pErrorHandler);

      if (mRoot == null)
        pErrorHandler.addError(errorContext,"root directory must be set",null);
      else if (!mRoot.canWrite())
        pErrorHandler.addError(errorContext,"Cant write to root directory",mRoot.toString());
  }

  //
  // FilePreferenceStore methods.
  //

  /**
   * Generates an iterator over the directory type names that can be in this
   * preference store.
   * @param    pTypes    Optional list of types to constrain and optimize.
   * @return   <code>Iterator</code> over directory afor each type.  Each directory object
   *   has a name that indicates its type.
   */
  protected Iterator getTypeDirIterator(List pTypes)
  {
    ArrayList dirList = new ArrayList();

    /*
     * Return an empty list if personalization directory does not exist.
     */
    if (!mRoot.exists())
      return dirList.iterator();

    /*
     * Specific types given as a hint.
     * If types is:
     *   null: do the intial search on the root directory, which returns both user and static preferences
     *   not valid: its more proper to return nothing than to return something and then fail on each attempt
     *   valid: do the search only on the directories specified, and only if it is not user or static
     */
    if (pTypes != null) {
      boolean checkRoot = false;
      for (Iterator i = pTypes.iterator(); i.hasNext(); ) {
        String type = (String) i.next();
        // user and default both live in the root, so the root is added once however many of these
        // types are listed.
        if (type.equals("oracle.portal.provider.v2.user") || type.equals("oracle.portal.provider.v2.default")) {
          if (!checkRoot) {
            dirList.add(mRoot);
            checkRoot = true;
          }
        } else {
          File dir = new File(mRoot, type);
          // Types come from the caller; one that is not an existing directory, or resolves outside
          // the root, is skipped silently.
          if (dir.isDirectory() && isWithinRoot(dir)) {
            dirList.add(dir);
          }
        }
      }
    }
    else {
      //only add those directories that are:
      //1) not for provider specific personalization
      //2) are directories
      dirList.add(mRoot);
      // With no type hint, every non-numeric subdirectory of the root is treated as a type
      // directory; numeric ones hold user and default data.
      File[] files = mRoot.listFiles(new FileFilter() {
                      public boolean accept(File file) {
                        return !isProviderDirectory(file) && file.isDirectory();
                      }
                    });
      dirList.addAll(Arrays.asList(files));
    }

    return dirList.iterator();
  }

  protected boolean isProviderDirectory(File file)
  {
    if (!file.isDirectory()) {
      return false;
    }
    //check if the filename is a number
    //this denotes a provider id, and the metadata is stored for that provider
    try {
      // Any name Long accepts counts, e.g. "59044", "-1" or "+5"; "oracle.portal.page.Page" or a
      // number too large for long does not.
      Long.parseLong(file.getName());
      return true;
    }
    catch (NumberFormatException ex) {
      return false;
    }
  }

  protected void deleteFile(File file)
  {
    File parent = file.getParentFile();
    try {
      // Climbs upward while deletes succeed. File.delete removes a directory only when empty, so
      // it stops at the first non-empty directory. It also stops at mRoot, which File.equals
      // matches only when the parent path was built from mRoot itself.
      if (file.delete()) {
        if (!parent.equals(mRoot)) {
          deleteFile(parent);
        }
      }
    } catch (SecurityException e) {
      LogManager.log("FilePreferenceStore: Error deleting file",e);
    }
  }

  /**
   * A jlr.Iterator over all of the files under this preference store.
   */
  protected class FilePreferenceIterator implements Iterator
  {
    /**
     * mStack holds one file iterator per directory level being walked; mNextPref is the prefetched
     * result, null when done; mTypeSet null means all types; mContext is the context encoded as
     * its directories are named.
     */
    String  mContext;
    Iterator mTypeDirIterator;
    Stack   mStack = new Stack();
    Preference mNextPref;
    Set mTypeSet;

    protected FilePreferenceIterator(String pContext, List pTypes)
      throws PreferenceStoreException
    {
      mContext = encodePath(pContext);
      mTypeDirIterator = getTypeDirIterator(pTypes);
      if (pTypes != null) {
        mTypeSet = new HashSet(pTypes);
      }
      // Prefetching makes hasNext free of I/O and runs the first directory scan in the
      // constructor.
      mNextPref = fetchNext();
    }

    public boolean hasNext()
    {
      return (mNextPref != null);
    }

    public Object next()
    {
      if (!hasNext()) {
        throw new NoSuchElementException();
      }
      Preference nextPref = mNextPref;
      mNextPref = fetchNext();
      return nextPref;
    }

    public void remove()
    {
      throw new UnsupportedOperationException();
    }

    protected Preference fetchNext()
    {
      while (!mStack.empty() || mTypeDirIterator.hasNext())
      {
        if (mStack.empty())
        {
          File typeDir = (File) mTypeDirIterator.next();
          typeDir = new File(typeDir, mContext);
          if (typeDir.exists() && isWithinRoot(typeDir))
          {
            Iterator iter = null;
            //handle provider specific personalizations. In the root directory
            //only provider directories (numeric names) are searched.
            File[] files = null;
            // At the root itself only provider directories are walked; other root subdirectories
            // are reached through their own type entry.
            if (typeDir.equals(mRoot)) {
              files = typeDir.listFiles(new FileFilter() {
                              public boolean accept(File file) {
                                 return isProviderDirectory(file);
                              }
                            });
            }
            else {
              files = typeDir.listFiles();
            }
            iter = Arrays.asList(files).iterator();
            mStack.push(iter);
          }
        }

        while (!mStack.empty())
        {
          Iterator fileIter = (Iterator) mStack.peek();
          if (fileIter.hasNext())
          {
            File file = (File) fileIter.next();
            if (file.isDirectory())
            {
              // Subdirectories, including hash directories, are walked depth first.
              File[] files = file.listFiles();
              Iterator iter = Arrays.asList(files).iterator();
              mStack.push(iter);
            }
            else /* a file */
            {
              //We should not stop iterating even if one of the Preferences cannot be decoded
              // from filename; the error is logged.
              try
              {
                Preference preference = decodeFileName(file);
                // The type filter comes after decoding because the type is derived from the path.
                if (mTypeSet == null || mTypeSet.contains(preference.getType()))
                  return preference;
              }
              catch(PreferenceStoreException e)
              {
                LogManager.log("FilePreferenceStore: Error decoding filename",e);
              }
            }
          }
          else /* nothing more to see here */
          {
            mStack.pop();
          }
        }
      }
      return null;
    }
  }

  /**
   * Encodes the fully-qualified preference-name to an absolute file path name
   * under the root directory, or under the type directory for types other
   * than 'user' and 'default'.
   */
  protected File encodeFileName(Preference pref)
    throws PreferenceStoreException
  {
    String baseFileName;
    File baseDir;

    String prefType = pref.getType();
    String prefName = pref.getName();
    if (prefType.equals("oracle.portal.provider.v2.default")) {
      // Default names are not URL-encoded: name "x" gives "_default_x.dat", an empty name
      // "_default.dat". They always go under the root, never a type directory.
      if (prefName.length() > 0)
        baseFileName = DEFAULT_FILE_PREFIX + '_' + prefName + FILE_SUFFIX;
      else
        baseFileName = DEFAULT_FILE_PREFIX + FILE_SUFFIX;
      baseDir = mRoot;
    }
    else {
      baseFileName = HTTPUtils.encodeUTF(prefName) + FILE_SUFFIX;
      if (prefType.equals("oracle.portal.provider.v2.user")) {
        baseDir = mRoot;
      } else {
        baseDir = new File(mRoot, prefType);
      }
    }

    /*
     * Separate baseFileName from optionally hashed parentDirName.
     */
    String contextPath = pref.getContextPath();
    String relativePath;
    if (mUseHashing) {
      // The hash covers the name with its suffix. Example: context "59044/basics" and file
      // "name.dat" hashing to "b7" give "59044/basics/b7/name.dat".
      relativePath = contextPath+"/"+hashName(baseFileName) +"/"+baseFileName;
    } else {
      relativePath = contextPath+"/"+baseFileName;
    }
    File resultFile = new File(baseDir, encodePath(relativePath));
    // Rejects a type or context that resolves outside the root, e.g. through "..".
    if (!isWithinRoot(resultFile))
    {
      SimpleStringBuffer  ssb = new SimpleStringBuffer(200);
      ssb.append("Invalid data file location for preference \"");
      ssb.append(pref.getReferencePath());
      ssb.append("\"");
      throw new PreferenceStoreException(null, ssb.toString());
    }
    return resultFile;
  }

  private boolean isWithinRoot(File file)
  {
    try {
      String root = mRoot.getCanonicalPath();
      String path = file.getCanonicalPath();
      // Canonical paths resolve ".." and links. The added separator stops "/data/pref2" from
      // counting as inside "/data/pref". An IOException counts as outside.
      String prefix = root.endsWith(File.separator) ? root : root + File.separator;
      return path.equals(root) || path.startsWith(prefix);
    } catch (IOException e) {
      return false;
    }
  }

  protected Preference decodeFileName(File file)
    throws PreferenceStoreException
  {
    File parentDir = file.getParentFile();
    String parentDirName = parentDir.toString();
    String rootName = mRoot.toString();
    int rootLength = rootName.length();
    // Plain string comparison, not canonical: the file must come from a listing under mRoot. The
    // +1 skips the separator after the root.
    if (!parentDirName.startsWith(rootName) || parentDirName.length() < rootLength + 1)
    {
      SimpleStringBuffer  ssb = new SimpleStringBuffer(200);
      ssb.append("Unable to determine preference type for data file \"");
      ssb.append(file.getAbsolutePath());
      ssb.append("\"");
      throw new PreferenceStoreException(null, ssb.toString());
    }
    // Example: root /r and parent /r/59044/basics give topDir /r/59044, a provider directory.
    // Parent /r/oracle.portal.page.Page/59044/basics gives that type directory and relativePath
    // "59044/basics".
    int nextSep = parentDirName.indexOf(File.separatorChar, rootLength + 1);
    File topDir;
    if (nextSep == -1) {
      topDir = parentDir;
    } else {
      topDir = new File(parentDirName.substring(0, nextSep));
    }

    String relativePath;
    String preferenceType;
    String preferenceName;
    String baseFileName = file.getName();
    // Drops the text after the last dot, whichever suffix was used.
    int ext = baseFileName.lastIndexOf('.');
    if (ext != -1) {
      baseFileName = baseFileName.substring(0, ext);
    }
    if (isProviderDirectory(topDir)) {
      relativePath = parentDirName.substring(rootLength + 1);
      // Any file here whose name starts with either prefix is read as a default preference. The +1
      // skips the underscore: "_default_x" gives "x", "_default" gives "".
      if (baseFileName.startsWith(DEFAULT_FILE_PREFIX_OLD)) {
        preferenceType = "oracle.portal.provider.v2.default";
        if (baseFileName.length() > DEFAULT_FILE_PREFIX_OLD.length() + 1) {
          preferenceName = baseFileName.substring(DEFAULT_FILE_PREFIX_OLD.length() + 1);
        }
        else {
          preferenceName = "";
        }
      } else if (baseFileName.startsWith(DEFAULT_FILE_PREFIX)) {
        preferenceType = "oracle.portal.provider.v2.default";
        if (baseFileName.length() > DEFAULT_FILE_PREFIX.length() + 1) {
          preferenceName = baseFileName.substring(DEFAULT_FILE_PREFIX.length() + 1);
        }
        else {
          preferenceName = "";
        }
      }
      else {
        preferenceType = "oracle.portal.provider.v2.user";
        preferenceName = HTTPUtils.decodeUTF(baseFileName);
      }
    }
    else {
      relativePath = parentDirName.substring(nextSep+1);
      preferenceType = topDir.getName();
      preferenceName = HTTPUtils.decodeUTF(baseFileName);
    }

    /*
     * Use parent directory to get the context.
     * Cheat a little and assign the filename as the preference name.
     */
    String contextPath;
    if (mUseHashing) {
      // Drops the hash directory: "59044/basics/b7" becomes "59044/basics".
      int nextToLastSep  = relativePath.lastIndexOf(File.separatorChar);
      if (nextToLastSep != -1) {
        relativePath = relativePath.substring(0, nextToLastSep);
      }
    }
    if (relativePath.length() > 0) {
      contextPath = relativePath.replace(File.separatorChar, '/');
      contextPath += "/" + preferenceName;
    } else {
      contextPath = preferenceName;
    }

    contextPath = decodePath(contextPath);
    return new Preference(contextPath, preferenceType, (String) null);
  }


  protected String hashName(String baseFileName)
  {
    // Math.abs is applied after %, so the value stays within 0..250 even for Integer.MIN_VALUE.
    return Integer.toString( Math.abs(baseFileName.hashCode() % HASH_SIZE), HASH_BASE);
  }

}
