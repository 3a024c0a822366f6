package oracle.webdb.utils;

import javax.servlet.ServletConfig;

/**
 * An ErrorLog that writes to a servlet's context log, each message
 * preceded by the servlet's name.
 */
public class ServletErrorLogImpl implements ErrorLog
{
  private ServletConfig mConfig;

  /**
   * @param config the servlet's configuration
   */
  public ServletErrorLogImpl(ServletConfig config)
  {
    mConfig = config;
  }

  /**
   * @param message the message
   */
  public void log(String message)
  {
    mConfig.getServletContext().log(mConfig.getServletName() + ": " + message);
  }
}
