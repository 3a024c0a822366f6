package oracle.portal.provider.v2.http;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.portal.provider.v2.ProviderSession;

/**
 * A ProviderSession kept in the servlet session of the request.
 */
public class ServletProviderSession implements ProviderSession
{
  private final HttpSession mSession;

  private ServletProviderSession(HttpSession session)
  {
    mSession = session;
  }

  /**
   * Gives the session the request belongs to; none is created.
   * @param request the servlet request
   * @return the session, or null when the request belongs to none
   */
  public static ProviderSession getAttachedSession(HttpServletRequest request)
  {
    HttpSession session = request.getSession(false);
    return (session == null) ? null : new ServletProviderSession(session);
  }

  /**
   * @see ProviderSession#getAttribute
   */
  public Object getAttribute(String name)
  {
    return mSession.getAttribute(name);
  }

  /**
   * @see ProviderSession#setAttribute
   */
  public void setAttribute(String name, Object value)
  {
    mSession.setAttribute(name, value);
  }
}
