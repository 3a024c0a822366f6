package oracle.portal.provider.v2;

import java.util.Locale;

/**
 * A portlet placed on a portal page: its definition and the locale it
 * renders in when the request names none.
 */
public class PortletInstance
{
  private final PortletDefinition mDefinition;
  private final Locale mDefaultLocale;

  /**
   * @param definition    the portlet's definition
   * @param defaultLocale the instance's default locale
   */
  public PortletInstance(PortletDefinition definition, Locale defaultLocale)
  {
    mDefinition = definition;
    mDefaultLocale = defaultLocale;
  }

  /**
   * @return the portlet's definition
   */
  public PortletDefinition getPortletDefinition()
  {
    return mDefinition;
  }

  /**
   * @return the instance's default locale
   */
  public Locale getDefaultLocale()
  {
    return mDefaultLocale;
  }
}
