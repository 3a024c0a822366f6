package oracle.portal.provider.v2;

/**
 * A provider registered with a portal, known there by its provider id.
 */
public class ProviderInstance
{
  private final String mProviderId;

  /**
   * @param providerId the id the portal gave the provider
   */
  public ProviderInstance(String providerId)
  {
    mProviderId = providerId;
  }

  /**
   * @return the id the portal gave the provider
   */
  public String getProviderId()
  {
    return mProviderId;
  }
}
