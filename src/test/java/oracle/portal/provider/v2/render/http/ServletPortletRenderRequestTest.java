/*
 * Exercises ServletPortletRenderRequest through a fresh FakeServlet per test. Covered are what it
 * publishes as request attributes when built, how parameter names are qualified by mode and page
 * reference, how content types are normalized and take the portal charset, and how an overriding
 * response is swapped in and out. Also covered are Accept header parsing and the choice of
 * provider resource bundle by request locale.
 */
package oracle.portal.provider.v2.render.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.Locale;

import javax.servlet.http.HttpServletResponse;

import oracle.portal.provider.v2.render.FakeServlet;
import oracle.portal.provider.v2.render.RenderContext;

import org.junit.Test;

public class ServletPortletRenderRequestTest
{
  private final FakeServlet mServlet = new FakeServlet();

  @Test
  public void publishesItselfAndTheContextInTheServletRequest() throws Exception
  {
    mServlet.context.setAttribute("custom", "value");
    ServletPortletRenderRequest request = mServlet.renderRequest();
    // Built from the context path, servlet path and path info: "/ctx" + "/providers" + "/sample".
    assertEquals("/ctx/providers/sample",
                 mServlet.attributes.get("oracle.portal.provider.v2.OriginalProviderPath"));
    assertSame(request, mServlet.attributes.get("oracle.portal.PortletRenderRequest"));
    assertEquals(Boolean.TRUE, mServlet.attributes.get("oracle.portal.provider.v2.isPortlet"));
    // An attribute set on the context before the request was built can be read through the
    // request.
    assertEquals("value", request.getAttribute("custom"));
    // the published response routes content types through the render request
    HttpServletResponse response =
      (HttpServletResponse) request.getAttribute("oracle.portal.HttpServletResponse");
    response.setContentType("text/plain; charset=latin1");
    // The servlet receives the type with spaces removed and the charset replaced by utf-8, since
    // no portal charset header is set; getContentType gives the bare type.
    assertEquals("text/plain;charset=utf-8", mServlet.contentType);
    assertEquals("text/plain", request.getContentType());
    try
    {
      // The reference and user are null too, yet the message names the missing request attribute,
      // so that check is what fails.
      new ServletPortletRenderRequest(null, null, new RenderContext());
      fail();
    }
    catch (RuntimeException e)
    {
      assertEquals("ServletPortletRenderRequest constructor expects " +
                   "oracle.portal.HttpServletRequest attribute", e.getMessage());
    }
  }

  @Test
  public void qualifiesParametersByPageReferenceOrPortletIds()
  {
    mServlet.params.put("city", "plain");
    // "_piref" + page reference 42 + "." + name; the line below is provider 7, portlet 9, instance
    // inst, then the name.
    mServlet.params.put("_piref42.city", "referenced");
    mServlet.params.put("7.9.inst.city", "legacy");
    ServletPortletRenderRequest request = mServlet.renderRequest();
    // show mode reads plain parameters
    assertEquals("plain", request.getQualifiedParameter("city"));
    // In show mode all three names are listed unfiltered.
    assertEquals(3, Collections.list(request.getQualifiedParameterNames()).size());
    // The context is shared, so switching to edit mode affects the existing request; it then reads
    // and lists only the _piref42 form.
    mServlet.context.setMode(3);
    assertEquals("referenced", request.getQualifiedParameter("city"));
    assertArrayEquals(new String[] { "referenced" }, request.getQualifiedParameterValues("city"));
    assertEquals(Collections.singletonList("_piref42.city"),
                 Collections.list(request.getQualifiedParameterNames()));
    mServlet.context.setMode(1);
    // With passAllUrlParams set, show mode also reads qualified names.
    mServlet.definition.setPassAllUrlParams(true);
    assertEquals("referenced", request.getQualifiedParameter("city"));
    // Without a page reference, the provider.portlet.instance prefix is used instead.
    mServlet.context.setPortletPageReference(null);
    assertEquals("legacy", request.getQualifiedParameter("city"));
    assertEquals(Collections.singletonList("7.9.inst.city"),
                 Collections.list(request.getQualifiedParameterNames()));
  }

  @Test
  public void contentTypeKeepsTheTypeAndTakesThePortalCharset() throws Exception
  {
    mServlet.headers.put("x-oracle-portal-content-charset", "iso-8859-2");
    ServletPortletRenderRequest request = mServlet.renderRequest();
    // getWriter with a type sets the content type first; ISO-8859-1 is replaced by the charset
    // from the portal header.
    request.getWriter("text/xml; charset=ISO-8859-1").print("x");
    assertEquals("text/xml;charset=iso-8859-2", mServlet.contentType);
    assertEquals("text/xml", request.getContentType());
    // A null type leaves the previous one in place.
    request.setContentType(null);
    assertEquals("text/xml", request.getContentType());
    // an overriding response takes the writer, the content type as passed and the attribute
    FakeServlet other = new FakeServlet();
    HttpServletResponse override = other.response();
    // The override receives the type exactly as passed, while the original servlet response still
    // receives the normalized type, and the attribute now points to the override.
    request.setResponse(override);
    request.getWriter("text/html; charset=x").print("y");
    assertEquals("text/html; charset=x", other.contentType);
    assertEquals("text/html;charset=iso-8859-2", mServlet.contentType);
    assertSame(override, request.getAttribute("oracle.portal.HttpServletResponse"));
    // After the reset, writing goes back to the original writer, so its text is "x" followed by
    // "z".
    request.resetResponse();
    request.getWriter().print("z");
    assertEquals("xz", mServlet.out.toString());
    assertEquals("y", other.out.toString());
  }

  @Test
  public void acceptHeaderSplitsOnCommasElseDefaults()
  {
    mServlet.headers.put("Accept", "text/xml, text/html;q=0.9");
    mServlet.headers.put("X-Oracle-Orig-Accept", "text/plain");
    ServletPortletRenderRequest request = mServlet.renderRequest();
    // Splitting on commas alone keeps the leading space and the q parameter; the first entry is
    // the preferred type.
    assertArrayEquals(new String[] { "text/xml", " text/html;q=0.9" },
                      request.getAcceptContentTypes());
    assertEquals("text/xml", request.getPreferredContentType());
    // The lowercase name still finds X-Oracle-Orig-Accept.
    assertEquals("text/plain", request.getOriginalHeader("accept"));
    mServlet.headers.clear();
    request = mServlet.renderRequest();
    // With no Accept header these three defaults are used.
    assertArrayEquals(new String[] { "text/html", "text/vnd.oracle.mobilexml", "text/xml" },
                      request.getAcceptContentTypes());
    assertNull(request.getOriginalHeader("Accept"));
  }

  @Test
  public void providerResourceFollowsTheRequestLocale()
  {
    // A new render request is built after each locale change, because the locale is read only when
    // the request is made.
    mServlet.locale = new Locale("da");
    assertEquals("Tilpas", mServlet.renderRequest().getProviderResource().getString("CustomizeLabel"));
    mServlet.locale = Locale.ENGLISH;
    assertEquals("Customize", mServlet.renderRequest().getProviderResource().getString("CustomizeLabel"));
  }
}
