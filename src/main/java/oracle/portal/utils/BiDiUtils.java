package oracle.portal.utils;

import java.util.Locale;

/**
 * Helpers for locales written right to left (BiDi).
 */
public class BiDiUtils
{
  /**
   * Languages written right to left: Arabic, Hebrew (under its new and
   * its old code), Persian and Urdu.
   */
  private static final String[] BIDI_LANGUAGES = { "ar", "he", "iw", "fa", "ur" };

  /**
   * @param locale the locale, or null
   * @return whether the locale's language is written right to left
   */
  public static boolean isBiDi(Locale locale)
  {
    if (locale == null)
      return false;
    String language = locale.getLanguage();
    for (int i = 0; i < BIDI_LANGUAGES.length; i++)
    {
      if (BIDI_LANGUAGES[i].equals(language))
        return true;
    }
    return false;
  }

  /**
   * @param locale the locale, or null
   * @return the HTML attribute giving the writing direction:
   *         dir="rtl" for a BiDi locale, else dir="ltr"
   */
  public static String getDirAttribute(Locale locale)
  {
    return isBiDi(locale) ? "dir=\"rtl\"" : "dir=\"ltr\"";
  }

  /**
   * Mirrors a horizontal alignment for a BiDi locale.
   * @param locale    the locale, or null
   * @param alignment the alignment for a left-to-right locale
   * @return "left" for "right" and "right" for "left" in a BiDi locale;
   *         otherwise the alignment as given
   */
  public static String getAlignment(Locale locale, String alignment)
  {
    if (!isBiDi(locale))
      return alignment;
    if ("right".equals(alignment))
      return "left";
    if ("left".equals(alignment))
      return "right";
    return alignment;
  }
}
