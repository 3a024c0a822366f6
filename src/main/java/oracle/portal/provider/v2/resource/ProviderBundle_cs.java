/*
 * Supplies Czech label texts as a ListResourceBundle, which ResourceBundle.getBundle selects for
 * the ProviderBundle base name when the locale's language is cs.
 */
package oracle.portal.provider.v2.resource;

import java.util.ListResourceBundle;

/**
 * Localized strings for providers.
 */
public class ProviderBundle_cs extends ListResourceBundle
{
   /**
    * Each constant holds a lookup key rather than display text, so callers pass it to getString
    * instead of repeating the literal.
    */
   public static final String CUSTOMIZE_LABEL = "CustomizeLabel";
   public static final String ABOUT_LABEL = "AboutLabel";
   public static final String HELP_LABEL = "HelpLabel";
   public static final String GENERAL_LABEL = "GeneralLabel";
   public static final String APPLY_LABEL = "ApplyLabel";
   public static final String OK_LABEL = "OkLabel";
   public static final String CANCEL_LABEL = "CancelLabel";
   public static final String CLOSE_LABEL = "CloseLabel";
   public static final String RESTORE_LABEL = "RestoreLabel";
   public static final String MINIMIZE_LABEL = "MinimizeLabel";
   public static final String REMOVE_LABEL = "RemoveLabel";
   public static final String REFRESH_LABEL = "RefreshLabel";

   /**
    * Entries are key and text pairs found by key, so their order does not matter; here
    * RESTORE_LABEL and REFRESH_LABEL get the same text.
    */
   static private final Object[][] contents = {

      {CUSTOMIZE_LABEL, "Personalizovat"},
      {ABOUT_LABEL, "O"},
      {HELP_LABEL, "Nápověda"},
      {APPLY_LABEL, "Použít"},
      {GENERAL_LABEL, "Informace"},
      {OK_LABEL, "OK"},
      {CANCEL_LABEL, "Zrušit"},
      {CLOSE_LABEL, "Zavřít"},
      {RESTORE_LABEL, "Obnovit"},
      {MINIMIZE_LABEL, "Sbalit"},
      {REMOVE_LABEL, "Odebrat"},
      {REFRESH_LABEL, "Obnovit"}
   };


   /**
    * ListResourceBundle reads this table once to build its key map; a null key or value there
    * raises NullPointerException on first lookup.
    */
   public Object[][] getContents ()
   {
      return contents;
   }
}
