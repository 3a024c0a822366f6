package oracle.portal.utils;

/**
 * A name and its value.
 */
public class NameValue
{
  private final String mName;
  private final String mValue;

  /**
   * @param name  the name
   * @param value the value
   */
  public NameValue(String name, String value)
  {
    mName = name;
    mValue = value;
  }

  /**
   * @return the name
   */
  public String getName()
  {
    return mName;
  }

  /**
   * @return the value
   */
  public String getValue()
  {
    return mValue;
  }
}
