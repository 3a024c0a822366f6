package oracle.portal.provider.v2.preference;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

import oracle.portal.log.LogManager;
import oracle.portal.provider.v2.utils.ValidationError;
import oracle.portal.utils.xml.v2.InitializableXMLObject;
import oracle.portal.utils.xml.v2.NodeHandlerException;

/**
 * FCFDBPreferenceStore
 *
 * This is a Fast Connection Failover-aware extension of DBPreferenceStore.
 * It handles failover-related connection exceptions and automatically retries
 * by delegating to the DBPreferenceStore with correct attributes.
 *
 * Reads (exists, getInputStream) are always retried once. Destroy calls are
 * retried only when write retries are enabled; otherwise the failure is
 * rethrown as a PreferenceStoreException.
 *
 */

public class FCFDBPreferenceStore extends PreferenceStore
  implements InitializableXMLObject
{
  /**
   * Every call goes to this delegate; this class only adds the retry around FCFException.
   */
  private DBPreferenceStore mDatabasePrefStore;
  private boolean mRetryWrites = false;

  /**
   * With no arguments, destroy calls are retried, unlike the field default of false.
   */
  public FCFDBPreferenceStore()
  {
    mDatabasePrefStore = new DBPreferenceStore(true);
    mRetryWrites = true;
  }

  /**
   * The name is copied to the delegate so both stores report the same name.
   */
  public void setName(String name)
  {
    super.setName(name);
    mDatabasePrefStore.setName(name);
  }

  /**
   * retryWrites affects only the destroy methods; exists and getInputStream always retry once.
   */
  public FCFDBPreferenceStore(DBPreferenceStore store, boolean retryWrites)
  {
    mDatabasePrefStore = store;
    mRetryWrites = retryWrites;
  }

  public void setConnection(String logonParameters)
    throws PreferenceStoreException
  {
    mDatabasePrefStore.setConnection(logonParameters);
  }

  public void setDataSource(DataSource dataSource)
  {
    mDatabasePrefStore.setDataSource(dataSource);
  }

  public void setTable(String tableName)
  {
    mDatabasePrefStore.setTable(tableName);
  }

  public void preInitialize(Object parent)
    throws NodeHandlerException
  {
    mDatabasePrefStore.preInitialize(parent);
  }

  public void postInitialize()
    throws NodeHandlerException
  {
    mDatabasePrefStore.postInitialize();
  }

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
    //No failover handling for listing
    return mDatabasePrefStore.list(pContextPath, pTypes);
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
    // Cleared before the call so a flag left by an earlier failure cannot affect this one;
    // checkFailoverException sets it to true just before it throws FCFException.
    mDatabasePrefStore.setIsFailingOver(false);
    try
    {
      mDatabasePrefStore.destroy(pContextPath, pTypes);
    }
    catch (FCFException ex)
    {
      // Cleared again for the retry. The retry runs outside the try, so a second FCFException or
      // any other failure reaches the caller; there is at most one retry.
      mDatabasePrefStore.setIsFailingOver(false);
      // Without write retries the unchecked FCFException becomes a checked
      // PreferenceStoreException that keeps the SQLException as its cause.
      if (mRetryWrites)
        logRetry("destroy");
      else throw ex.getPrefStoreException();
      mDatabasePrefStore.destroy(pContextPath, pTypes);
    }
  }

  /**
   * Checks if a preference exists.
   */
  public boolean exists(Preference pref)
    throws PreferenceStoreException
  {
    mDatabasePrefStore.setIsFailingOver(false);
    try
    {
      // Same single-retry pattern as destroy, but a read is always retried.
      return mDatabasePrefStore.exists(pref);
    }
    catch (FCFException ex)
    {
      mDatabasePrefStore.setIsFailingOver(false);
      logRetry("exists");
      return mDatabasePrefStore.exists(pref);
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
    mDatabasePrefStore.setIsFailingOver(false);
    try
    {
      return mDatabasePrefStore.getInputStream(pref);
    }
    catch (FCFException ex)
    {
      mDatabasePrefStore.setIsFailingOver(false);
      logRetry("getInputStream");
      return mDatabasePrefStore.getInputStream(pref);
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
    // No failover handling here or in list: an FCFException thrown by the delegate passes to the
    // caller as a RuntimeException.
    return mDatabasePrefStore.getOutputStream(pref, overwrite);
  }

  /**
   * Destroy a preference.
   *
   * @param       pref            The preference to destroy.
   * @exception   PreferenceStoreException  On failure.
   */
  public void destroy(Preference pref)
    throws PreferenceStoreException
  {
    mDatabasePrefStore.setIsFailingOver(false);
    try
    {
      mDatabasePrefStore.destroy(pref);
    }
    catch (FCFException ex)
    {
      mDatabasePrefStore.setIsFailingOver(false);
      if (mRetryWrites)
        logRetry("destroy");
      else throw ex.getPrefStoreException();
      mDatabasePrefStore.destroy(pref);
    }
  }

  /**
   * Subclasses implement this method to validate their configuration information.
   */
  public void validate(String pContext, ValidationError pErrorHandler)
  {
    // validate everything on the delegate object
    mDatabasePrefStore.validate(pContext, pErrorHandler);
  }

  private void logRetry(String methodName)
  {
    LogManager.warning("Database connection closed during " + methodName + "operation. Retrying...");
  }


  // Handling of FCF related exceptions
  public static void checkFailoverException(Exception exception, boolean isFailoverConfig, DBPreferenceStore store)
  {
    // Returns normally unless failover is configured and the exception is a SQLException with the
    // failover code. Only then is the store flagged and FCFException thrown.
    if (!isFailoverConfig)
      return;
    if (!(exception instanceof SQLException))
      return;

    if (isFailoverException(exception))
    {
      store.setIsFailingOver(true);
      throw new FCFException("Database connection closed.", (SQLException)exception);
    }
  }

  private static boolean isFailoverException(Exception exception)
  {
    // ORA-17008 (Closed Connection) is treated as a failover exception.
    return (exception instanceof SQLException)
    && exception.getMessage().contains("ORA-17008");
  }

  /**
   * Unchecked, so it can travel through methods that declare only PreferenceStoreException.
   */
  static class FCFException extends RuntimeException
  {
    FCFException(String message, SQLException cause)
    {
      super(message, cause);
    }

    FCFException(SQLException cause)
    {
      super(cause);
    }

    public PreferenceStoreException getPrefStoreException()
    {
      // The cast holds because both constructors take a SQLException. The cast on the next line is
      // needed because initCause returns Throwable.
      SQLException cause = (SQLException) getCause();
      return (PreferenceStoreException) new PreferenceStoreException(cause.getMessage()).initCause(cause);
    }
  }
}
