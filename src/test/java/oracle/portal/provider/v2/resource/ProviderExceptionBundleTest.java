/*
 * Checks ResourceBundle lookup for ProviderExceptionBundle. The Slovak bundle supplies its own
 * text for one key and falls back to the English base for a key it lacks. The root bundle returns
 * the English message with its {0} placeholder left unformatted.
 */
package oracle.portal.provider.v2.resource;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

public class ProviderExceptionBundleTest
{
  private static final String BASE = "oracle.portal.provider.v2.resource.ProviderExceptionBundle";

  @Test
  public void testLocalizedBundlesFallBackToTheEnglishBase()
  {
    ResourceBundle lSk = ResourceBundle.getBundle(BASE, new Locale("sk"));
    assertEquals("Invalid parameter type.", lSk.getString(ProviderExceptionBundle.INVALID_TYPE_PARAMETER));
    assertEquals("Neplatný názov režimu vykresľovania: ",
      lSk.getString(ProviderExceptionBundle.INVALID_RENDER_MODE_NAME));

    ResourceBundle lDefault = ResourceBundle.getBundle(BASE, Locale.ROOT);
    assertEquals("Unrecognized data format: {0}",
      lDefault.getString(ProviderExceptionBundle.TRANSPORT_UNRECOGNISED_DATA_FORMAT));
  }
}
