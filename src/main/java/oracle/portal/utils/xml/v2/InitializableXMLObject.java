package oracle.portal.utils.xml.v2;

/**
 * An object built from an XML element, told of its parent before its
 * subnodes are handled and called again once they all are.
 */
public interface InitializableXMLObject
{
  /**
   * Called with the object built from the parent element, before the
   * subnodes are handled.
   * @param parent the parent object
   * @exception NodeHandlerException if the parent is not acceptable
   */
  public void preInitialize(Object parent) throws NodeHandlerException;

  /**
   * Called when all subnodes have been handled.
   * @exception NodeHandlerException if the object can't be completed
   */
  public void postInitialize() throws NodeHandlerException;
}
