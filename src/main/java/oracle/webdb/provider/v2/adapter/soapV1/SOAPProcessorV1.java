package oracle.webdb.provider.v2.adapter.soapV1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.webdb.provider.v2.utils.soap.SOAPException;
import oracle.webdb.provider.v2.utils.soap.SOAPProcessor;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SOAP 1.1 processor. A service method takes the method element and
 * returns an Element, another value or nothing; the answer is a
 * &lt;nameResponse&gt; element in the method's namespace holding it.
 */
public class SOAPProcessorV1 implements SOAPProcessor
{
  private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
  private static final String ENV_PREFIX = "SOAP-ENV:";
  private static final String RESPONSE_PREFIX = "m:";
  private static final Class[] sMethodParamTypes = new Class[]{ Element.class };

  /**
   * @param request the parsed SOAP envelope
   * @return the first element in the envelope's Body
   * @exception SOAPException if there is no Body or it holds no element
   */
  public Element getMethodElement(XMLDocument request) throws SOAPException
  {
    Element body = firstChildElement(request.getDocumentElement(), "Body");
    Element method = (body == null) ? null : firstChildElement(body, null);
    if (method == null)
      throw new SOAPException(ENV_PREFIX + "Client", "No method element in the SOAP Body");
    return method;
  }

  /**
   * Calls the service's public method named by the element's local name,
   * taking the element.
   * @param service the service
   * @param method  the method element
   * @return the SOAP response
   * @exception Exception the service's own error, or a SOAPException if it
   *            has no such method
   */
  public XMLDocument handleRequest(Object service, Element method) throws Exception
  {
    String name = method.getLocalName();
    Method target;
    try
    {
      target = service.getClass().getMethod(name, sMethodParamTypes);
    }
    catch (NoSuchMethodException e)
    {
      throw new SOAPException(ENV_PREFIX + "Client", "No method " + name + " in service " +
                              service.getClass().getName());
    }
    Object result;
    try
    {
      result = target.invoke(service, new Object[]{ method });
    }
    catch (InvocationTargetException ite)
    {
      Throwable t = ite.getTargetException();
      if (t instanceof Error)
        throw (Error)t;
      throw (Exception)t;
    }

    XMLDocument response = new XMLDocument();
    Element answer = response.createElementNS(method.getNamespaceURI(),
                                              RESPONSE_PREFIX + name + "Response");
    if (result instanceof Element)
      answer.appendChild(response.importNode((Element)result, true));
    else if (result != null)
      answer.appendChild(response.createTextNode(result.toString()));
    createEnvelope(response).appendChild(answer);
    return response;
  }

  /**
   * @param t the error
   * @return a fault whose code is the SOAPException's, else "SOAP-ENV:Server",
   *         and whose string is the error's message
   */
  public XMLDocument generateSOAPFault(Throwable t)
  {
    String code = (t instanceof SOAPException) ? ((SOAPException)t).getFaultCode()
                                               : ENV_PREFIX + "Server";
    String message = (t.getMessage() == null) ? t.toString() : t.getMessage();
    XMLDocument fault = new XMLDocument();
    Element faultElem = fault.createElementNS(ENV_NS, ENV_PREFIX + "Fault");
    // faultcode and faultstring are unqualified (SOAP 1.1, 4.4)
    faultElem.appendChild(fault.createElementNS(null, "faultcode"))
             .appendChild(fault.createTextNode(code));
    faultElem.appendChild(fault.createElementNS(null, "faultstring"))
             .appendChild(fault.createTextNode(message));
    createEnvelope(fault).appendChild(faultElem);
    return fault;
  }

  // adds Envelope and Body to an empty document and returns the Body
  private static Element createEnvelope(XMLDocument doc)
  {
    Element envelope = doc.createElementNS(ENV_NS, ENV_PREFIX + "Envelope");
    doc.appendChild(envelope);
    return (Element)envelope.appendChild(doc.createElementNS(ENV_NS, ENV_PREFIX + "Body"));
  }

  // the first child element of parent in the envelope namespace with the
  // given local name, or the first child element at all when name is null
  private static Element firstChildElement(Element parent, String name)
  {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() != Node.ELEMENT_NODE)
        continue;
      if (name == null ||
          (name.equals(n.getLocalName()) && ENV_NS.equals(n.getNamespaceURI())))
        return (Element)n;
    }
    return null;
  }
}
