/*
 * One InvocationHandler serves both the HttpServletRequest proxy and the HttpServletResponse
 * proxy, answering by method name from public maps and fields that tests set before or between
 * calls. renderRequest stores a wrapped request proxy and a response proxy as attributes on the
 * shared RenderContext, then builds a ServletPortletRenderRequest from the current definition,
 * locale and authLevel. locale and authLevel take effect only on the next renderRequest call;
 * tests change context and definition after building a request and expect the change to show. Text
 * written through any response from this object collects in out.
 */
package oracle.portal.provider.v2.render;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.portal.provider.v2.PortletDefinition;
import oracle.portal.provider.v2.PortletInstance;
import oracle.portal.provider.v2.ProviderInstance;
import oracle.portal.provider.v2.ProviderUser;
import oracle.portal.provider.v2.personalize.PortletReference;
import oracle.portal.provider.v2.render.http.ServletPortletRenderRequest;
import oracle.webdb.provider.v2.utils.http.ProviderRequestWrapper;

/**
 * A servlet request and response for tests, made with dynamic proxies, and
 * a render request over them: provider 7, portlet 9, instance "inst",
 * page reference "42", request http://host:8080/ctx/providers/sample.
 */
public class FakeServlet implements InvocationHandler
{
  /**
   * Keys are matched exactly as getHeader passes them, with no case folding here.
   */
  public final Map headers = new HashMap();
  /**
   * Insertion order is kept, so getParameterNames enumerates names in the order a test put them;
   * each name holds a single value.
   */
  public final Map params = new LinkedHashMap();
  /**
   * Filled by setAttribute calls on the request proxy, so tests can read what the render request
   * published.
   */
  public final Map attributes = new HashMap();
  public Locale locale = Locale.ENGLISH;
  public String contentType;
  public final StringWriter out = new StringWriter();
  /**
   * Returned by getWriter on every response proxy from this object, so all rendered text lands in
   * out.
   */
  public final PrintWriter writer = new PrintWriter(out, true);
  /**
   * One context per FakeServlet, reused by every renderRequest call.
   */
  public final RenderContext context = new RenderContext();
  public final PortletDefinition definition = new PortletDefinition("9", "Weather");
  public int authLevel = 10;

  /**
   * Tests rely on these defaults, for example the page reference 42 appears as pcnt42 and
   * _piref42, and the query a+b must come back escaped in links.
   */
  public FakeServlet()
  {
    context.setPortletPageReference("42");
    context.setMode(1);
    context.setPageURL("http://portal/page?p=1&q=a+b");
    context.setDesignURL("http://portal/design");
    context.setRefreshURL("http://portal/refresh");
    context.setBackURL("http://portal/back?x='y'");
  }

  /** @return a response that writes to this object's writer */
  public HttpServletResponse response()
  {
    // The response shares this handler, so setContentType lands in contentType and getWriter
    // returns writer; a response made by another FakeServlet records into that object instead.
    return (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class[] { HttpServletResponse.class }, this);
  }

  /** @return a render request over a new request and response */
  public ServletPortletRenderRequest renderRequest()
  {
    // Each call builds a new request proxy and a new response proxy, replacing the attributes left
    // by the previous call.
    context.setAttribute("oracle.portal.HttpServletRequest", new ProviderRequestWrapper
      ((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { HttpServletRequest.class }, this), false));
    context.setAttribute("oracle.portal.HttpServletResponse", response());
    // The portlet instance is always GERMAN, while the reference takes the current locale field.
    PortletReference ref = new PortletReference(new ProviderInstance("7"),
      new PortletInstance(definition, Locale.GERMAN), "inst", locale);
    return new ServletPortletRenderRequest(ref, new ProviderUser(authLevel), context);
  }

  public Object invoke(Object proxy, Method method, Object[] args)
  {
    String name = method.getName();
    // Only the first argument is taken here; setAttribute also reads the second, and calls without
    // arguments see null.
    Object arg = (args == null) ? null : args[0];
    if (name.equals("getHeader"))
      return headers.get(arg);
    if (name.equals("getParameter"))
      return params.get(arg);
    if (name.equals("getParameterValues"))
      return params.containsKey(arg) ? new String[] { (String) params.get(arg) } : null;
    if (name.equals("getParameterNames"))
      return Collections.enumeration(params.keySet());
    if (name.equals("getAttribute"))
      return attributes.get(arg);
    if (name.equals("setAttribute"))
      return attributes.put(arg, args[1]);
    if (name.equals("getLocale"))
      return locale;
    if (name.equals("getContextPath"))
      return "/ctx";
    if (name.equals("getServletPath"))
      return "/providers";
    if (name.equals("getPathInfo"))
      return "/sample";
    if (name.equals("getScheme"))
      return "http";
    if (name.equals("getServerName"))
      return "host";
    // Returned boxed, because a proxy method with an int return type must get an Integer back.
    if (name.equals("getServerPort"))
      return Integer.valueOf(8080);
    // Records the string as received, so tests can see what the render request passed to the
    // servlet response.
    if (name.equals("setContentType"))
      contentType = (String) arg;
    else if (name.equals("getWriter"))
      return writer;
    else if (!method.getReturnType().equals(void.class))
      throw new UnsupportedOperationException(name);
    return null;
  }
}
