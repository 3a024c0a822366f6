package oracle.webdb.provider.v2.monitor;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.http.HttpServletResponse;

import oracle.portal.log.LogManager;

/**
 * Times one request and keeps properties about it. Until it is cancelled,
 * a task on the given timer waits to log the request as still running.
 */
public class InternalPerfMonitor
{
  /** The timer of the whole request. */
  public static final String REQUEST_TIMER = "request";
  /** The property that tells whether the request completed. */
  public static final String STATUS = "status";
  /** The property that holds the request's id. */
  public static final String REQUEST_ID = "requestId";
  /** The property that names the SOAP operation called. */
  public static final String OPERATION = "operation";

  private static final long RUNNING_WARNING_DELAY = 60000L;

  private final String mLogContext;
  private final Map mStarts = new LinkedHashMap();
  private final Map mTimes = new LinkedHashMap();
  private final Map mProperties = new LinkedHashMap();
  private final TimerTask mRunningTask;
  private boolean mDebug;
  private boolean mIsMobile;

  /**
   * Schedules the task that logs the request when it runs too long.
   * @param timer      the timer that runs the task
   * @param logContext the log context the task logs in
   */
  public InternalPerfMonitor(Timer timer, String logContext)
  {
    mLogContext = logContext;
    mRunningTask = new TimerTask()
    {
      public void run()
      {
        LogManager.initCurrentThread(mLogContext, null);
        try
        {
          LogManager.warning("Request still running after " + RUNNING_WARNING_DELAY +
                             " ms: " + describe());
        }
        finally
        {
          LogManager.resetCurrentThread();
        }
      }
    };
    timer.schedule(mRunningTask, RUNNING_WARNING_DELAY);
  }

  /**
   * @param name the timer to start
   */
  public synchronized void startTimer(String name)
  {
    mStarts.put(name, Long.valueOf(System.currentTimeMillis()));
  }

  /**
   * Stops a started timer and keeps its time.
   * @param name the timer to stop
   */
  public synchronized void finishTimer(String name)
  {
    long start = ((Long)mStarts.remove(name)).longValue();
    mTimes.put(name, Long.valueOf(System.currentTimeMillis() - start));
  }

  /**
   * @param name  the property
   * @param value its value
   */
  public synchronized void setProperty(String name, String value)
  {
    mProperties.put(name, value);
  }

  /**
   * @param debug whether the timings go into the response
   */
  public synchronized void setDebug(boolean debug)
  {
    mDebug = debug;
  }

  /**
   * @param isMobile whether the response is mobile XML rather than HTML
   */
  public synchronized void setIsMobile(boolean isMobile)
  {
    mIsMobile = isMobile;
  }

  /**
   * Stops the pending task; the request is over.
   */
  public void cancel()
  {
    mRunningTask.cancel();
  }

  /**
   * Logs the timings and properties at perf level.
   */
  public void writePerformance()
  {
    LogManager.perf("Performance: " + describe());
  }

  /**
   * In debug mode, appends the timings and properties to the response: an
   * XML comment for a mobile response, else an HTML block.
   * @param response the response
   * @exception IOException if the response can't be written
   */
  public void writeResponse(HttpServletResponse response) throws IOException
  {
    String description;
    synchronized (this)
    {
      if (!mDebug)
        return;
      description = describe();
    }
    PrintWriter out = response.getWriter();
    if (mIsMobile)
      out.print("<!-- Performance: " + description + " -->");
    else
      out.print("<PRE>Performance: " + description + "</PRE>");
    out.flush();
  }

  // "name=12ms ... name=value ...", a running timer with its time so far
  private synchronized String describe()
  {
    long now = System.currentTimeMillis();
    StringBuilder text = new StringBuilder();
    for (Iterator i = mTimes.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry e = (Map.Entry)i.next();
      text.append(e.getKey()).append('=').append(e.getValue()).append("ms ");
    }
    for (Iterator i = mStarts.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry e = (Map.Entry)i.next();
      text.append(e.getKey()).append('=')
          .append(now - ((Long)e.getValue()).longValue()).append("ms ");
    }
    for (Iterator i = mProperties.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry e = (Map.Entry)i.next();
      text.append(e.getKey()).append('=').append(e.getValue()).append(' ');
    }
    return text.toString().trim();
  }
}
