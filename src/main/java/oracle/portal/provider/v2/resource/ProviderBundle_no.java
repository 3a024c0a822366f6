/*
 * Supplies Norwegian label texts as a ListResourceBundle, which ResourceBundle.getBundle selects
 * for the ProviderBundle base name when the locale's language is no.
 */
package oracle.portal.provider.v2.resource;

import java.util.ListResourceBundle;

/**
 * Localized strings for providers.
 */
public class ProviderBundle_no extends ListResourceBundle
{
   /**
    * The constants carry the key strings and match those in the other ProviderBundle classes, so
    * one key finds the matching label in any locale.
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
    * Each row maps one key to its Norwegian text; a text may hold several words, as the customize
    * and minimize labels do.
    */
   static private final Object[][] contents = {

      {CUSTOMIZE_LABEL, "Personlig tilpasning"},
      {ABOUT_LABEL, "Om"},
      {HELP_LABEL, "Hjelp"},
      {APPLY_LABEL, "Bruk"},
      {GENERAL_LABEL, "Informasjon"},
      {OK_LABEL, "OK"},
      {CANCEL_LABEL, "Avbryt"},
      {CLOSE_LABEL, "Lukk"},
      {RESTORE_LABEL, "Gjenopprett"},
      {MINIMIZE_LABEL, "Trekk sammen"},
      {REMOVE_LABEL, "Fjern"},
      {REFRESH_LABEL, "Oppdater"}
      };


   /**
    * ListResourceBundle turns this table into its lookup map the first time a key is requested.
    */
   public Object[][] getContents ()
   {
      return contents;
   }
}
