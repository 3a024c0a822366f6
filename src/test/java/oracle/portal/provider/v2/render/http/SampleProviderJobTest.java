package oracle.portal.provider.v2.render.http;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import oracle.webdb.provider.v2.adapter.SOAPServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The README's sample provider, served by SOAPServlet, renders through
 * ServletPortletRenderRequest and DefaultContainerRenderer and keeps its
 * customized title.
 */
public class SampleProviderJobTest
{
  private Server mServer;
  private String mBase;

  @Before
  public void start() throws Exception
  {
    // Port 0 lets the system choose a free port, which is read back once the server has started.
    mServer = new Server(0);
    ServletContextHandler context = new ServletContextHandler();
    // A relative path, so the test must run from the project root.
    context.setResourceBase("example/webapp");
    context.addServlet(SOAPServlet.class, "/providers/*");
    mServer.setHandler(context);
    mServer.start();
    mBase = "http://localhost:" + mServer.getURI().getPort() + "/providers/sample";
  }

  @After
  public void stop() throws Exception
  {
    mServer.stop();
  }

  private String call(String query, String contentType, String body) throws Exception
  {
    // getInputStream throws for error statuses, so any failed request fails the test instead of
    // returning a page.
    HttpURLConnection c = (HttpURLConnection) new URL(mBase + query).openConnection();
    if (body != null)
    {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", contentType);
      OutputStream out = c.getOutputStream();
      out.write(body.getBytes("UTF-8"));
      out.close();
    }
    InputStream in = c.getInputStream();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // All bytes are collected first and decoded once, so multibyte UTF-8 characters are never
    // split.
    for (int b; (b = in.read()) != -1; )
      bytes.write(b);
    return bytes.toString("UTF-8");
  }

  @Test
  public void editStoresTheTitleThatShowAndSoapGive() throws Exception
  {
    // the store outlives the test run, so each run customizes an instance of its own
    String instance = "test_" + System.currentTimeMillis();
    // Mode 3 is edit; the form field name carries the page reference 5 as _piref5.
    String edit = call("?_mode=3&_ref=5&_instance_name=" + instance, null, null);
    assertTrue(edit, edit.contains("NAME=\"_piref5.title\" VALUE=\"Sample portlet\""));
    // action=OK submits the form, and the instance name travels in the body.
    call("?_ref=5", "application/x-www-form-urlencoded",
         "_instance_name=" + instance + "&action=OK&_piref5.title=My+news");
    String show = call("?_ref=5&_instance_name=" + instance, null, null);
    // The stored title appears as link text in the title bar, and the content sits in the DIV
    // named by reference 5.
    assertTrue(show, show.contains("class=\"PortletHeaderText\">My news</A>"));
    assertTrue(show, show.contains("<DIV id=\"pcnt5\">Hello from My news.</DIV>"));
    // An empty query posts to /providers/sample itself; getTitle in namespace urn:sample takes the
    // instance name as its text.
    String soap = call("", "text/xml; charset=utf-8",
      "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
      + "<SOAP-ENV:Body><m:getTitle xmlns:m=\"urn:sample\">" + instance + "</m:getTitle>"
      + "</SOAP-ENV:Body></SOAP-ENV:Envelope>");
    assertTrue(soap, soap.contains("My news</"));
  }
}
