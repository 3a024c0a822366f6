/*
 * Checks that MessageLogger, given a German locale, formats message "15" from the
 * ProviderGroupMessages bundle with its argument and returns that text. It also checks that the
 * same text goes exactly once to the ErrorLog, which here is an anonymous subclass that records
 * each logged line.
 */
package oracle.webdb.providerGroup.v1;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.webdb.utils.ErrorLog;

import org.junit.Test;

public class MessageLoggerTest
{
  /**
   * A German logger formats the German message and logs what it returns.
   */
  @Test
  public void testGermanMessage()
  {
    final List logged = new ArrayList();
    ErrorLog log = new ErrorLog()
    {
      public void log(String message)
      {
        logged.add(message);
      }
    };
    MessageLogger ml = new MessageLogger(log,
      "oracle.webdb.providerGroup.v1.resource.ProviderGroupMessages", Locale.GERMAN);
    String msg = ml.log("15", new Object[] {"p1"});
    assertEquals("Der angeforderte Provider p1 wurde nicht gefunden.", msg);
    assertEquals(1, logged.size());
    assertEquals(msg, logged.get(0));
  }
}
