package oracle.webdb.log;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletContext;

/**
 * A logger that writes to the servlet context's log. Without a servlet
 * context it writes to standard error.
 */
public class ServletLogger
{
  private final ServletContext mContext;
  private final int mLevel;

  /**
   * @param context the servlet context to log to, or null for standard error
   * @param level   the highest level logged (1 severe ... 5 debug)
   */
  public ServletLogger(ServletContext context, int level)
  {
    mContext = context;
    mLevel = level;
  }

  /**
   * @return the highest level logged
   */
  public int getLevel()
  {
    return mLevel;
  }

  /**
   * Writes a line, and the stack trace of t where given.
   * @param message the line
   * @param t       the error, or null
   */
  public void log(String message, Throwable t)
  {
    if (mContext != null)
    {
      if (t == null)
        mContext.log(message);
      else
        mContext.log(message, t);
      return;
    }
    if (t != null)
    {
      StringWriter trace = new StringWriter();
      t.printStackTrace(new PrintWriter(trace));
      message = message + System.lineSeparator() + trace;
    }
    System.err.println(message);
  }
}
