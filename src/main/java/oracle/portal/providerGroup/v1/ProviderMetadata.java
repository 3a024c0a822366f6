package oracle.portal.providerGroup.v1;

/**
 * What a portal needs to register a provider of a group, as a bean sent
 * over SOAP.
 */
public class ProviderMetadata
{
  private String mName;
  private String mDisplayName;
  private String mUrl;

  /**
   * @return the provider's name, unique in its group
   */
  public String getName()
  {
    return mName;
  }

  /**
   * @param name the provider's name, unique in its group
   */
  public void setName(String name)
  {
    mName = name;
  }

  /**
   * @return the name shown for the provider
   */
  public String getDisplayName()
  {
    return mDisplayName;
  }

  /**
   * @param displayName the name shown for the provider
   */
  public void setDisplayName(String displayName)
  {
    mDisplayName = displayName;
  }

  /**
   * @return the URL the provider is called at
   */
  public String getUrl()
  {
    return mUrl;
  }

  /**
   * @param url the URL the provider is called at
   */
  public void setUrl(String url)
  {
    mUrl = url;
  }
}
