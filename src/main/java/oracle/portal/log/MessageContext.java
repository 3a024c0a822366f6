package oracle.portal.log;

import oracle.portal.utils.NameValue;

/**
 * The name/value pairs that prefix every line logged by a thread bound to it.
 */
public class MessageContext
{
  private final String mPrefix;

  /**
   * @param values the pairs; a pair with a null value is left out
   */
  public MessageContext(NameValue[] values)
  {
    StringBuilder prefix = new StringBuilder();
    for (int i = 0; i < values.length; i++)
    {
      if (values[i] != null && values[i].getValue() != null)
        prefix.append('[').append(values[i].getName()).append('=')
              .append(values[i].getValue()).append("] ");
    }
    mPrefix = prefix.toString();
  }

  /**
   * @return the pairs as a line prefix
   */
  public String toString()
  {
    return mPrefix;
  }
}
