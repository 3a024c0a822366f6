package oracle.portal.provider.v2.personalize;

import java.util.Locale;

import oracle.portal.provider.v2.PortletDefinition;
import oracle.portal.provider.v2.PortletInstance;
import oracle.portal.provider.v2.ProviderInstance;

/**
 * Identifies the portlet instance a request is for: provider, portlet,
 * instance name and the locale the portal asks for.
 */
public class PortletReference
{
  private final ProviderInstance mProvider;
  private final PortletInstance mPortlet;
  private final String mInstanceName;
  private final Locale mLocale;

  /**
   * @param provider     the provider
   * @param portlet      the portlet instance
   * @param instanceName the name the portal gave the instance
   * @param locale       the locale the portal asks for
   */
  public PortletReference(ProviderInstance provider, PortletInstance portlet,
                          String instanceName, Locale locale)
  {
    mProvider = provider;
    mPortlet = portlet;
    mInstanceName = instanceName;
    mLocale = locale;
  }

  /**
   * @return the provider
   */
  public ProviderInstance getProviderInstance()
  {
    return mProvider;
  }

  /**
   * @return the portlet instance
   */
  public PortletInstance getPortletInstance()
  {
    return mPortlet;
  }

  /**
   * @return the portlet instance's definition
   */
  public PortletDefinition getPortletDefinition()
  {
    return mPortlet.getPortletDefinition();
  }

  /**
   * @return the provider's id
   */
  public String getProviderId()
  {
    return mProvider.getProviderId();
  }

  /**
   * @return the portlet's id
   */
  public String getPortletId()
  {
    return getPortletDefinition().getId();
  }

  /**
   * @return the name the portal gave the instance
   */
  public String getInstanceName()
  {
    return mInstanceName;
  }

  /**
   * @return the locale the portal asks for
   */
  public Locale getLocale()
  {
    return mLocale;
  }
}
