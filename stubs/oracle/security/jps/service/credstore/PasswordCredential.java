// Stand-in for an outside security library that can't be had here.
package oracle.security.jps.service.credstore;

/**
 * A password held in a credential store.
 */
public class PasswordCredential
{
  private final char[] mPassword;

  /**
   * @param password the password
   */
  public PasswordCredential(char[] password)
  {
    mPassword = password;
  }

  /**
   * @return the password
   */
  public char[] getPassword()
  {
    return mPassword;
  }
}
