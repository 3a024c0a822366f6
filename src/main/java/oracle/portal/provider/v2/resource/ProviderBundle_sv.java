/*
 * Supplies Swedish label texts as a ListResourceBundle, which ResourceBundle.getBundle selects for
 * the ProviderBundle base name when the locale's language is sv.
 */
package oracle.portal.provider.v2.resource;

import java.util.ListResourceBundle;

/**
 * Localized strings for providers.
 */
public class ProviderBundle_sv extends ListResourceBundle
{
   /**
    * Key names shared with the other label bundles; a key with no row here is looked up in the
    * parent bundle chain instead.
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
    * Twelve rows, one for each declared key constant, so every label key of this class resolves
    * within this bundle.
    */
   static private final Object[][] contents = {

      {CUSTOMIZE_LABEL, "Personanpassa"},
      {ABOUT_LABEL, "Om"},
      {HELP_LABEL, "Hjälp"},
      {APPLY_LABEL, "Använd"},
      {GENERAL_LABEL, "Information"},
      {OK_LABEL, "OK"},
      {CANCEL_LABEL, "Avbryt"},
      {CLOSE_LABEL, "Stäng"},
      {RESTORE_LABEL, "Återställ"},
      {MINIMIZE_LABEL, "Komprimera"},
      {REMOVE_LABEL, "Ta bort"},
      {REFRESH_LABEL, "Förnya"}
      };


   /**
    * Returns the static table itself, which ListResourceBundle reads once to fill its lookup map.
    */
   public Object[][] getContents ()
   {
      return contents;
   }
}
