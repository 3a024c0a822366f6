package oracle.portal.provider.v2;

/**
 * The provider's session with the user's browser, which keeps values
 * between the renders of one user.
 */
public interface ProviderSession
{
  /**
   * @param name the value's name
   * @return the value kept under the name, or null
   */
  Object getAttribute(String name);

  /**
   * @param name  the value's name
   * @param value the value to keep
   */
  void setAttribute(String name, Object value);
}
