package oracle.portal.provider.v2.preference;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Public implementation of a PreferenceDataObject to allow storage
 * of name/value pairs in the PreferenceStore.
 */
public class NameValuePreferenceDataObject implements PreferenceDataObject
{
  private String mVersion = null;
  /**
   * Maps each name to a TypeValueWrapper. Names share one space across all types, so a put of any
   * type replaces whatever was stored under that name. As a Hashtable it rejects a null name with
   * NullPointerException.
   */
  private Hashtable mContent = new Hashtable();

  // Type codes of the stored values, as written to the stream
  private static final int INTEGER_TYPE = 1;
  /**
   * These codes are written into the stream, so their values must stay fixed. Renumbering would
   * make previously written data read back as another type or be dropped.
   */
  private static final int DOUBLE_TYPE = 2;
  private static final int FLOAT_TYPE = 3;
  private static final int LONG_TYPE = 4;
  private static final int BOOLEAN_TYPE = 5;
  private static final int STRING_TYPE = 6;
  private static final int INTEGER_ARRAY_TYPE = 7;
  private static final int DOUBLE_ARRAY_TYPE = 8;
  private static final int FLOAT_ARRAY_TYPE = 9;
  private static final int LONG_ARRAY_TYPE = 10;
  private static final int BOOLEAN_ARRAY_TYPE = 11;
  private static final int STRING_ARRAY_TYPE = 12;

  /**
   * Default constructor
  */
  public NameValuePreferenceDataObject()
  {
  }

  /**
   * Sets the data content version.
   * @param pVersion
   */
  public void setContentVersion(String pVersion)
  {
    mVersion = pVersion;
  }

  /**
   * Gets the data content version.
   */
  public String getContentVersion()
  {
    return(mVersion);
  }

  /**
   * Stores the supplied object.
   * @param pName
   * @param pValue
   */
  public void putInteger(String pName, Integer pValue)
  {
    // A null value is ignored rather than stored, and any entry already under pName is kept;
    // remove clears a name.
    if (pValue != null)
    {
      mContent.put(pName, new TypeValueWrapper(pValue));
    }
    return;
  }

  /**
   * Stores the supplied object.
   * @param pName
   * @param pValue
   */
  public void putDouble(String pName, Double pValue)
  {
    if (pValue != null)
    {
      mContent.put(pName, new TypeValueWrapper(pValue));
    }
    return;
  }

  /**
   * Stores the supplied object.
   * @param pName
   * @param pValue
   */
  public void putFloat(String pName, Float pValue)
  {
    if (pValue != null)
    {
      mContent.put(pName, new TypeValueWrapper(pValue));
    }
    return;
  }

  /**
   * Stores the supplied object.
   * @param pName
   * @param pValue
   */
  public void putLong(String pName, Long pValue)
  {
    if (pValue != null)
    {
      mContent.put(pName, new TypeValueWrapper(pValue));
    }
    return;
  }

  /**
   * Stores the supplied object.
   * @param pName
   * @param pValue
   */
  public void putBoolean(String pName, Boolean pValue)
  {
    if (pValue != null)
    {
      mContent.put(pName, new TypeValueWrapper(pValue));
    }
    return;
  }

  /**
   * Stores the supplied object.
   * @param pName
   * @param pValue
   */
  public void putString(String pName, String pValue)
  {
    if (pValue != null)
    {
      mContent.put(pName, new TypeValueWrapper(pValue));
    }
    return;
  }

  /**
   * Stores the supplied object.
   * @param pName
   * @param pValue
   */
  public void putIntegerArray(String pName, Integer[] pValue)
  {
    // The array itself is kept, not a copy, so later changes by the caller show up here and in
    // what write produces.
    if (pValue != null)
    {
      mContent.put(pName, new TypeValueWrapper(pValue));
    }
    return;
  }

  /**
   * Stores the supplied object.
   * @param pName
   * @param pValue
   */
  public void putDoubleArray(String pName, Double[] pValue)
  {
    if (pValue != null)
    {
      mContent.put(pName, new TypeValueWrapper(pValue));
    }
    return;
  }

  /**
   * Stores the supplied object.
   * @param pName
   * @param pValue
   */
  public void putFloatArray(String pName, Float[] pValue)
  {
    if (pValue != null)
    {
      mContent.put(pName, new TypeValueWrapper(pValue));
    }
    return;
  }

  /**
   * Stores the supplied object.
   * @param pName
   * @param pValue
   */
  public void putLongArray(String pName, Long[] pValue)
  {
    if (pValue != null)
    {
      mContent.put(pName, new TypeValueWrapper(pValue));
    }
    return;
  }

  /**
   * Stores the supplied object.
   * @param pName
   * @param pValue
   */
  public void putBooleanArray(String pName, Boolean[] pValue)
  {
    if (pValue != null)
    {
      mContent.put(pName, new TypeValueWrapper(pValue));
    }
    return;
  }

  /**
   * Stores the supplied object.
   * @param pName
   * @param pValue
   */
  public void putStringArray(String pName, String[] pValue)
  {
    if (pValue != null)
    {
      mContent.put(pName, new TypeValueWrapper(pValue));
    }
    return;
  }

  /**
   * Retrieved the named object.
   * @param pName
   */
  public Integer getInteger(String pName)
  {
    TypeValueWrapper lObject = (TypeValueWrapper)mContent.get(pName);
    Integer lInteger = null;

    if (lObject != null)
    {
      // Throws ClassCastException when the name holds a value of another type; a missing name
      // gives null.
      lInteger = (Integer)lObject.getValue();
    }

    return(lInteger);
  }

  /**
   * Retrieved the named object.
   * @param pName
   */
  public Double getDouble(String pName)
  {
    TypeValueWrapper lObject = (TypeValueWrapper)mContent.get(pName);
    Double lDouble = null;

    if (lObject != null)
    {
      lDouble = (Double)lObject.getValue();
    }

    return(lDouble);
  }

  /**
   * Retrieved the named object.
   * @param pName
   */
  public Float getFloat(String pName)
  {
    TypeValueWrapper lObject = (TypeValueWrapper)mContent.get(pName);
    Float lFloat = null;

    if (lObject != null)
    {
      lFloat = (Float)lObject.getValue();
    }

    return(lFloat);
  }

  /**
   * Retrieved the named object.
   * @param pName
   */
  public Long getLong(String pName)
  {
    TypeValueWrapper lObject = (TypeValueWrapper)mContent.get(pName);
    Long lLong = null;

    if (lObject != null)
    {
      lLong = (Long)lObject.getValue();
    }

    return(lLong);
  }

  /**
   * Retrieved the named object.
   * @param pName
   */
  public Boolean getBoolean(String pName)
  {
    TypeValueWrapper lObject = (TypeValueWrapper)mContent.get(pName);
    Boolean lBoolean = null;

    if (lObject != null)
    {
      lBoolean = (Boolean)lObject.getValue();
    }

    return(lBoolean);
  }

  /**
   * Retrieved the named object.
   * @param pName
   */
  public String getString(String pName)
  {
    TypeValueWrapper lObject = (TypeValueWrapper)mContent.get(pName);
    String lString = null;

    if (lObject != null)
    {
      lString = (String)lObject.getValue();
    }

    return(lString);
  }

  /**
   * Retrieved the named object.
   * @param pName
   */
  public Integer[] getIntegerArray(String pName)
  {
    TypeValueWrapper lObject = (TypeValueWrapper)mContent.get(pName);
    Integer[] lIntegerArray = null;

    if (lObject != null)
    {
      // Returns the stored array itself, so changes made by the caller alter the stored content.
      lIntegerArray = (Integer[])lObject.getValue();
    }

    return(lIntegerArray);
  }

  /**
   * Retrieved the named object.
   * @param pName
   */
  public Double[] getDoubleArray(String pName)
  {
    TypeValueWrapper lObject = (TypeValueWrapper)mContent.get(pName);
    Double[] lDoubleArray = null;

    if (lObject != null)
    {
      lDoubleArray = (Double[])lObject.getValue();
    }

    return(lDoubleArray);
  }

  /**
   * Retrieved the named object.
   * @param pName
   */
  public Float[] getFloatArray(String pName)
  {
    TypeValueWrapper lObject = (TypeValueWrapper)mContent.get(pName);
    Float[] lFloatArray = null;

    if (lObject != null)
    {
      lFloatArray = (Float[])lObject.getValue();
    }

    return(lFloatArray);
  }

  /**
   * Retrieved the named object.
   * @param pName
   */
  public Long[] getLongArray(String pName)
  {
    TypeValueWrapper lObject = (TypeValueWrapper)mContent.get(pName);
    Long[] lLongArray = null;

    if (lObject != null)
    {
      lLongArray = (Long[])lObject.getValue();
    }

    return(lLongArray);
  }

  /**
   * Retrieved the named object.
   * @param pName
   */
  public Boolean[] getBooleanArray(String pName)
  {
    TypeValueWrapper lObject = (TypeValueWrapper)mContent.get(pName);
    Boolean[] lBooleanArray = null;

    if (lObject != null)
    {
      lBooleanArray = (Boolean[])lObject.getValue();
    }

    return(lBooleanArray);
  }

  /**
   * Retrieved the named object.
   * @param pName
   */
  public String[] getStringArray(String pName)
  {
    TypeValueWrapper lObject = (TypeValueWrapper)mContent.get(pName);
    String[] lStringArray = null;

    if (lObject != null)
    {
      lStringArray = (String[])lObject.getValue();
    }

    return(lStringArray);
  }

  /**
   * Iterator allowing name to be retrieved in arbitrary order.
   */
  public Iterator getNames()
  {
    // The iterator walks the live key set of mContent, so a put or remove while iterating makes it
    // fail.
    return(mContent.keySet().iterator());
  }

  /**
   * Removed the named object.
   * @param pName
   */
  public void remove(String pName)
  {
    mContent.remove(pName);
  }

  /**
   * Writes the instance data to the supplied OutputStream.
   * @param pStream target stream
   */
  public void write(OutputStream pStream) throws java.io.IOException
  {
    // Stream layout: the version as UTF, then for each entry its UTF name, an int type code and
    // the value. No entry count or end marker is written, so read relies on end of stream, and
    // anything written to pStream afterwards would be parsed as further entries.
    DataOutputStream lDataOutputStream =
      new DataOutputStream(pStream);

    Enumeration lEnum = null;
    String lName = null;
    TypeValueWrapper lValue = null;

    // Identify header with content base or version
    // ("-1" denotes no content version)
    lDataOutputStream.writeUTF((mVersion == null?"-1":mVersion));

    lEnum = mContent.keys();

    while (lEnum.hasMoreElements())
    {
      lName = (String)lEnum.nextElement();
      lValue = (TypeValueWrapper)mContent.get(lName);

      // Write the type delimited entries into the stream...
      writeEntry(lName, lValue, lDataOutputStream);
    }

    return;
  }

  /**
   * Reads the instance data from the InputStream.
   * @param pStream source stream
   */
  public void read(InputStream pStream) throws java.io.IOException
  {
    // Content is cleared before anything is read. A failure therefore leaves only the entries read
    // up to that point. A stream too short for the version header throws EOFException with the
    // content already empty.
    DataInputStream lDataInputStream =
      new DataInputStream(pStream);

    Object[] lObject = null;

    // Clear
    mContent.clear();

    // Identify header with content base or version
    // ("-1" denotes no content version)
    mVersion = lDataInputStream.readUTF();
    // The "-1" marker written for a null version maps back to null. A version that was literally
    // "-1" also comes back as null.
    if (mVersion.equals("-1"))
    {
      mVersion = null;
    }

    // End of stream is the only normal exit from this loop. An EOFException inside an entry also
    // ends it, and that partial entry is dropped without any error.
    try
    {
      for (;;)
      {
        lObject = readEntry(lDataInputStream);

        // An unrecognised type code gives a null value, and such a name is not stored. A later
        // entry with the same name replaces an earlier one.
        if (lObject[0] != null && lObject[1] != null)
        {
          mContent.put(lObject[0], lObject[1]);
        }
      }
    }
    catch(EOFException e)
    {
    }

    return;
  }

  /**
   * Writes a single entry from the instance tree in the stream...
   * @param pName
   * @param pValue
   * @param pDataOutputStream target stream
   */
  private boolean writeEntry(String pName, TypeValueWrapper pValue,
    DataOutputStream pDataOutputStream) throws IOException
  {
    // Values are fetched again from mContent by name; pValue supplies only the type code. For name
    // "a" holding Integer 5, the entry is 3 bytes of UTF name (2-byte length plus 1), 4 bytes of
    // type and 4 bytes of value, 11 in all. writeUTF throws UTFDataFormatException for a string
    // over 65535 encoded bytes, which ends the write part way.
    int i = 0;
    boolean lResult = true;

    // Write the name
    pDataOutputStream.writeUTF(pName);

    // Write the type
    pDataOutputStream.writeInt(pValue.getType());

    // Write the value
    switch (pValue.getType())
    {
      case INTEGER_TYPE:
        pDataOutputStream.writeInt(
          ((Integer)((TypeValueWrapper)mContent.get(pName)).getValue()).
            intValue());
      break;

      case DOUBLE_TYPE:
        pDataOutputStream.writeDouble(
          ((Double)((TypeValueWrapper)mContent.get(pName)).getValue()).
            doubleValue());
      break;

      case FLOAT_TYPE:
        pDataOutputStream.writeFloat(
          ((Float)((TypeValueWrapper)mContent.get(pName)).getValue()).
            floatValue());
      break;

      case LONG_TYPE:
        pDataOutputStream.writeLong(
          ((Long)((TypeValueWrapper)mContent.get(pName)).getValue()).
            longValue());
      break;

      case BOOLEAN_TYPE:
        pDataOutputStream.writeBoolean(
          ((Boolean)((TypeValueWrapper)mContent.get(pName)).getValue()).
            booleanValue());
      break;

      case STRING_TYPE:
        pDataOutputStream.writeUTF(
          (String)((TypeValueWrapper)mContent.get(pName)).getValue());
      break;

      // Arrays are written as an int length followed by each element, so an Integer[3] takes 4 + 3
      // * 4 = 16 bytes after the type code. Elements must be non-null, here and in the other array
      // cases including String[]. A null element throws NullPointerException after the length has
      // already been written.
      case INTEGER_ARRAY_TYPE:
        Integer[] lIntegerArray =
          (Integer[])((TypeValueWrapper)mContent.get(pName)).getValue();

        pDataOutputStream.writeInt(lIntegerArray.length);

        for (i = 0; i < lIntegerArray.length; i++)
        {
          pDataOutputStream.writeInt(lIntegerArray[i].intValue());
        }
      break;

      case DOUBLE_ARRAY_TYPE:
        Double[] lDoubleArray =
          (Double[])((TypeValueWrapper)mContent.get(pName)).getValue();

        pDataOutputStream.writeInt(lDoubleArray.length);

        for (i = 0; i < lDoubleArray.length; i++)
        {
          pDataOutputStream.writeDouble(lDoubleArray[i].doubleValue());
        }
      break;

      case FLOAT_ARRAY_TYPE:
        Float[] lFloatArray =
          (Float[])((TypeValueWrapper)mContent.get(pName)).getValue();

        pDataOutputStream.writeInt(lFloatArray.length);

        for (i = 0; i < lFloatArray.length; i++)
        {
          pDataOutputStream.writeFloat(lFloatArray[i].floatValue());
        }
      break;

      case LONG_ARRAY_TYPE:
        Long[] lLongArray =
          (Long[])((TypeValueWrapper)mContent.get(pName)).getValue();

        pDataOutputStream.writeInt(lLongArray.length);

        for (i = 0; i < lLongArray.length; i++)
        {
          pDataOutputStream.writeLong(lLongArray[i].longValue());
        }
      break;

      case BOOLEAN_ARRAY_TYPE:
        Boolean[] lBooleanArray =
          (Boolean[])((TypeValueWrapper)mContent.get(pName)).getValue();

        pDataOutputStream.writeInt(lBooleanArray.length);

        for (i = 0; i < lBooleanArray.length; i++)
        {
          pDataOutputStream.writeBoolean(lBooleanArray[i].booleanValue());
        }
      break;

      case STRING_ARRAY_TYPE:
        String[] lStringArray =
          (String[])((TypeValueWrapper)mContent.get(pName)).getValue();

        pDataOutputStream.writeInt(lStringArray.length);

        for (i = 0; i < lStringArray.length; i++)
        {
          pDataOutputStream.writeUTF(lStringArray[i]);
        }
      break;

      // Not reached for wrapped values, since every TypeValueWrapper constructor sets one of the
      // codes above.
      default:
      break;
    }

    return(lResult);
  }

  /**
   * Reads a single entry from the stream into the local hashtable tree.
   * @param pDataInputStream source stream
   */
  private Object[] readEntry(DataInputStream pDataInputStream)
    throws IOException
  {
    // Holds the name and its wrapper; the wrapper stays null for a type code not listed below.
    Object[] lObject = new Object[2];
    TypeValueWrapper lValue = null;

    int i = 0;
    int lLength = 0;
    String lName = pDataInputStream.readUTF();
    int lType = pDataInputStream.readInt();

    switch (lType)
    {
      case INTEGER_TYPE:
        lValue = new TypeValueWrapper(new Integer(pDataInputStream.readInt()));
      break;

      case DOUBLE_TYPE:
        lValue = new TypeValueWrapper(new Double(pDataInputStream.readDouble()));
      break;

      case FLOAT_TYPE:
        lValue = new TypeValueWrapper(new Float(pDataInputStream.readFloat()));
      break;

      case LONG_TYPE:
        lValue = new TypeValueWrapper(new Long(pDataInputStream.readLong()));
      break;

      case BOOLEAN_TYPE:
        lValue = new TypeValueWrapper(new Boolean(pDataInputStream.readBoolean()));
      break;

      case STRING_TYPE:
        lValue = new TypeValueWrapper(pDataInputStream.readUTF());
      break;

      case INTEGER_ARRAY_TYPE:
        // A negative length throws NegativeArraySizeException, which is not an IOException and
        // escapes read.
        lLength = pDataInputStream.readInt();
        Integer[] lIntegerArray = new Integer[lLength];

        for (i = 0; i < lLength; i++)
        {
          lIntegerArray[i] = new Integer(pDataInputStream.readInt());
        }

        lValue = new TypeValueWrapper(lIntegerArray);
      break;

      case DOUBLE_ARRAY_TYPE:
        lLength = pDataInputStream.readInt();
        Double[] lDoubleArray = new Double[lLength];

        for (i = 0; i < lLength; i++)
        {
          lDoubleArray[i] = new Double(pDataInputStream.readDouble());
        }

        lValue = new TypeValueWrapper(lDoubleArray);
      break;

      case FLOAT_ARRAY_TYPE:
        lLength = pDataInputStream.readInt();
        Float[] lFloatArray = new Float[lLength];

        for (i = 0; i < lLength; i++)
        {
          lFloatArray[i] = new Float(pDataInputStream.readFloat());
        }

        lValue = new TypeValueWrapper(lFloatArray);
      break;

      case LONG_ARRAY_TYPE:
        lLength = pDataInputStream.readInt();
        Long[] lLongArray = new Long[lLength];

        for (i = 0; i < lLength; i++)
        {
          lLongArray[i] = new Long(pDataInputStream.readLong());
        }

        lValue = new TypeValueWrapper(lLongArray);
      break;

      case BOOLEAN_ARRAY_TYPE:
        lLength = pDataInputStream.readInt();
        Boolean[] lBooleanArray = new Boolean[lLength];

        for (i = 0; i < lLength; i++)
        {
          lBooleanArray[i] = new Boolean(pDataInputStream.readBoolean());
        }

        lValue = new TypeValueWrapper(lBooleanArray);
      break;

      case STRING_ARRAY_TYPE:
        lLength = pDataInputStream.readInt();
        String[] lStringArray = new String[lLength];

        for (i = 0; i < lLength; i++)
        {
          lStringArray[i] = pDataInputStream.readUTF();
        }

        lValue = new TypeValueWrapper(lStringArray);
      break;
    }

    lObject[0] = lName;
    lObject[1] = lValue;

    return(lObject);
  }

  /**
   * Internal class to hold the type/object.
   */
  private static class TypeValueWrapper
  {
    /**
     * Pairs a value with the type code of its class. The code is fixed by the constructor overload
     * that the caller's static type selects, so the casts in writeEntry match the value.
     */
    private int mType = 0;
    private Object mValue = null;

    /**
     * Wrap Integer
     * @param pValue
     */
    public TypeValueWrapper(Integer pValue)
    {
      mType = INTEGER_TYPE;
      mValue = pValue;
    }

    /**
     * Wrap Double
     * @param pValue
     */
    public TypeValueWrapper(Double pValue)
    {
      mType = DOUBLE_TYPE;
      mValue = pValue;
    }

    /**
     * Wrap Float
     * @param pValue
     */
    public TypeValueWrapper(Float pValue)
    {
      mType = FLOAT_TYPE;
      mValue = pValue;
    }

    /**
     * Wrap Long
     * @param pValue
     */
    public TypeValueWrapper(Long pValue)
    {
      mType = LONG_TYPE;
      mValue = pValue;
    }

    /**
     * Wrap Boolean
     * @param pValue
     */
    public TypeValueWrapper(Boolean pValue)
    {
      mType = BOOLEAN_TYPE;
      mValue = pValue;
    }

    /**
     * Wrap String
     * @param pValue
     */
    public TypeValueWrapper(String pValue)
    {
      mType = STRING_TYPE;
      mValue = pValue;
    }

    /**
     * Wrap Integer[]
     * @param pValue
     */
    public TypeValueWrapper(Integer[] pValue)
    {
      mType = INTEGER_ARRAY_TYPE;
      mValue = pValue;
    }

    /**
     * Wrap Double[]
     * @param pValue
     */
    public TypeValueWrapper(Double[] pValue)
    {
      mType = DOUBLE_ARRAY_TYPE;
      mValue = pValue;
    }

    /**
     * Wrap Float[]
     * @param pValue
     */
    public TypeValueWrapper(Float[] pValue)
    {
      mType = FLOAT_ARRAY_TYPE;
      mValue = pValue;
    }

    /**
     * Wrap Long[]
     * @param pValue
     */
    public TypeValueWrapper(Long[] pValue)
    {
      mType = LONG_ARRAY_TYPE;
      mValue = pValue;
    }

    /**
     * Wrap Boolean[]
     * @param pValue
     */
    public TypeValueWrapper(Boolean[] pValue)
    {
      mType = BOOLEAN_ARRAY_TYPE;
      mValue = pValue;
    }

    /**
     * Wrap String[]
     * @param pValue
     */
    public TypeValueWrapper(String[] pValue)
    {
      mType = STRING_ARRAY_TYPE;
      mValue = pValue;
    }

    public int getType() { return(mType); }
    public Object getValue() { return(mValue); }
  }
}

// EOF
