package oracle.portal.log;

import java.util.HashMap;
import java.util.Map;

import oracle.webdb.log.ServletLogger;

/**
 * The static logging facade. Levels: 1 severe, 2 warning, 3 info, 4 perf,
 * 5 debug. A thread bound by {@link #initCurrentThread} logs to its
 * context's logger, with the MessageContext's pairs before each line;
 * an unbound thread uses the last initialised logger, and with none,
 * standard error at warning level.
 */
public class LogManager
{
  private static final int SEVERE = 1;
  private static final int WARNING = 2;
  private static final int INFO = 3;
  private static final int PERF = 4;
  private static final int DEBUG = 5;
  private static final String[] LEVEL_NAMES =
    { "", "SEVERE", "WARNING", "INFO", "PERF", "DEBUG" };

  private static final LogManager sInstance = new LogManager();
  private static final ServletLogger sStandardError = new ServletLogger(null, WARNING);
  private static final Map sLoggers = new HashMap();
  private static final ThreadLocal sBinding = new ThreadLocal();
  private static ServletLogger sLastLogger;
  private static int sNextId = 0;

  private LogManager()
  {
  }

  /**
   * @return the single instance
   */
  public static LogManager getInstance()
  {
    return sInstance;
  }

  /**
   * Registers a logger.
   * @param logger the logger
   * @return the context id that binds threads to it
   */
  public static synchronized String init(ServletLogger logger)
  {
    String id = "log" + (++sNextId);
    sLoggers.put(id, logger);
    sLastLogger = logger;
    return id;
  }

  /**
   * Removes a logger.
   * @param id its context id
   */
  public static synchronized void destroy(String id)
  {
    Object logger = sLoggers.remove(id);
    if (logger == sLastLogger)
      sLastLogger = null;
  }

  /**
   * Binds the current thread to a logger.
   * @param id      the logger's context id
   * @param context the pairs that prefix the thread's lines, or null
   */
  public static synchronized void initCurrentThread(String id, MessageContext context)
  {
    ServletLogger logger = (ServletLogger) sLoggers.get(id);
    if (logger != null)
      sBinding.set(new Object[] { logger, context });
  }

  /**
   * Removes the current thread's binding.
   */
  public static void resetCurrentThread()
  {
    sBinding.remove();
  }

  private static Object[] binding()
  {
    Object[] binding = (Object[]) sBinding.get();
    if (binding != null)
      return binding;
    synchronized (LogManager.class)
    {
      return new Object[] { sLastLogger == null ? sStandardError : sLastLogger, null };
    }
  }

  private static boolean isEnabled(int level)
  {
    return ((ServletLogger) binding()[0]).getLevel() >= level;
  }

  private static void write(int level, String message, Throwable t)
  {
    Object[] binding = binding();
    ServletLogger logger = (ServletLogger) binding[0];
    if (logger.getLevel() < level)
      return;
    String prefix = (binding[1] == null) ? "" : binding[1].toString();
    logger.log(LEVEL_NAMES[level] + ": " + prefix + message, t);
  }

  /**
   * @return whether debug lines are written
   */
  public static boolean isDebugEnabled()
  {
    return isEnabled(DEBUG);
  }

  /**
   * @return whether performance lines are written
   */
  public static boolean isPerfEnabled()
  {
    return isEnabled(PERF);
  }

  /**
   * @return whether info lines are written
   */
  public static boolean isInfoEnabled()
  {
    return isEnabled(INFO);
  }

  /**
   * Logs an error at severe level.
   * @param message the line
   * @param t       the error
   */
  public static void log(String message, Throwable t)
  {
    write(SEVERE, message, t);
  }

  /**
   * @param message the line
   */
  public static void severe(String message)
  {
    write(SEVERE, message, null);
  }

  /**
   * @param message the line
   * @param t       the error
   */
  public static void severe(String message, Throwable t)
  {
    write(SEVERE, message, t);
  }

  /**
   * @param message the line
   */
  public static void warning(String message)
  {
    write(WARNING, message, null);
  }

  /**
   * @param message the line
   */
  public static void info(String message)
  {
    write(INFO, message, null);
  }

  /**
   * @param message the line
   */
  public static void perf(String message)
  {
    write(PERF, message, null);
  }

  /**
   * @param message the line
   */
  public static void debug(String message)
  {
    write(DEBUG, message, null);
  }
}
