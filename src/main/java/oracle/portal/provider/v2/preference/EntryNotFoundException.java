package oracle.portal.provider.v2.preference;

import java.util.Locale;

/**
 * Thrown when a preference asked for is not in the store.
 */
public class EntryNotFoundException extends PreferenceStoreException
{
  /**
   * @param pLocale  the locale to format the message in, or null
   * @param pMessage the message pattern
   * @param pParams  the pattern's parameters, or null
   */
  public EntryNotFoundException(Locale pLocale, String pMessage,
    Object[] pParams)
  {
    super(pLocale, pMessage, pParams);
  }

  /**
   * @param pLocale  the locale to format the message in, or null
   * @param pMessage the message pattern
   * @param pParams  the pattern's parameters, or null
   * @param pCause   the underlying error
   */
  public EntryNotFoundException(Locale pLocale, String pMessage,
    Object[] pParams, Throwable pCause)
  {
    super(pLocale, pMessage, pParams, pCause);
  }
}
