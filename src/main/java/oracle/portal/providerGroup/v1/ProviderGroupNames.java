package oracle.portal.providerGroup.v1;

/**
 * The names of the provider groups a service offers, as a bean sent over
 * SOAP.
 */
public class ProviderGroupNames
{
  private String[] mNames;

  /**
   * @return the group names
   */
  public String[] getNames()
  {
    return mNames;
  }

  /**
   * @param names the group names
   */
  public void setNames(String[] names)
  {
    mNames = names;
  }
}
