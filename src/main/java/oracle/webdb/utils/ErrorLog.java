package oracle.webdb.utils;

/**
 * Where error messages are written.
 */
public interface ErrorLog
{
  /**
   * @param message the message
   */
  void log(String message);
}
