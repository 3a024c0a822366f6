package oracle.portal.providerGroup.v1;

/**
 * Thrown when a provider group manager can't be initialised.
 */
public class InitializationException extends Exception
{
  /**
   * @param message the detail message
   */
  public InitializationException(String message)
  {
    super(message);
  }
}
