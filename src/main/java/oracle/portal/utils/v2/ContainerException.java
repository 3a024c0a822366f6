package oracle.portal.utils.v2;

/**
 * Thrown when a container service can't be set up or run.
 */
public class ContainerException extends Exception
{
  /**
   * @param message the detail message
   */
  public ContainerException(String message)
  {
    super(message);
  }

  /**
   * @param cause the underlying error
   */
  public ContainerException(Throwable cause)
  {
    super(cause);
  }
}
