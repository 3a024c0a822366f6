package oracle.webdb.provider.v2.utils.http;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import oracle.webdb.utils.HTTPUtils;

/**
 * Wraps each request that reaches a provider. A request that arrived on
 * one of the servlet's https ports counts as secure even where a front end
 * ended the SSL connection.
 */
public class ProviderRequestWrapper extends HttpServletRequestWrapper
{
  private final boolean mSecure;

  /**
   * @param request the servlet request
   * @param secure  whether the request came in on an https port
   */
  public ProviderRequestWrapper(HttpServletRequest request, boolean secure)
  {
    super(request);
    mSecure = secure;
  }

  /**
   * @return true when the request came in on an https port or over SSL
   */
  public boolean isSecure()
  {
    return mSecure || super.isSecure();
  }

  /**
   * @return "https" for a secure request, else the request's scheme
   */
  public String getScheme()
  {
    return mSecure ? "https" : super.getScheme();
  }

  /**
   * Gives the query string, or for a request that has none (a form POST),
   * the parameters rebuilt as one, each value URL-encoded.
   * @return the query string, or null when there are no parameters
   */
  public String getQueryStringFromBody()
  {
    String query = getQueryString();
    if (query != null)
      return query;
    StringBuilder result = new StringBuilder();
    Enumeration names = getParameterNames();
    while (names.hasMoreElements())
    {
      String name = (String) names.nextElement();
      String[] values = getParameterValues(name);
      for (int i = 0; i < values.length; i++)
      {
        if (result.length() > 0)
          result.append('&');
        result.append(HTTPUtils.encodeUTF(name)).append('=')
              .append(HTTPUtils.encodeUTF(values[i]));
      }
    }
    return (result.length() == 0) ? null : result.toString();
  }

  /**
   * @return the character set of the request's URL and parameters
   */
  public String getURLCharSet()
  {
    String charset = getCharacterEncoding();
    return (charset == null) ? "UTF-8" : charset;
  }
}
