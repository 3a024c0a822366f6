package oracle.webdb.provider.v2.utils.soap;

import java.util.Properties;

import oracle.portal.utils.v2.ContainerException;

/**
 * A service that SOAPServlet hands its deployment properties to once,
 * after creating it.
 */
public interface Initializable
{
  /**
   * @param props the service's deployment properties, with "serviceName" set
   * @exception ContainerException if the service can't start
   */
  void init(Properties props) throws ContainerException;
}
