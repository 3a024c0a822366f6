package oracle.portal.provider.v2.security;

import oracle.portal.provider.v2.PortletException;

/**
 * Signals that the user may not see what a portlet was asked for.
 */
public class AccessControlException extends PortletException
{
  /**
   * @param message the reason
   */
  public AccessControlException(String message)
  {
    super(message);
  }
}
