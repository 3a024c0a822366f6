/*
 * Supplies Danish label texts as a ListResourceBundle, which ResourceBundle.getBundle selects for
 * the ProviderBundle base name when the locale's language is da.
 */
package oracle.portal.provider.v2.resource;

import java.util.ListResourceBundle;

/**
 * Localized strings for providers.
 */
public class ProviderBundle_da extends ListResourceBundle
{
   /**
    * Each constant is the key under which a label is stored, so code looks labels up through these
    * names rather than through literal strings.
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
    * Key and text pairs; lookup is by key, so listing APPLY_LABEL before GENERAL_LABEL has no
    * effect on results.
    */
   static private final Object[][] contents = {

      {CUSTOMIZE_LABEL, "Tilpas"},
      {ABOUT_LABEL, "Om"},
      {HELP_LABEL, "Hjælp"},
      {APPLY_LABEL, "Anvend"},
      {GENERAL_LABEL, "Oplysninger"},
      {OK_LABEL, "OK"},
      {CANCEL_LABEL, "Annullér"},
      {CLOSE_LABEL, "Luk"},
      {RESTORE_LABEL, "Gendan"},
      {MINIMIZE_LABEL, "Skjul"},
      {REMOVE_LABEL, "Fjern"},
      {REFRESH_LABEL, "Opfrisk"}
      };


   /**
    * Called by ListResourceBundle when it first needs a key, to fill its internal map from this
    * shared static table.
    */
   public Object[][] getContents ()
   {
      return contents;
   }
}
