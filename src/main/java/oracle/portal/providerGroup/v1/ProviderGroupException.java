package oracle.portal.providerGroup.v1;

/**
 * Thrown when a provider group, or a provider in it, can't be had.
 */
public class ProviderGroupException extends Exception
{
  /**
   * @param message the detail message
   */
  public ProviderGroupException(String message)
  {
    super(message);
  }

  /**
   * @param message the detail message
   * @param cause   the underlying error
   */
  public ProviderGroupException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
