package oracle.portal.provider.v2.resource;

import java.util.ListResourceBundle;

/**
 * Exception strings for providers in English, the base the localized
 * bundles fall back to.
 */
public class ProviderExceptionBundle extends ListResourceBundle
{
   public static final String INVALID_RENDER_MODE = "InvalidRenderMode";
   public static final String INVALID_RENDER_MODE_NAME = "InvalidRenderModeName";
   public static final String INVALID_TYPE_PARAMETER = "InvalidParameterType";
   public static final String INVALID_TYPE_PARAMETER_NAME = "InvalidParameterTypeName";
   public static final String TRANSPORT_NO_PREFSTORE = "NoPrefStoreToTransport";
   public static final String TRANSPORT_UNRECOGNISED_DATA_FORMAT = "InvalidFormat";

   /**
    * "{0}" is a MessageFormat argument supplied by the caller. The *_NAME
    * texts end in ": " so a name can be appended.
    */
   static private final Object[][] contents = {

      {INVALID_RENDER_MODE, "Invalid render mode parameter."},
      {INVALID_RENDER_MODE_NAME, "Invalid render mode name: "},
      {INVALID_TYPE_PARAMETER, "Invalid parameter type."},
      {INVALID_TYPE_PARAMETER_NAME, "Invalid parameter type name: "},
      {TRANSPORT_NO_PREFSTORE, "There is no preference store to transport data"},
      {TRANSPORT_UNRECOGNISED_DATA_FORMAT, "Unrecognized data format: {0}"}
      };

   /**
    * @return the texts, keyed by the names above
    */
   public Object[][] getContents ()
   {
      return contents;
   }
}
