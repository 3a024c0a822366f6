package oracle.webdb.utils.xml.soap;

import java.util.Map;
import java.util.WeakHashMap;

import oracle.portal.utils.v2.ContainerException;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.SOAPException;
import org.apache.soap.providers.RPCJavaProvider;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.server.DeploymentDescriptor;

/**
 * The Java RPC provider, which also initialises each target object that is
 * {@link Initializable} with the deployment descriptor's options, once,
 * before its first call. An object whose initialisation fails is tried again
 * on the next call.
 */
public class InitializableRPCJavaProvider extends RPCJavaProvider
{
  /** The target objects already initialised. */
  private static final Map sInitialized = new WeakHashMap();

  /**
   * Locates the target object as the Java RPC provider does, then
   * initialises it if it hasn't been yet.
   * @exception SOAPException a server fault with the message of the
   *            initialisation's failure
   */
  public void locate(DeploymentDescriptor dd, Envelope env, Call call,
                     String methodName, String targetObjectURI,
                     SOAPContext reqContext)
    throws SOAPException
  {
    super.locate(dd, env, call, methodName, targetObjectURI, reqContext);
    if (!(targetObject instanceof Initializable))
      return;
    synchronized (sInitialized)
    {
      if (sInitialized.containsKey(targetObject))
        return;
      try
      {
        ((Initializable) targetObject).init(reqContext, dd.getProps());
      }
      catch (ContainerException e)
      {
        throw new SOAPException(Constants.FAULT_CODE_SERVER, e.getMessage(), e);
      }
      sInitialized.put(targetObject, Boolean.TRUE);
    }
  }
}
