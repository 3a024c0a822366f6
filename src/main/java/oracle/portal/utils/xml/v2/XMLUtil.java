package oracle.portal.utils.xml.v2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import oracle.xml.parser.v2.XMLDocument;

import org.apache.xerces.parsers.DOMParser;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XML helpers.
 */
public class XMLUtil
{
  private static final String DOCUMENT_CLASS_PROPERTY =
    "http://apache.org/xml/properties/dom/document-class-name";

  /**
   * Parses a namespace-aware document.
   * @param reader the document
   * @param errors where the parser's warnings and error messages are written
   * @return the document
   * @exception SAXException if the document is not well-formed
   * @exception IOException if the reader fails
   */
  public static XMLDocument parseDocument(Reader reader, OutputStream errors)
    throws SAXException, IOException
  {
    final PrintWriter errorWriter =
      new PrintWriter(new OutputStreamWriter(errors, StandardCharsets.UTF_8), true);
    DOMParser parser = new DOMParser();
    parser.setProperty(DOCUMENT_CLASS_PROPERTY, XMLDocument.class.getName());
    parser.setErrorHandler(new ErrorHandler()
    {
      public void warning(SAXParseException e)
      {
        write("Warning", e);
      }

      public void error(SAXParseException e)
      {
        write("Error", e);
      }

      public void fatalError(SAXParseException e) throws SAXException
      {
        write("Fatal error", e);
        throw e;
      }

      private void write(String kind, SAXParseException e)
      {
        errorWriter.println(kind + " at line " + e.getLineNumber() + ", column " +
                            e.getColumnNumber() + ": " + e.getMessage());
      }
    });
    parser.parse(new InputSource(reader));
    return (XMLDocument)parser.getDocument();
  }
}
