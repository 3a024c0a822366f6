package oracle.portal.provider.v2.preference;

import oracle.portal.log.LogManager;
import oracle.webdb.utils.SimpleStringBuffer;

/**
 * An item of preference data to be stored in a PreferenceStore.
 * Preferences are identified by their reference path, which is of the
 * form:<br>
 * <br>
 * <i>preference_context</i>/<i>preference_name</i>
 * <br>
 * <br>
 * The user is normally responsible only for the specification of the
 * <i>preference_name</i> component.  A unique context is constructed
 * from by concatenating the fully qualified names of the entities
 * that own the preference.  For instance, if a user "someuser" were to
 * own portlet instance "obtain" of the portlet "weather", then the
 * context for the preference "timeout" would be:<br>
 * <br>
 * <i>someuser.obtain.weather</i>/<i>timeout</i>
 * <br>
 * <br>
 * No two PreferenceItems may have the same reference path.
 * <br>
 * <br>
 * All preferences have an associated type, indicating the name
 * space of the preference.  This has the effect of partitioning the
 * stored preference in a flat data space.  A preference of the same
 * name, but of a different type is quite independent of any
 * othe that may exist in the store.
 */
public final class Preference
{
  private String mContextPath;
  private String mName;
  private String mType;

  private String mReferencePath;
  private String mDataClassName;

  private Class mDataClass;

  private PreferenceDataObject mDataObject;

  /**
   * Construct a Preference, specifying the name of the data class.
   * This constructor only uses the supplied data class name.  The
   * supplied data class name does not have to correspond to any
   * loadable class.
   * <br>
   * If the supplied data class does not load successfully, then it
   * will be reported via the LogManager.
   */
  public Preference(String pContextPath,
    String pName, String pType, String pDataClassName)
    throws PreferenceStoreException
  {
    initPath(pContextPath, pName, pType);

    // If a class name is supplied, load the data class belonging to
    // this item...
    setDataClass(pDataClassName);

    return;
  }

  /**
   * Constructs a Preference from its reference path, specifying the
   * name of the class of the underlying data object.
   */
  public Preference(String pReferencePath,
    String pType, String pDataClassName)
    throws PreferenceStoreException
  {
    initPath(pReferencePath, pType);

    setDataClass(pDataClassName);

    return;
  }

  /**
   * Construct a Preference, specifying the parts of the name/type
   * comprising the Preference and the actual PreferenceDataObject
   * bean instance.
   */
  public Preference(String pContextPath,
    String pName, String pType, PreferenceDataObject pDataObject)
    throws PreferenceStoreException
  {
    initPath(pContextPath, pName, pType);

    // Initialise data object and then define it...
    setData(pDataObject);

    return;
  }

  /**
   * Constructs a Preference from its reference path, specifying the
   * actual PreferenceDataObject bean instance.
   */
  public Preference(String pReferencePath,
    String pType, PreferenceDataObject pDataObject)
    throws PreferenceStoreException
  {
    initPath(pReferencePath, pType);

    // Initialise data object and then define it...
    setData(pDataObject);

    return;
  }

  /**
   * Returns the common path of the Preference.
   * This is the path without the type component.
   */
  public String getReferencePath()
  {
    // Built once and cached; the path fields are set only during construction, so the cache stays
    // valid. Context "someuser.obtain.weather" with name "timeout" gives
    // "someuser.obtain.weather/timeout", and an empty context gives just the name. A null context
    // throws NullPointerException here.
    if (mReferencePath == null)
    {
      if (mContextPath.length() > 0)
      {
        SimpleStringBuffer lBuffer = new SimpleStringBuffer(mContextPath);
        lBuffer.append("/");
        lBuffer.append(mName);

        mReferencePath = lBuffer.toString();
      }
      else
      {
        mReferencePath = mName;
      }
    }

    return(mReferencePath);
  }

  /**
   * Returns the name component of the Preference.
   */
  public String getName()
  {
    return(mName);
  }

  /**
   * Returns the context component of the Preference.
   */
  public String getContextPath()
  {
    return(mContextPath);
  }

  /**
   * Returns the name type component of the Preference.
   */
  public String getType()
  {
    return(mType);
  }

  /**
   * Returns the name of the PreferenceDataObject class associated with
   * the Preference.
   */
  public String getDataClassName()
  {
    return(mDataClassName);
  }

  /**
   * Returns the Class of the PreferenceDataObject class associated with
   * the Preference.
   */
  public Class getDataClass() throws PreferenceStoreException
  {
    if (mDataClass == null)
    {
      // mDataClass stays null both when no class name was given and when loading the named class
      // failed. The message tells the two apart.
      if (mDataClassName == null)
      {
        throw(new PreferenceStoreException(null,
          "Preference data class undefined"));
      }
      else
      {
        SimpleStringBuffer lBuffer = new SimpleStringBuffer(200);
        lBuffer.append("Unable to find class \"");
        lBuffer.append(mDataClassName);
        lBuffer.append("\"");

        throw(new PreferenceStoreException(null, lBuffer.toString()));
      }
    }

    return(mDataClass);
  }

  /**
   * Returns the actual PreferenceDataObject stored with this Preference.
   */
  public PreferenceDataObject getData()
  {
    return(mDataObject);
  }

  /**
   * Sets the name of the data class associated with this Preference.
   * If the supplied data class name is null, then the current
   * associated data class name/class (if there are any) are
   * cleared.  Otherwise, the supplied class is loaded relative to
   * the context class loader of the current thread of execution.
   * <br>
   * If the class can be loaded, but the loaded class does not
   * support the PreferenceDataObject interface, the PreferenceStoreException
   * is thrown.
   * <br>
   * If the class cannot be loaded, then the name of the class is
   * stored as the current data class name (so that it can be
   * retrieved later), and the associated data class and data object
   * are cleared.  If the class is to be read from a PreferenceStore,
   * however, it must be able to be loaded before it can be retrieved.
   */
  public void setDataClass(String pDataClassName)
    throws PreferenceStoreException
  {
    if (pDataClassName != null)
    {
      // Class.forName with true runs the static initialisers of the class. Only
      // ClassNotFoundException is caught here. Other loading errors, and the interface check in
      // setDataClass(Class), propagate.
      try
      {
        // Attempt to load the class requested.
        setDataClass(
          Class.forName(pDataClassName, true,
            Thread.currentThread().getContextClassLoader()));
      }
      catch (ClassNotFoundException e)
      {
        // Failed to load...
        mDataClass = null;
        // The name is kept so getDataClassName still reports it, while getDataClass will throw.
        mDataClassName = pDataClassName;
        mDataObject = null;

        LogManager.log(
          "Preference: Error loading data class \"" + pDataClassName + "\"", e);
      }
    }
    else
    {
      // No class to link to...
      mDataClass = null;
      // Unlike a failed load, this branch leaves mDataObject as it was.
      mDataClassName = null;
    }

    return;
  }

  /**
   * Sets the data class associated with this Preference directly.
   * The name of the data class is derived from the supplied Class.
   * This may not be null.
   * <br>
   * If the supplied class does not support the PreferenceDataObject interface,
   * a PreferenceStoreException is thrown and the current data class and
   * data class name are left unchanged.
   * <br>
   * This method will change both the class name and the Class object
   * associated with the Preference, and clears the data object.
   */
  public void setDataClass(Class pDataClass)
    throws PreferenceStoreException
  {
    // Check that the new class conforms to the required super-interface...
    if (!PreferenceDataObject.class.isAssignableFrom(pDataClass))
    {
      // Thrown before any field changes, so the previous class, name and data object remain.
      SimpleStringBuffer lBuffer = new SimpleStringBuffer(200);
      lBuffer.append("Preference data class \"");
      lBuffer.append(pDataClass.getName());
      lBuffer.append("\"");
      lBuffer.append(" does not implement \"");
      lBuffer.append(PreferenceDataObject.class.getName());
      lBuffer.append("\"");

      throw(new PreferenceStoreException(null, lBuffer.toString()));
    }
    else
    {
      // Link the new class and data object to this instance...
      mDataClass = pDataClass;
      mDataClassName = mDataClass.getName();
      // Changing the class always drops the data object. setData depends on this by assigning its
      // object only afterwards.
      mDataObject = null;
    }

    return;
  }

  /**
   * Sets the PreferenceDataObject associated with this Preference directly.
   * The data class and its name are derived from the supplied object.
   * This may not be null.
   */
  public void setData(PreferenceDataObject pDataObject)
    throws PreferenceStoreException
  {
    // Must come first because setDataClass clears mDataObject. A null pDataObject throws
    // NullPointerException before anything changes.
    setDataClass(pDataObject.getClass());
    mDataObject = pDataObject;

    return;
  }

  /**
   * Returns true of the two preferences share the same reference
   * path and type.
   */
  public boolean equals(Object pObject)
  {
    if (pObject != null && pObject instanceof Preference)
    {
      Preference lPreference = (Preference)pObject;

      // Compares type and reference path only; the data class and data object take no part. A null
      // mType throws NullPointerException, since the type is stored unchecked.
      return(mType.equals(lPreference.mType) &&
        getReferencePath().equals(lPreference.getReferencePath()));
    }
    else
    {
      return(false);
    }
  }

  /**
   * Returns a hash of the reference path and type.
   */
  public int hashCode()
  {
    // Uses the same two fields as equals, so equal preferences hash alike.
    return(mType.hashCode() + getReferencePath().hashCode());
  }

  /**
   * @param pPath
   * @param pName
   * @param pType
   */
  private void initPath(String pPath, String pName, String pType)
    throws PreferenceStoreException
  {
    // Only the name is validated. Context and type are stored as supplied, and mReferencePath is
    // not touched here.
    if (!PreferenceStore.isValidPathComponent(pName, true))
    {
      SimpleStringBuffer lBuffer = new SimpleStringBuffer(200);
      lBuffer.append("Invalid Preference name \"");
      lBuffer.append(pName);
      lBuffer.append("\"");

      throw(new PreferenceStoreException(null, lBuffer.toString()));
    }

    // Record the name, type and context components
    mName = pName;
    mType = pType;
    mContextPath = pPath;

    return;
  }

  /**
   * Splits a reference path into its context and name components.
   * @param pPath
   * @param pType
   */
  private void initPath(String pPath, String pType)
    throws PreferenceStoreException
  {
    String lContextPath = "";
    String lName = "";

    // The path is cached exactly as given. "/x" therefore stays "/x" although its context is
    // empty, while a Preference built from context "" and name "x" reports "x".
    mReferencePath = pPath;

    // The name follows the last '/', so the context may itself hold '/'. "a/b/c" gives context
    // "a/b" and name "c", and "a/b/" gives an empty name.
    int lSeparatorPosition = pPath.lastIndexOf('/');

    if (lSeparatorPosition != -1)
    {
      lContextPath = pPath.substring(0, lSeparatorPosition);

      if (++lSeparatorPosition < pPath.length())
      {
        lName = pPath.substring(lSeparatorPosition);
      }
    }
    else
    {
      lName = pPath;
    }

    initPath(lContextPath, lName, pType);

    return;
  }
}

// EOF
