package oracle.webdb.utils.xml.soap;

import java.util.Map;

import oracle.portal.utils.v2.ContainerException;

import org.apache.soap.rpc.SOAPContext;

/**
 * A SOAP service object that {@link InitializableRPCJavaProvider} hands the
 * request context and its deployment options to once, before its first call.
 */
public interface Initializable
{
  /**
   * @param cxt   the context of the request that first reached the object
   * @param props the options of the service's deployment descriptor
   * @exception ContainerException if the service can't start
   */
  void init(SOAPContext cxt, Map props) throws ContainerException;
}
