package oracle.webdb.provider.v2.utils.soap;

/**
 * An error that is answered with a SOAP fault carrying its own fault code.
 */
public class SOAPException extends Exception
{
  private final String mFaultCode;

  /**
   * @param faultCode the fault code, e.g. "SOAP-ENV:Server"
   * @param message   the fault string
   */
  public SOAPException(String faultCode, String message)
  {
    super(message);
    mFaultCode = faultCode;
  }

  /**
   * @return the fault code
   */
  public String getFaultCode()
  {
    return mFaultCode;
  }
}
