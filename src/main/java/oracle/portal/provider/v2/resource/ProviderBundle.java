/*
 * Supplies English labels for provider screens as a ListResourceBundle: getContents hands key and
 * text pairs to the ResourceBundle lookup, which finds a text by its key string, as when a
 * renderer asks the provider resource for a mode's label.
 */
package oracle.portal.provider.v2.resource;

import java.util.ListResourceBundle;

/**
 * Strings for providers in English, the base the localized bundles fall
 * back to.
 */
public class ProviderBundle extends ListResourceBundle
{
   /**
    * These key strings must match the literals renderers look up, such as "CustomizeLabel" for
    * modes 3 and 5 in getModeTitle.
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
    * Each row pairs a key with its text; row order does not affect lookup.
    */
   static private final Object[][] contents = {

      {CUSTOMIZE_LABEL, "Customize"},
      {ABOUT_LABEL, "About"},
      {HELP_LABEL, "Help"},
      {APPLY_LABEL, "Apply"},
      {GENERAL_LABEL, "Information"},
      {OK_LABEL, "OK"},
      {CANCEL_LABEL, "Cancel"},
      {CLOSE_LABEL, "Close"},
      {RESTORE_LABEL, "Restore"},
      {MINIMIZE_LABEL, "Minimize"},
      {REMOVE_LABEL, "Remove"},
      {REFRESH_LABEL, "Refresh"}
      };

   /**
    * @return the labels, keyed by the names above
    */
   public Object[][] getContents ()
   {
      return contents;
   }
}
