package oracle.webdb.providerGroup.v1;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.webdb.utils.ErrorLog;

/**
 * Logs messages taken by key from a resource bundle.
 */
public class MessageLogger
{
  private ErrorLog mLog;
  private ResourceBundle mBundle;
  private Locale mLocale;

  /**
   * @param log        where the messages are written
   * @param bundleName the base name of the message bundle
   * @param locale     the language of the messages
   */
  public MessageLogger(ErrorLog log, String bundleName, Locale locale)
  {
    mLog = log;
    mBundle = ResourceBundle.getBundle(bundleName, locale);
    mLocale = locale;
  }

  /**
   * Logs a message.
   * @param key  the message's key in the bundle
   * @param args the values of the message's {0}, {1}... markers
   * @return the message logged
   */
  public String log(String key, Object[] args)
  {
    String msg = new MessageFormat(mBundle.getString(key), mLocale).format(args);
    mLog.log(msg);
    return msg;
  }
}
