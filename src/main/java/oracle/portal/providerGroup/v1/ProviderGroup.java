package oracle.portal.providerGroup.v1;

/**
 * A named group of providers, as a bean sent over SOAP.
 */
public class ProviderGroup
{
  private String mName;
  private String mDisplayName;

  /**
   * @return the group's name
   */
  public String getName()
  {
    return mName;
  }

  /**
   * @param name the group's name
   */
  public void setName(String name)
  {
    mName = name;
  }

  /**
   * @return the name shown for the group
   */
  public String getDisplayName()
  {
    return mDisplayName;
  }

  /**
   * @param displayName the name shown for the group
   */
  public void setDisplayName(String displayName)
  {
    mDisplayName = displayName;
  }
}
