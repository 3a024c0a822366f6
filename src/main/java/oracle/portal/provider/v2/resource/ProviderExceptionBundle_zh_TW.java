/*
 * Supplies Traditional Chinese exception message texts as a ListResourceBundle, selected by
 * ResourceBundle.getBundle for the ProviderExceptionBundle base name and locale zh_TW.
 */
package oracle.portal.provider.v2.resource;

import java.util.ListResourceBundle;

/**
 * Localized exception strings for providers.
 */
public class ProviderExceptionBundle_zh_TW extends ListResourceBundle
{
   public static final String INVALID_RENDER_MODE = "InvalidRenderMode";
   public static final String INVALID_RENDER_MODE_NAME = "InvalidRenderModeName";
   /**
    * These keys are declared but have no entry here, so lookups for them fall back along the
    * parent chain.
    */
   public static final String INVALID_TYPE_PARAMETER = "InvalidParameterType";
   public static final String INVALID_TYPE_PARAMETER_NAME = "InvalidParameterTypeName";
   public static final String TRANSPORT_NO_PREFSTORE = "NoPrefStoreToTransport";
   public static final String TRANSPORT_UNRECOGNISED_DATA_FORMAT = "InvalidFormat";

   /**
    * Message texts by key; the render mode name text ends in ": " for a value appended after it,
    * and the format text carries {0}.
    */
   static private final Object[][] contents = {

      {INVALID_RENDER_MODE,
       "無效的提出模式參數."
       },

      {INVALID_RENDER_MODE_NAME,
       "無效的提出模式名稱: "
       },
       
      {TRANSPORT_NO_PREFSTORE,"沒有可傳輸資料的偏好設定存放區"},
      {TRANSPORT_UNRECOGNISED_DATA_FORMAT,"無法辨識的資料格式: {0}"}
    };

  /**
   * Source table for ListResourceBundle's one-time map build.
   */
  public Object[][] getContents ()
  {
     return contents;
  }
}
