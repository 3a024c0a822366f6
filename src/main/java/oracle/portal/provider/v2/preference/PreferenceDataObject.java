package oracle.portal.provider.v2.preference;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The data of a Preference, which writes itself to and reads itself from
 * the streams a PreferenceStore gives.
 */
public interface PreferenceDataObject
{
  /**
   * Writes the instance data to the supplied OutputStream.
   * @param pStream target stream
   */
  public void write(OutputStream pStream) throws IOException;

  /**
   * Reads the instance data from the supplied InputStream.
   * @param pStream source stream
   */
  public void read(InputStream pStream) throws IOException;
}
