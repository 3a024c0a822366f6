package oracle.portal.provider.v2.preference;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import oracle.portal.provider.v2.utils.ValidationError;
import oracle.webdb.utils.HTTPUtils;
import oracle.webdb.utils.SimpleStringBuffer;

/**
 * A store of Preferences, each held as a stream of bytes under its type
 * and reference path. Subclasses keep the bytes somewhere (files, a
 * database table).
 */
public abstract class PreferenceStore
{
  private static final int COPY_BUFFER_SIZE = 1024;

  private String mName;

  /**
   * Sets the name the store is known by in validation errors.
   * @param pName the store's name
   */
  public void setName(String pName)
  {
    mName = pName;
  }

  /**
   * @return the store's name, or null if none was set
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Checks the store's configuration, adding what is wrong to the errors.
   * Subclasses check their own settings and call this first.
   * @param pContext the context of the store's element
   * @param pErrors  collects the errors found
   */
  public void validate(String pContext, ValidationError pErrors)
  {
  }

  /**
   * Lists the preferences of every type under the context.
   * @param pContextPath the context prefix, "" for the whole store
   * @return an Iterator of Preference
   * @exception PreferenceStoreException on failure
   */
  public Iterator list(String pContextPath)
    throws PreferenceStoreException
  {
    return list(pContextPath, null);
  }

  /**
   * Lists the preferences under the context whose type is in the list.
   * @param pContextPath the context prefix, "" for the whole store
   * @param pTypes       the types to list, or null for all
   * @return an Iterator of Preference
   * @exception PreferenceStoreException on failure
   */
  public abstract Iterator list(String pContextPath, List pTypes)
    throws PreferenceStoreException;

  /**
   * Destroys the preferences under the context whose type is in the list.
   * @param pContextPath the context prefix
   * @param pTypes       the types to destroy, or null for all
   * @exception PreferenceStoreException on failure
   */
  public abstract void destroy(String pContextPath, List pTypes)
    throws PreferenceStoreException;

  /**
   * @param pPref the preference
   * @return whether the store holds the preference
   * @exception PreferenceStoreException on failure
   */
  public abstract boolean exists(Preference pPref)
    throws PreferenceStoreException;

  /**
   * @param pPref the preference
   * @return a stream of the preference's content, closed by the caller
   * @exception EntryNotFoundException   no such preference
   * @exception PreferenceStoreException on failure
   */
  public abstract InputStream getInputStream(Preference pPref)
    throws EntryNotFoundException, PreferenceStoreException;

  /**
   * @param pPref      the preference
   * @param pOverwrite whether an existing preference may be replaced
   * @return a stream that sets the preference's content, closed by the
   *         caller
   * @exception EntryAlreadyExistsException the preference exists and
   *            pOverwrite is false
   * @exception PreferenceStoreException on failure
   */
  public abstract OutputStream getOutputStream(Preference pPref,
    boolean pOverwrite)
    throws EntryAlreadyExistsException, PreferenceStoreException;

  /**
   * Destroys a preference.
   * @param pPref the preference
   * @exception PreferenceStoreException on failure
   */
  public abstract void destroy(Preference pPref)
    throws PreferenceStoreException;

  /**
   * Copies a preference's content to another preference of this store.
   * @param pFrom      the preference copied
   * @param pTo        the preference written
   * @param pOverwrite whether an existing pTo may be replaced
   * @exception EntryAlreadyExistsException pTo exists and pOverwrite is
   *            false
   * @exception PreferenceStoreException on failure
   */
  public void copy(Preference pFrom, Preference pTo, boolean pOverwrite)
    throws EntryAlreadyExistsException, PreferenceStoreException
  {
    InputStream lIn = getInputStream(pFrom);
    try
    {
      OutputStream lOut = getOutputStream(pTo, pOverwrite);
      byte[] lBuffer = new byte[COPY_BUFFER_SIZE];
      int lLength;

      while ((lLength = lIn.read(lBuffer)) != -1)
        lOut.write(lBuffer, 0, lLength);

      lOut.close();
    }
    catch (IOException e)
    {
      throw new PreferenceStoreException(null, e.getMessage(), null, e);
    }
    finally
    {
      try
      {
        lIn.close();
      }
      catch (IOException e)
      {
      }
    }
  }

  /**
   * URL-encodes each '/'-separated component of a path, keeping the '/'.
   * @param pPath the path
   * @return the encoded path
   */
  public static String encodePath(String pPath)
  {
    return convertPath(pPath, true);
  }

  /**
   * Decodes a path that {@link #encodePath} encoded.
   * @param pPath the encoded path
   * @return the path
   */
  public static String decodePath(String pPath)
  {
    return convertPath(pPath, false);
  }

  /**
   * Tells whether a string may be one component of a path.
   * @param pComponent  the component
   * @param pAllowEmpty whether "" is allowed
   * @return false for null, for a component holding '/' and for "" unless
   *         allowed
   */
  public static boolean isValidPathComponent(String pComponent,
    boolean pAllowEmpty)
  {
    if (pComponent == null || pComponent.indexOf('/') != -1)
      return false;

    return pAllowEmpty || pComponent.length() > 0;
  }

  private static String convertPath(String pPath, boolean pEncode)
  {
    SimpleStringBuffer lResult = new SimpleStringBuffer(pPath.length() + 16);
    int lStart = 0;

    for (;;)
    {
      int lEnd = pPath.indexOf('/', lStart);
      String lComponent = (lEnd == -1) ?
        pPath.substring(lStart) : pPath.substring(lStart, lEnd);

      lResult.append(pEncode ? HTTPUtils.encodeUTF(lComponent) :
        HTTPUtils.decodeUTF(lComponent));

      if (lEnd == -1)
        return lResult.toString();

      lResult.append('/');
      lStart = lEnd + 1;
    }
  }
}
