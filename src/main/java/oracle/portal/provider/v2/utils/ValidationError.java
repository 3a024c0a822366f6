package oracle.portal.provider.v2.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects the errors found while checking a configuration. Each error is
 * recorded against a context: a '/'-separated path of the elements checked,
 * e.g. <code>MigrationTool/FilePreferenceStore(pref1)</code>.
 */
public class ValidationError
{
  private List mErrors = new ArrayList();

  /**
   * Builds the context of an element inside its parent's context.
   * @param pParent  the parent's context, or null at the top
   * @param pElement the element's kind
   * @param pName    the element's name, or null
   * @return the element's context
   */
  public static String newContext(String pParent, String pElement,
    String pName)
  {
    String lContext = (pParent == null) ? pElement : pParent + "/" + pElement;

    return (pName == null) ? lContext : lContext + "(" + pName + ")";
  }

  /**
   * Records an error.
   * @param pContext the context of the element in error
   * @param pError   what is wrong
   * @param pValues  the values involved, or null
   */
  public void addError(String pContext, String pError, String pValues)
  {
    mErrors.add(new Error(pContext, pError, pValues));
  }

  /**
   * @return whether no error has been recorded
   */
  public boolean isEmpty()
  {
    return mErrors.isEmpty();
  }

  /**
   * @return an Iterator of the recorded {@link Error}s, in order
   */
  public Iterator iterator()
  {
    return mErrors.iterator();
  }

  /**
   * One recorded error.
   */
  public static class Error
  {
    private String mContext;
    private String mError;
    private String mValues;

    Error(String pContext, String pError, String pValues)
    {
      mContext = pContext;
      mError = pError;
      mValues = pValues;
    }

    /**
     * @return the context of the element in error
     */
    public String getContext()
    {
      return mContext;
    }

    /**
     * @return what is wrong
     */
    public String getError()
    {
      return mError;
    }

    /**
     * @return the values involved, or null
     */
    public String getValues()
    {
      return mValues;
    }
  }
}
