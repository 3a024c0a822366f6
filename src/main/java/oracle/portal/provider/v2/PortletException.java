package oracle.portal.provider.v2;

/**
 * Signals that a portlet could not be rendered.
 */
public class PortletException extends Exception
{
  /**
   * @param message the reason
   */
  public PortletException(String message)
  {
    super(message);
  }

  /**
   * @param cause the exception that stopped the portlet
   */
  public PortletException(Throwable cause)
  {
    super(cause);
  }
}
