package oracle.portal.provider.v2;

/**
 * A provider's definition, the parent of the objects configured for it
 * (such as its preference store).
 */
public class ProviderDefinition
{
  private ProviderContext mProviderContext;

  /**
   * @param pProviderContext the context the provider runs in
   */
  public ProviderDefinition(ProviderContext pProviderContext)
  {
    mProviderContext = pProviderContext;
  }

  /**
   * @return the context the provider runs in
   */
  public ProviderContext getProviderContext()
  {
    return mProviderContext;
  }
}
