/*
 * Supplies Japanese exception message texts as a ListResourceBundle, selected by
 * ResourceBundle.getBundle for the ProviderExceptionBundle base name and locale ja.
 */
package oracle.portal.provider.v2.resource;

import java.util.ListResourceBundle;

/**
 * Localized exception strings for providers.
 */
public class ProviderExceptionBundle_ja extends ListResourceBundle
{
   public static final String INVALID_RENDER_MODE = "InvalidRenderMode";
   public static final String INVALID_RENDER_MODE_NAME = "InvalidRenderModeName";
   /**
    * These two keys have no row in this table, so their lookup goes to a parent bundle or ends in
    * MissingResourceException.
    */
   public static final String INVALID_TYPE_PARAMETER = "InvalidParameterType";
   public static final String INVALID_TYPE_PARAMETER_NAME = "InvalidParameterTypeName";
   public static final String TRANSPORT_NO_PREFSTORE = "NoPrefStoreToTransport";
   public static final String TRANSPORT_UNRECOGNISED_DATA_FORMAT = "InvalidFormat";

   /**
    * The render mode name text ends with a colon and space and has no placeholder, so any name
    * shown with it is appended after it; the format text takes its value through {0}.
    */
   static private final Object[][] contents = {

      {INVALID_RENDER_MODE,
       "無効な描画モードパラメータ"
       },

      {INVALID_RENDER_MODE_NAME,
       "無効な描画モード名: "
       },

      {TRANSPORT_NO_PREFSTORE,"データを転送するためのプリファレンス・ストアが存在しません"},
      {TRANSPORT_UNRECOGNISED_DATA_FORMAT,
       "不明なデータ・フォーマット: {0}"
       }
    };

  /**
   * Read once by ListResourceBundle to build its key map.
   */
  public Object[][] getContents ()
  {
     return contents;
  }
}
