// Stand-in for an outside security library that can't be had here. Its one
// service is a credential store read from the properties file named by the
// system property "credstore.file"; with no file named, the store is empty.
package oracle.security.jps.service;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.CredentialStore;

/**
 * Finds the security services.
 */
public class JpsServiceLocator
{
  /** The system property that names the credential store's file. */
  public static final String CREDENTIAL_STORE_FILE = "credstore.file";

  private static final JpsServiceLocator sLocator = new JpsServiceLocator();

  /**
   * @return the locator
   */
  public static JpsServiceLocator getServiceLocator()
  {
    return sLocator;
  }

  /**
   * Gives the credential store, its file read afresh.
   * @param serviceClass CredentialStore.class
   * @return the credential store
   * @exception JpsException if the store's file can't be read
   */
  public Object lookup(Class serviceClass) throws JpsException
  {
    Properties credentials = new Properties();
    String file = System.getProperty(CREDENTIAL_STORE_FILE);
    if (file != null)
    {
      try (InputStream in = new FileInputStream(file))
      {
        credentials.load(in);
      }
      catch (IOException e)
      {
        throw new JpsException("Can't read the credential store " + file, e);
      }
    }
    return new CredentialStore(credentials);
  }
}
