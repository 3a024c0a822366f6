package oracle.webdb.provider.v2.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Runs SOAPServlet in Jetty, with EchoService deployed as "test".
 */
public class SOAPServletTest
{
  private static final String PORTAL_NS = "http://www.oracle.com/portal/provider";
  private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";

  private static Server sServer;
  private static String sBase;
  /**
   * Overwritten by every call, so it holds the type of the most recent response only.
   */
  private static String sContentType;

  @BeforeClass
  public static void startServer() throws Exception
  {
    // deleteOnExit deletes in reverse order of registration, so files registered later go first
    // and the directories are empty by the time they are removed.
    File root = Files.createTempDirectory("soapapp").toFile();
    root.deleteOnExit();
    File deployment = new File(root, "WEB-INF/deployment");
    deployment.mkdirs();
    deployment.getParentFile().deleteOnExit();
    deployment.deleteOnExit();
    // The file's sharedKey is fromFile, but otherRequestsGoToHandleHttp expects fromStore, so the
    // store entry written next takes its place.
    write(new File(deployment, "test.properties"),
          "serviceClass=" + EchoService.class.getName() + "\nsharedKey=fromFile\n");
    File store = new File(root, "credentials.properties");
    write(store, "PDK.pdk.test.sharedKey=fromStore\n");
    // A JVM-wide setting made before the server starts and cleared in stopServer.
    System.setProperty("credstore.file", store.getPath());

    sServer = new Server(0);
    ServletContextHandler context = new ServletContextHandler();
    context.setResourceBase(root.getPath());
    context.setInitParameter("oracle.portal.log.LogLevel", "0");   // quiet
    ServletHolder holder = context.addServlet(SOAPServlet.class, "/providers/*");
    sServer.setHandler(context);
    sServer.start();
    // The real port is read from the connector, since 0 was requested.
    int port = ((ServerConnector)sServer.getConnectors()[0]).getLocalPort();
    // the servlet starts on the first request, so it sees the port
    holder.setInitParameter("httpsports", "443:" + port);
    sBase = "http://localhost:" + port + "/providers/";
  }

  @AfterClass
  public static void stopServer() throws Exception
  {
    sServer.stop();
    // Cleared so that later test classes in the JVM do not pick up this store.
    System.clearProperty("credstore.file");
  }

  private static void write(File file, String text) throws IOException
  {
    file.deleteOnExit();
    try (OutputStream out = new FileOutputStream(file))
    {
      out.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }
  }

  private static String call(String method, String path, String contentType, String body,
                             String header, String value) throws IOException
  {
    HttpURLConnection con = (HttpURLConnection)new URL(sBase + path).openConnection();
    // The method is set explicitly, so a POST without a body is still sent as a POST.
    con.setRequestMethod(method);
    if (header != null)
      con.setRequestProperty(header, value);
    if (body != null)
    {
      con.setDoOutput(true);
      if (contentType != null)
        con.setRequestProperty("Content-Type", contentType);
      con.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
    }
    // Read before the body and kept for the test to check.
    sContentType = con.getContentType();
    // Error responses are read from the error stream, so a fault sent with an error status still
    // comes back as text.
    InputStream in = (con.getResponseCode() < 400) ? con.getInputStream() : con.getErrorStream();
    try (Scanner s = new Scanner(in, "UTF-8"))
    {
      // The \A delimiter makes the whole stream one token; an empty body gives "".
      return s.useDelimiter("\\A").hasNext() ? s.next() : "";
    }
  }

  // posts a call of method "name" in namespace ns; returns the Body's first element
  private static Element soap(String path, String ns, String name, String text) throws Exception
  {
    String envelope = "<SOAP-ENV:Envelope xmlns:SOAP-ENV='" + ENV_NS + "'>\n <SOAP-ENV:Body>\n" +
      "  <m:" + name + " xmlns:m='" + ns + "'>" + text + "</m:" + name + ">\n" +
      " </SOAP-ENV:Body>\n</SOAP-ENV:Envelope>";
    return answer(call("POST", path, "text/xml; charset=utf-8", envelope, null, null));
  }

  private static Element answer(String response) throws Exception
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Element envelope = factory.newDocumentBuilder()
      .parse(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)))
      .getDocumentElement();
    // getElementsByTagName("*") returns descendants in document order, so item(0) is the Body's
    // first child element, with whitespace text skipped.
    Element body = (Element)envelope.getElementsByTagNameNS(ENV_NS, "Body").item(0);
    return (Element)body.getElementsByTagName("*").item(0);
  }

  private static void assertFault(Element fault, String code, String message)
  {
    assertEquals("Fault", fault.getLocalName());
    assertEquals(ENV_NS, fault.getNamespaceURI());
    // Matched by plain tag name, which finds faultcode only when it has no prefix.
    assertEquals(code, fault.getElementsByTagName("faultcode").item(0).getTextContent());
    assertTrue(fault.getElementsByTagName("faultstring").item(0).getTextContent()
                    .contains(message));
  }

  @Test
  public void soapCallIsAnsweredByTheDeployedService() throws Exception
  {
    Element response = soap("test", PORTAL_NS, "echo", "hello");
    // Spaces are removed and case is lowered so that variants such as "text/xml; charset=UTF-8"
    // compare equal.
    assertEquals("text/xml;charset=utf-8", sContentType.replace(" ", "").toLowerCase());
    // The reply wraps what echo returned in method name + "Response"; its text is the input, a
    // space, and the serviceName property "test".
    assertEquals("echoResponse", response.getLocalName());
    assertEquals(PORTAL_NS, response.getNamespaceURI());
    Element echoed = (Element)response.getFirstChild();
    assertEquals("urn:echo", echoed.getNamespaceURI());
    assertEquals("hello test", echoed.getTextContent());
  }

  @Test
  public void serviceComesFromThePathOrAnotherNamespace() throws Exception
  {
    // the portal's namespace defers to the path's first segment
    assertEquals("a test", soap("test/more", PORTAL_NS, "echo", "a").getTextContent());
    // any other namespace names the service itself
    assertEquals("b test", soap("nosuch", "urn:test", "echo", "b").getTextContent());
    // urn:nosuch names the service even though the path says test, so the lookup fails.
    assertFault(soap("test", "urn:nosuch", "echo", "c"), "SOAP-ENV:Server",
                "Can't read deployment properties for service: nosuch");
  }

  @Test
  public void errorsAreAnsweredWithFaults() throws Exception
  {
    assertFault(soap("nosuch", PORTAL_NS, "echo", ""), "SOAP-ENV:Server",
                "Can't read deployment properties for service: nosuch");
    // would reach test.properties if the name were not checked
    assertFault(soap("test", "urn:../deployment/test", "echo", ""), "SOAP-ENV:Server",
                "service: ../deployment/test");
    // An unknown method is the caller's fault, hence a Client code.
    assertFault(soap("test", PORTAL_NS, "shout", ""), "SOAP-ENV:Client", "No method shout");
    // An unclosed Envelope gives a Server fault carrying the parser's message.
    assertFault(answer(call("POST", "test", "text/xml", "<Envelope>", null, null)),
                "SOAP-ENV:Server", "XML document structures must start and end");
  }

  @Test
  public void otherRequestsGoToHandleHttp() throws Exception
  {
    // created once, https by the port list, sharedKey from the credential store
    String page = call("GET", "test", null, null, null, null);
    // inits=1 expects a single initialization of the service in this class's server, whichever
    // test reaches it first.
    assertEquals("scheme=https sharedKey=fromStore inits=1 ", page);
    // A form POST and a POST without a body are not SOAP either, so they produce the same page.
    assertEquals(page, call("POST", "test", "application/x-www-form-urlencoded", "a=b", null, null));
    assertEquals(page, call("POST", "test", null, null, null, null));

    // With _debug=1 a performance line is appended; the header "abc,5,x" appears as
    // requestId=abc,6, with the second field raised by one and the rest dropped.
    page = call("GET", "test?_debug=1", null, null, "Oracle-ECID", "abc,5,x");
    assertTrue(page, page.matches("scheme=https .*<PRE>Performance: request=\\d+ms .*" +
                                  "requestId=abc,6</PRE>"));
    // For the mobile XML type the performance data goes into an XML comment and leaves out the
    // request id.
    page = call("GET", "test?_debug=1", null, null, "Accept", "text/vnd.oracle.mobilexml");
    assertTrue(page, page.contains("<!-- Performance: "));
    assertFalse(page, page.contains("requestId"));
  }

  @Test
  public void destroyStopsTheMonitorTimer() throws Exception
  {
    // Takes a snapshot first, so only threads started by this server count; Timer- is the default
    // name prefix of java.util.Timer threads.
    Set<Thread> before = Thread.getAllStackTraces().keySet();
    Server server = new Server(0);
    ServletContextHandler context = new ServletContextHandler();
    // Init order 0 starts the servlet with the server, so the timer exists before any request is
    // made.
    context.addServlet(SOAPServlet.class, "/*").setInitOrder(0);
    server.setHandler(context);
    server.start();
    List<Thread> timers = new ArrayList<>();
    for (Thread thread : Thread.getAllStackTraces().keySet())
      if (!before.contains(thread) && thread.getName().startsWith("Timer-"))
        timers.add(thread);
    assertEquals(1, timers.size());
    server.stop();
    // Waits up to five seconds for the timer thread to end after the stop.
    timers.get(0).join(5000);
    assertFalse(timers.get(0).isAlive());
  }
}
