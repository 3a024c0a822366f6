// Stand-in for an outside security library that can't be had here: the
// credentials are the entries "<alias>.<key>=<password>" of a properties file.
package oracle.security.jps.service.credstore;

import java.util.Properties;

/**
 * A store of password credentials, each under an alias and a key.
 */
public class CredentialStore
{
  private final Properties mCredentials;

  /**
   * @param credentials the passwords by "&lt;alias&gt;.&lt;key&gt;"
   */
  public CredentialStore(Properties credentials)
  {
    mCredentials = credentials;
  }

  /**
   * @param alias the alias
   * @param key   the key
   * @return the credential, or null if there is none
   */
  public PasswordCredential getCredential(String alias, String key)
  {
    String password = mCredentials.getProperty(alias + "." + key);
    return (password == null) ? null : new PasswordCredential(password.toCharArray());
  }
}
