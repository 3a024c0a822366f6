/*
 * Supplies Slovak exception message texts as a ListResourceBundle, selected by
 * ResourceBundle.getBundle for the ProviderExceptionBundle base name when the locale is sk.
 */
package oracle.portal.provider.v2.resource;

import java.util.ListResourceBundle;

/**
 * Localized exception strings for providers.
 */
public class ProviderExceptionBundle_sk extends ListResourceBundle
{
   public static final String INVALID_RENDER_MODE = "InvalidRenderMode";
   public static final String INVALID_RENDER_MODE_NAME = "InvalidRenderModeName";
   /**
    * No row below uses either parameter type key, so getString for them is answered by the parent
    * bundle chain or throws MissingResourceException.
    */
   public static final String INVALID_TYPE_PARAMETER = "InvalidParameterType";
   public static final String INVALID_TYPE_PARAMETER_NAME = "InvalidParameterTypeName";
   public static final String TRANSPORT_NO_PREFSTORE = "NoPrefStoreToTransport";
   public static final String TRANSPORT_UNRECOGNISED_DATA_FORMAT = "InvalidFormat";

   /**
    * Four key and text pairs; the format entry's {0} is filled only when a caller formats it with
    * MessageFormat, and with plain getString it comes back literally.
    */
   static private final Object[][] contents = {

      {INVALID_RENDER_MODE,
       "Neplatný parameter režimu vykresľovania."
       },

      {INVALID_RENDER_MODE_NAME,
       "Neplatný názov režimu vykresľovania: "
       },
       
      {TRANSPORT_NO_PREFSTORE,"Neexistuje žiadny ukladací priestor preferencií na prenos dát"},
      {TRANSPORT_UNRECOGNISED_DATA_FORMAT,"Nerozpoznaný formát dát: {0}"}
    };

  /**
   * ListResourceBundle calls this once and caches the pairs.
   */
  public Object[][] getContents ()
  {
     return contents;
  }
}
