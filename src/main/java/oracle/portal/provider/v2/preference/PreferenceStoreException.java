package oracle.portal.provider.v2.preference;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Thrown when a PreferenceStore fails. The message is a MessageFormat
 * pattern, formatted in the given locale only when parameters are given.
 */
public class PreferenceStoreException extends Exception
{
  /**
   * @param pMessage the detail message
   */
  public PreferenceStoreException(String pMessage)
  {
    super(pMessage);
  }

  /**
   * @param pLocale  the locale of the message, or null; with no parameters
   *                 nothing is formatted
   * @param pMessage the detail message
   */
  public PreferenceStoreException(Locale pLocale, String pMessage)
  {
    super(pMessage);
  }

  /**
   * @param pLocale  the locale to format the message in, or null for the
   *                 default
   * @param pMessage the message pattern
   * @param pParams  the pattern's parameters, or null
   */
  public PreferenceStoreException(Locale pLocale, String pMessage,
    Object[] pParams)
  {
    super(format(pLocale, pMessage, pParams));
  }

  /**
   * @param pLocale  the locale to format the message in, or null for the
   *                 default
   * @param pMessage the message pattern
   * @param pParams  the pattern's parameters, or null
   * @param pCause   the underlying error
   */
  public PreferenceStoreException(Locale pLocale, String pMessage,
    Object[] pParams, Throwable pCause)
  {
    super(format(pLocale, pMessage, pParams), pCause);
  }

  private static String format(Locale pLocale, String pMessage,
    Object[] pParams)
  {
    if (pParams == null)
      return pMessage;

    return new MessageFormat(pMessage,
      (pLocale == null) ? Locale.getDefault() : pLocale).format(pParams);
  }
}
