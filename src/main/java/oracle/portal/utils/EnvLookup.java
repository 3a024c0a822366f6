package oracle.portal.utils;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Looks up settings in the JNDI environment (java:comp/env).
 */
public class EnvLookup
{
  private static final String ENV_PREFIX = "java:comp/env/";

  /**
   * Looks up <code>java:comp/env/serviceName/name</code>, or
   * <code>java:comp/env/name</code> when serviceName is null.
   * @param name        the setting's name
   * @param serviceName the service the setting belongs to, or null
   * @return the bound value
   * @exception NamingException if there is no JNDI environment or no such entry
   */
  public Object lookup(String name, String serviceName) throws NamingException
  {
    String path = (serviceName == null) ? name : serviceName + "/" + name;
    return new InitialContext().lookup(ENV_PREFIX + path);
  }
}
