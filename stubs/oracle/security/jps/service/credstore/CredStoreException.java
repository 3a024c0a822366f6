// Stand-in for an outside security library that can't be had here.
package oracle.security.jps.service.credstore;

import oracle.security.jps.JpsException;

/**
 * An error of a credential store.
 */
public class CredStoreException extends JpsException
{
  /**
   * @param message the detail message
   * @param cause   the underlying error
   */
  public CredStoreException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
