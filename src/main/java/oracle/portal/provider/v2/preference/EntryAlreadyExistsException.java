package oracle.portal.provider.v2.preference;

import java.util.Locale;

/**
 * Thrown when a preference would be written over one that exists and
 * overwriting was not asked for.
 */
public class EntryAlreadyExistsException extends PreferenceStoreException
{
  /**
   * @param pLocale  the locale to format the message in, or null
   * @param pMessage the message pattern
   * @param pParams  the pattern's parameters, or null
   */
  public EntryAlreadyExistsException(Locale pLocale, String pMessage,
    Object[] pParams)
  {
    super(pLocale, pMessage, pParams);
  }
}
