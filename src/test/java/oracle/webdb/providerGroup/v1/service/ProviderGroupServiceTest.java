/*
 * Runs the provider group service end to end over HTTP. start writes a copied soap.xml, an
 * extended deployment descriptor and several group files into a temporary root, then starts Jetty
 * with the RPC router servlet. Each test sends a hand-built RPC envelope through call and checks
 * the returned XML text by substring or regular expression. The tests share the server, URL and
 * root, so start must finish before any call. start also changes the default locale and the
 * oracle.home property for the whole class, and stop puts both back.
 */
package oracle.webdb.providerGroup.v1.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.apache.soap.server.http.RPCRouterServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls the provider group service through Apache SOAP's RPC router, deployed
 * with the web app's router configuration and deployment descriptor, over a
 * group directory the test writes under the context's root ($APP_ROOT).
 */
public class ProviderGroupServiceTest
{
  /**
   * The manager class named by the urn:noDir and urn:oraHome services.
   */
  private static final String MGR = "oracle.webdb.providerGroup.v1.FileProviderGroupMgr";
  private static final long MODIFIED = 1577934245000L; // 2020-01-02T03:04:05Z

  private static Server sServer;
  private static String sUrl;
  private static File sRoot;
  /**
   * The default locale from before start, so that stop can restore it.
   */
  private static Locale sLocale;

  @BeforeClass
  public static void start() throws Exception
  {
    sLocale = Locale.getDefault();
    // English, so the faults in testGroupErrors and testInit carry the English texts the
    // assertions expect.
    Locale.setDefault(Locale.ENGLISH);
    sRoot = Files.createTempDirectory("pgroot").toFile();
    File webInf = new File(sRoot, "WEB-INF");
    File groups = new File(webInf, "providerGroups");
    // mkdirs also creates WEB-INF, which the copies below need.
    groups.mkdirs();
    Files.copy(new File("src/main/webapp/WEB-INF/soap.xml").toPath(),
               new File(webInf, "soap.xml").toPath());
    // The shipped deployment, plus services whose options fail init or use $ORACLE_HOME.
    String dd = new String(Files.readAllBytes(
      new File("src/main/webapp/WEB-INF/DeployedServices.xml").toPath()), "UTF-8");
    // Adds three services inside the closing tag. urn:badClass names a class that does not exist,
    // urn:noDir has no directory option, and urn:oraHome gives a directory that starts with
    // $ORACLE_HOME.
    dd = dd.replace("</deployedServices>",
                    service("urn:badClass", "no.such.Manager", null)
                    + service("urn:noDir", MGR, null)
                    + service("urn:oraHome", MGR, "$ORACLE_HOME/providerGroups")
                    + "</deployedServices>");
    write(new File(webInf, "DeployedServices.xml"), dd);
    // Points oracle.home at WEB-INF, so $ORACLE_HOME/providerGroups resolves to the same groups
    // directory and urn:oraHome can read alpha.
    System.setProperty("oracle.home", webInf.getPath());

    File alpha = new File(groups, "alpha.xml");
    write(alpha, "<providerGroup displayName='Alpha group'>"
          + "<provider name='one' displayName='First' url='http://h/providers/one'/>"
          + "<provider name='two' displayName='Second' url='http://h/providers/two'/>"
          + "</providerGroup>");
    // testCalls and testInit expect getLastModified on alpha to return this instant, so it is set
    // here and not left at the time of writing.
    alpha.setLastModified(MODIFIED);
    write(new File(groups, "beta.xml"), "<providerGroup displayName='Beta'/>");
    // Not well-formed, because the element is never closed; getProviderGroup must fail while
    // parsing.
    write(new File(groups, "broken.xml"), "<providerGroup>");
    // Well-formed but with the wrong root element, so the failure comes while building objects,
    // not while parsing.
    write(new File(groups, "other.xml"), "<group/>");
    // Has no .xml name, so register must leave it out.
    write(new File(groups, "notes.txt"), "not a group");

    // Port 0 lets the system choose a free port; the real port is read from the connector once the
    // server has started.
    sServer = new Server(0);
    ServletContextHandler ctx = new ServletContextHandler(ServletContextHandler.SESSIONS);
    ctx.setContextPath("/");
    // The resource base is the temporary root, so the router's relative ConfigFile,
    // WEB-INF/soap.xml, is found there.
    ctx.setResourceBase(sRoot.getPath());
    ServletHolder router = ctx.addServlet(RPCRouterServlet.class, "/soap/servlet/rpcrouter");
    router.setInitParameter("ConfigFile", "WEB-INF/soap.xml");
    sServer.setHandler(ctx);
    sServer.start();
    sUrl = "http://localhost:" + ((ServerConnector) sServer.getConnectors()[0]).getLocalPort()
      + "/soap/servlet/rpcrouter";
  }

  @AfterClass
  public static void stop() throws Exception
  {
    sServer.stop();
    System.clearProperty("oracle.home");
    Locale.setDefault(sLocale);
  }

  /**
   * The five calls answer from the group files.
   */
  @Test
  public void testCalls() throws Exception
  {
    String r = call("urn:ProviderGroupService", "register", "portal");
    // (?s) lets . match across line breaks. The pattern needs the four names in this order. broken
    // and other appear even though they are not valid groups, so register lists group files
    // without parsing them.
    assertTrue(r, r.matches("(?s).*>alpha<.*>beta<.*>broken<.*>other<.*"));
    assertFalse(r, r.contains("notes"));

    r = call("urn:ProviderGroupService", "getProviderGroup", "alpha");
    assertTrue(r, r.contains(">alpha</name>"));
    assertTrue(r, r.contains(">Alpha group</displayName>"));

    r = call("urn:ProviderGroupService", "getProviders", "alpha");
    // The SOAP array type, which shows that exactly two provider entries came back.
    assertTrue(r, r.contains("ProviderMetadata[2]"));
    assertTrue(r, r.matches("(?s).*>one</name>.*>http://h/providers/one</url>"
                            + ".*>two</name>.*>http://h/providers/two</url>.*"));

    r = call("urn:ProviderGroupService", "getProvider", "alpha", "two");
    assertTrue(r, r.contains(">Second</displayName>"));
    assertTrue(r, r.contains(">http://h/providers/two</url>"));

    r = call("urn:ProviderGroupService", "getLastModified", "alpha");
    // MODIFIED in UTC, written in the xsd:dateTime form with milliseconds.
    assertTrue(r, r.contains(">2020-01-02T03:04:05.000Z</return>"));
  }

  /**
   * A missing provider or group, and a group file that isn't one, answer
   * with a fault carrying the manager's message.
   */
  @Test
  public void testGroupErrors() throws Exception
  {
    // The manager's messages hold the canonical file path. The trailing separator lets each
    // expected message add the file name directly.
    String dir = new File(sRoot, "WEB-INF/providerGroups").getCanonicalPath() + File.separator;
    assertFault(call("urn:ProviderGroupService", "getProvider", "alpha", "three"),
                "The requested provider three was not found.");
    assertFault(call("urn:ProviderGroupService", "getProviders", "gamma"),
                "Error reading file: " + dir + "gamma.xml.");
    assertFault(call("urn:ProviderGroupService", "getLastModified", "gamma"),
                "Error reading file: " + dir + "gamma.xml.");
    assertFault(call("urn:ProviderGroupService", "getProviderGroup", "broken"),
                "Error parsing XML file: " + dir + "broken.xml.");
    assertFault(call("urn:ProviderGroupService", "getProviderGroup", "other"),
                "Error building application objects from XML file: " + dir + "other.xml.");
  }

  /**
   * Init fails with the localized message for an unknown manager class or a
   * manager without its directory, and resolves $ORACLE_HOME from oracle.home.
   */
  @Test
  public void testInit() throws Exception
  {
    assertFault(call("urn:badClass", "getLastModified", "alpha"),
                "Class no.such.Manager cannot be found.");
    // Init fails because this service sets no FileProviderGroupMgr.dir option.
    assertFault(call("urn:noDir", "getLastModified", "alpha"),
                "Error initializing the instance of " + MGR + ".");
    String r = call("urn:oraHome", "getLastModified", "alpha");
    assertTrue(r, r.contains(">2020-01-02T03:04:05.000Z<"));
  }

  private static void assertFault(String response, String message)
  {
    // "Fault>" matches the fault element whatever its namespace prefix.
    assertTrue(response, response.contains("Fault>"));
    assertTrue(response, response.contains(message));
  }

  /**
   * Builds one isd:service entry for the InitializableRPCJavaProvider with Application scope. Only
   * getLastModified is exposed, so testInit calls only that method. A null dir leaves out the
   * directory option.
   */
  private static String service(String id, String manager, String dir)
  {
    return "<isd:service xmlns:isd='http://xml.apache.org/xml-soap/deployment' id='" + id + "'>"
      + "<isd:provider type='oracle.webdb.utils.xml.soap.InitializableRPCJavaProvider'"
      + " scope='Application' methods='getLastModified'>"
      + "<isd:java class='oracle.webdb.providerGroup.v1.service.ProviderGroupService'/>"
      + "<isd:option key='managerClass' value='" + manager + "'/>"
      + (dir == null ? "" : "<isd:option key='FileProviderGroupMgr.dir' value='" + dir + "'/>")
      + "</isd:provider></isd:service>";
  }

  private static void write(File file, String text) throws Exception
  {
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Posts an RPC envelope calling method of the service with string
   * arguments, and returns the answer.
   */
  private static String call(String urn, String method, String... args) throws Exception
  {
    StringBuilder body = new StringBuilder(
      "<?xml version='1.0' encoding='UTF-8'?>"
      + "<SOAP-ENV:Envelope xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/'"
      + " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'"
      + " xmlns:xsd='http://www.w3.org/2001/XMLSchema'><SOAP-ENV:Body>"
      + "<ns1:" + method + " xmlns:ns1='" + urn + "'"
      + " SOAP-ENV:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>");
    // Arguments go in as a0, a1 and so on, each typed xsd:string. They are not escaped, so they
    // must not contain XML special characters.
    for (int i = 0; i < args.length; i++)
      body.append("<a" + i + " xsi:type='xsd:string'>" + args[i] + "</a" + i + ">");
    body.append("</ns1:" + method + "></SOAP-ENV:Body></SOAP-ENV:Envelope>");

    HttpURLConnection con = (HttpURLConnection) new URL(sUrl).openConnection();
    con.setDoOutput(true);
    con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
    // An empty quoted SOAPAction header value.
    con.setRequestProperty("SOAPAction", "\"\"");
    OutputStream out = con.getOutputStream();
    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
    out.close();
    // For status 400 and above, getInputStream would throw, so the fault body is read from the
    // error stream.
    InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
    ByteArrayOutputStream answer = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    // read returns -1 at end of stream, which ends the loop. The buffer is never empty, so a
    // return of 0 cannot stop it early.
    for (int n; (n = in.read(buf)) > 0; )
      answer.write(buf, 0, n);
    in.close();
    return answer.toString("UTF-8");
  }
}
