package oracle.portal.provider.v2.render;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.portal.provider.v2.PortletDefinition;
import oracle.portal.provider.v2.PortletInstance;
import oracle.portal.provider.v2.ProviderUser;
import oracle.portal.provider.v2.personalize.PortletReference;

/**
 * A request to render a portlet, as renderers see it.
 */
public interface PortletRenderRequest
{
  /**
   * @return the render context the portal sent
   */
  RenderContext getRenderContext();

  /**
   * @return the mode the portlet renders in
   */
  int getMode();

  /**
   * @return the reference identifying the portlet
   */
  PortletReference getPortletReference();

  /**
   * @return the portlet instance
   */
  PortletInstance getPortletInstance();

  /**
   * @return the portlet's definition
   */
  PortletDefinition getPortletDefinition();

  /**
   * @return the user the portlet renders for
   */
  ProviderUser getUser();

  /**
   * @return the locale of the request
   */
  Locale getLocale();

  /**
   * @return the provider's localized labels for the request's locale
   */
  ResourceBundle getProviderResource();

  /**
   * @return the protocol of the request URL
   */
  String getScheme();

  /**
   * @return the host name of the server
   */
  String getServerName();

  /**
   * @return the server port
   */
  int getServerPort();
}
