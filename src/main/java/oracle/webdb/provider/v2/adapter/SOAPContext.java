package oracle.webdb.provider.v2.adapter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.webdb.provider.v2.monitor.InternalPerfMonitor;

/**
 * Holds, for the thread that serves a call, the servlet, request, response
 * and performance monitor that SOAPServlet gave it. Services read them here.
 */
public class SOAPContext
{
  private static final ThreadLocal sContext = new ThreadLocal();

  private final HttpServlet mServlet;
  private final HttpServletRequest mRequest;
  private final HttpServletResponse mResponse;
  private final InternalPerfMonitor mMonitor;

  private SOAPContext(HttpServlet servlet, HttpServletRequest request,
                      HttpServletResponse response, InternalPerfMonitor monitor)
  {
    mServlet = servlet;
    mRequest = request;
    mResponse = response;
    mMonitor = monitor;
  }

  static void initThread(HttpServlet servlet, HttpServletRequest request,
                         HttpServletResponse response, InternalPerfMonitor monitor)
  {
    sContext.set(new SOAPContext(servlet, request, response, monitor));
  }

  static void deInitThread()
  {
    sContext.remove();
  }

  private static SOAPContext current()
  {
    SOAPContext context = (SOAPContext) sContext.get();
    if (context == null)
      throw new IllegalStateException("No SOAP call is being served on this thread");
    return context;
  }

  /**
   * @return the servlet serving the current call
   */
  public static HttpServlet getServlet()
  {
    return current().mServlet;
  }

  /**
   * @return the current call's request
   */
  public static HttpServletRequest getRequest()
  {
    return current().mRequest;
  }

  /**
   * @return the current call's response
   */
  public static HttpServletResponse getResponse()
  {
    return current().mResponse;
  }

  /**
   * @return the current call's performance monitor
   */
  public static InternalPerfMonitor getPerfMonitor()
  {
    return current().mMonitor;
  }
}
