package oracle.webdb.utils;

/**
 * An unsynchronized string buffer for building strings within one thread.
 */
public class SimpleStringBuffer
{
  private final StringBuilder mBuffer;

  /**
   * Creates an empty buffer.
   * @param capacity the initial capacity
   */
  public SimpleStringBuffer(int capacity)
  {
    mBuffer = new StringBuilder(capacity);
  }

  /**
   * Creates a buffer that starts with the given string.
   * @param str the initial contents
   */
  public SimpleStringBuffer(String str)
  {
    mBuffer = new StringBuilder(str);
  }

  /**
   * Appends a string; null appends "null".
   * @param str the string to append
   * @return this buffer
   */
  public SimpleStringBuffer append(String str)
  {
    mBuffer.append(str);
    return this;
  }

  /**
   * Appends a character.
   * @param c the character to append
   * @return this buffer
   */
  public SimpleStringBuffer append(char c)
  {
    mBuffer.append(c);
    return this;
  }

  /**
   * Appends the decimal form of an int.
   * @param i the number to append
   * @return this buffer
   */
  public SimpleStringBuffer append(int i)
  {
    mBuffer.append(i);
    return this;
  }

  /**
   * Sets the length of the buffer; 0 empties it for reuse.
   * @param length the new length
   */
  public void setLength(int length)
  {
    mBuffer.setLength(length);
  }

  /**
   * @return the buffer's contents
   */
  public String toString()
  {
    return mBuffer.toString();
  }
}
