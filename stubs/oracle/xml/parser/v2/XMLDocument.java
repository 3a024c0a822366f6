// Stand-in for an outside XML library that can't be had here: a Xerces DOM
// document with the two members this project calls.
package oracle.xml.parser.v2;

import java.io.OutputStream;

import org.apache.xerces.dom.DocumentImpl;

import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

/**
 * A DOM document that knows its encoding and prints itself.
 */
public class XMLDocument extends DocumentImpl
{
  /**
   * @return the encoding named in the XML declaration, else "UTF-8"
   */
  public String getEncoding()
  {
    String encoding = getXmlEncoding();
    return (encoding == null) ? "UTF-8" : encoding;
  }

  /**
   * Writes the document, with an XML declaration.
   * @param out      the stream
   * @param encoding the character encoding to write in
   */
  public void print(OutputStream out, String encoding)
  {
    DOMImplementationLS ls = (DOMImplementationLS)getImplementation();
    LSSerializer serializer = ls.createLSSerializer();
    LSOutput output = ls.createLSOutput();
    output.setByteStream(out);
    output.setEncoding(encoding);
    serializer.write(this, output);
  }
}
