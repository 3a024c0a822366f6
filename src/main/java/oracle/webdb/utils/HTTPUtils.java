package oracle.webdb.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * HTTP helpers.
 */
public class HTTPUtils
{
  private static final String UTF8 = "UTF-8";

  /**
   * URL-encodes a string in UTF-8.
   * @param str the string to encode
   * @return the encoded string
   */
  public static String encodeUTF(String str)
  {
    try
    {
      return URLEncoder.encode(str, UTF8);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e.toString());
    }
  }

  /**
   * Decodes a string that {@link #encodeUTF} encoded.
   * @param str the encoded string
   * @return the decoded string
   * @exception IllegalArgumentException if the string holds an illegal escape
   */
  public static String decodeUTF(String str)
  {
    try
    {
      return URLDecoder.decode(str, UTF8);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e.toString());
    }
  }
}
