// Stand-in for an outside security library that can't be had here.
package oracle.security.jps;

/**
 * An error of the security services.
 */
public class JpsException extends Exception
{
  /**
   * @param message the detail message
   * @param cause   the underlying error
   */
  public JpsException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
