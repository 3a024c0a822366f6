package oracle.portal.utils.xml.v2;

/**
 * Thrown when an XML element can't be turned into its object.
 */
public class NodeHandlerException extends Exception
{
  /**
   * @param message the detail message
   */
  public NodeHandlerException(String message)
  {
    super(message);
  }
}
