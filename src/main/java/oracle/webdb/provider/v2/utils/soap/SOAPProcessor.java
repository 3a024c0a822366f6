package oracle.webdb.provider.v2.utils.soap;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Reads SOAP requests, calls services with them and builds the answers.
 */
public interface SOAPProcessor
{
  /**
   * @param request the parsed SOAP envelope
   * @return the element that names the method called
   * @exception SOAPException if the envelope holds no method element
   */
  Element getMethodElement(XMLDocument request) throws SOAPException;

  /**
   * Calls the method named by the method element on a service.
   * @param service the service
   * @param method  the method element
   * @return the SOAP response
   * @exception Exception whatever the call throws
   */
  XMLDocument handleRequest(Object service, Element method) throws Exception;

  /**
   * @param t the error
   * @return a SOAP fault that reports the error
   */
  XMLDocument generateSOAPFault(Throwable t);
}
