package oracle.webdb.provider.v2.adapter;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import oracle.webdb.provider.v2.utils.soap.Initializable;

import org.w3c.dom.Element;

/**
 * A service deployed by SOAPServletTest.
 */
public class EchoService implements Initializable
{
  static int sInits;
  private Properties mProps;

  /**
   * Counts the calls and keeps the properties.
   */
  public void init(Properties props)
  {
    sInits++;
    mProps = props;
  }

  /**
   * Answers &lt;e:echoed&gt; holding the element's text and the service name.
   */
  public Element echo(Element method)
  {
    Element echoed = method.getOwnerDocument().createElementNS("urn:echo", "e:echoed");
    echoed.setTextContent(method.getTextContent() + " " + mProps.getProperty("serviceName"));
    return echoed;
  }

  /**
   * Writes what the service sees of the request.
   */
  public void handleHttp(String arg) throws IOException
  {
    HttpServletRequest request = SOAPContext.getRequest();
    SOAPContext.getResponse().getWriter().print("scheme=" + request.getScheme() +
      " sharedKey=" + mProps.getProperty("sharedKey") + " inits=" + sInits + " ");
  }
}
