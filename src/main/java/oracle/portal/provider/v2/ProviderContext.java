package oracle.portal.provider.v2;

import java.util.HashMap;
import java.util.Map;

/**
 * What a provider knows of where it runs: its repository path (where its
 * files are kept) and named attributes, such as "serviceName".
 */
public class ProviderContext
{
  private String mRepositoryPath;
  private Map mAttributes = new HashMap();

  /**
   * @param pRepositoryPath the directory of the provider's repository
   */
  public ProviderContext(String pRepositoryPath)
  {
    mRepositoryPath = pRepositoryPath;
  }

  /**
   * @return the directory of the provider's repository
   */
  public String getRepositoryPath()
  {
    return mRepositoryPath;
  }

  /**
   * @param pName  the attribute's name
   * @param pValue its value
   */
  public void setAttribute(String pName, Object pValue)
  {
    mAttributes.put(pName, pValue);
  }

  /**
   * @param pName the attribute's name
   * @return its value, or null
   */
  public Object getAttribute(String pName)
  {
    return mAttributes.get(pName);
  }
}
